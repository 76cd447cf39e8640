// Stand-in for Minecraft 1.20.1: ItemDisplayContext.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GUI,
    GROUND
}
