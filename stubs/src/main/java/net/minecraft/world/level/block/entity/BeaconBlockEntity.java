// Stand-in for Minecraft 1.20.1: BeaconBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A beacon: every 80 game ticks it measures the pyramid of iron blocks below it (levels 0-4). */
public class BeaconBlockEntity extends BlockEntity {
    private int levels;

    public BeaconBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BEACON, pos, state);
    }

    public int getLevels() { return levels; }

    /** tick */
    public static void m_155107_(Level level, BlockPos pos, BlockState state, BeaconBlockEntity beacon) {
        if (level.m_46467_() % 80L != 0L) return;
        beacon.levels = countLevels(level, pos);
    }

    private static int countLevels(Level level, BlockPos pos) {
        int levels = 0;
        for (int step = 1; step <= 4; step++) {
            int y = pos.m_123342_() - step;
            if (y < level.m_141937_()) break;
            for (int x = pos.m_123341_() - step; x <= pos.m_123341_() + step; x++) {
                for (int z = pos.m_123343_() - step; z <= pos.m_123343_() + step; z++) {
                    Block b = level.m_8055_(new BlockPos(x, y, z)).m_60734_();
                    // The game accepts any block in its beacon-base tag here, while this stub
                    // accepts only this one block.
                    if (b != Blocks.f_50075_) return levels;
                }
            }
            levels = step;
        }
        return levels;
    }
}
