// Stand-in for Minecraft 1.20.1: ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The client's level (isClientSide true); the start hands it the recipe manager the server synced. */
public class ClientLevel extends Level {
    public RecipeManager recipeManager;

    public ClientLevel(ResourceKey<Level> dimension, RecipeManager recipeManager) {
        super(dimension, true);
        this.recipeManager = recipeManager;
    }

    @Override
    public RecipeManager m_7465_() {
        return recipeManager;
    }
}
