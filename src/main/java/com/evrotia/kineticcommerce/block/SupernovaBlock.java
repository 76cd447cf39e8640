/*
 * SupernovaBlock is a BlackHoleBlock that, after the inherited m_6807_ handling, spawns a particle
 * shockwave on server levels. spawnShockwave draws five concentric rings of dust particles around
 * the block centre. It then adds two more particles at the centre.
 */
package com.evrotia.kineticcommerce.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class SupernovaBlock extends BlackHoleBlock {

    public SupernovaBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean piston) {
        super.m_6807_(state, level, pos, oldState, piston);
        // Both conditions are needed: level.m_5776_() must be false, and the level must be a
        // ServerLevel, because spawnShockwave takes one.
        if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
            spawnShockwave(serverLevel, pos);
        }
    }

    public static void spawnShockwave(ServerLevel level, BlockPos pos) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        for (int ring = 1; ring <= 5; ring++) {
            // The rings sit at radii 1.5, 3.0, 4.5, 6.0 and 7.5, with 20 points each spaced 2π/20
            // apart, giving 100 dust particles in all. For example, on ring 3, i = 5 gives an
            // angle of π/2, placing the point at (x, z + 4.5).
            double radius = ring * 1.5;
            int count = 20;
            for (int i = 0; i < count; i++) {
                double angle = Math.PI * 2 * i / count;
                double px = x + radius * Math.cos(angle);
                double pz = z + radius * Math.sin(angle);

                DustParticleOptions dust = new DustParticleOptions(
                        new Vector3f(1.0f, 0.5f, 0.0f), 2.0f);
                level.m_8767_(dust, px, y, pz, 1, 0, 0.3, 0, 0.1);
            }
        }

        level.m_8767_(ParticleTypes.f_123747_, x, y + 0.5, z, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0);
    }
}
