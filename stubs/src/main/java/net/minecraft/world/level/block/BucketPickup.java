// Stand-in for Minecraft 1.20.1: BucketPickup.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BucketPickup {
    /** pickupBlock: takes the fluid out of the world and returns the filled bucket (empty stack if none). */
    ItemStack m_142598_(Level level, BlockPos pos, BlockState state);
}
