// Stand-in for Minecraft 1.20.1: MultiBufferSource.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /** Records every vertex (and whatever renderers add) as a text line in {@link #lines}. */
    class BufferSource implements MultiBufferSource {
        public final List<String> lines;

        public BufferSource() {
            this(new ArrayList<>());
        }

        public BufferSource(List<String> lines) {
            this.lines = lines;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return new RecordingConsumer(renderType, lines);
        }

        /**
         * No batch is ended: the recorded lines stay in the list and are never flushed or cleared.
         */
        public void m_109911_() {
        }
    }

    final class RecordingConsumer implements VertexConsumer {
        private final RenderType type;
        private final List<String> lines;
        private Vector3f pos = new Vector3f();
        private int r = 255, g = 255, b = 255, a = 255;

        RecordingConsumer(RenderType type, List<String> lines) {
            this.type = type;
            this.lines = lines;
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            pos = pose.transformPosition(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            r = red; g = green; b = blue; a = alpha;
            return this;
        }

        /**
         * Texture coordinates, overlay, light and normal are dropped, and only position and colour
         * reach the recorded line.
         */
        @Override
        public VertexConsumer m_7421_(float u, float v) { return this; }

        @Override
        public VertexConsumer m_86008_(int packedOverlay) { return this; }

        @Override
        public VertexConsumer m_85969_(int packedLight) { return this; }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) { return this; }

        @Override
        public void m_5752_() {
            lines.add(String.format(Locale.ROOT, "vertex %s %.3f,%.3f,%.3f rgba %d,%d,%d,%d", type, pos.x, pos.y, pos.z, r, g, b, a));
        }
    }
}
