// Stand-in for Minecraft 1.20.1: BeaconRenderer.
package net.minecraft.client.renderer.blockentity;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import org.joml.Vector3f;

/** Draws no beam: records one "beacon_beam" line at the block's centre under the current pose. */
public class BeaconRenderer implements BlockEntityRenderer<BeaconBlockEntity> {
    public BeaconRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(BeaconBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            Vector3f base = poseStack.transform(0.5F, 0.0F, 0.5F);
            source.lines.add(String.format(Locale.ROOT, "beacon_beam %.3f,%.3f,%.3f", base.x, base.y, base.z));
        }
    }
}
