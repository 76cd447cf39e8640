// Stand-in for Minecraft 1.20.1: PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(poses.getLast().pose)));
    }

    public void m_85849_() {
        // Popping the base pose throws here; Minecraft's popPose has no such check.
        if (poses.size() <= 1) throw new IllegalStateException("PoseStack popped more than pushed");
        poses.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        poses.getLast().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.getLast().pose.rotate(rotation);
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    /** Host helper: where the local point (x, y, z) lands under the current pose. */
    public Vector3f transform(float x, float y, float z) {
        return poses.getLast().pose.transformPosition(new Vector3f(x, y, z));
    }

    /** Host helper: the number of open pushes (0 when balanced). */
    public int depth() {
        return poses.size() - 1;
    }

    /**
     * Holds no normal matrix, unlike Minecraft's Pose, whose normals scale and rotate also update.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
