// Stand-in for Minecraft 1.20.1: ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's level (isClientSide true) with its own copies of the block entities; the start hands it the recipe
 * manager the server synced and the server level whose block states it has received.
 */
public class ClientLevel extends Level {
    public RecipeManager recipeManager;
    public Level server;

    public ClientLevel(ResourceKey<Level> dimension, RecipeManager recipeManager) {
        super(dimension, true);
        this.recipeManager = recipeManager;
    }

    /** getBlockState: the block states the server sent, as they stand. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server != null ? server.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    public RecipeManager m_7465_() {
        return recipeManager;
    }
}
