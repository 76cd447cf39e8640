// Stand-in for Minecraft 1.20.1: Axis (rotations about a fixed axis).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** YP: about the positive Y axis. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** ZP: about the positive Z axis. */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees. */
    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
