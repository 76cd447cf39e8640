// Stand-in for Minecraft 1.20.1: MobEffect.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    private final ResourceLocation id;

    public MobEffect(ResourceLocation id) { this.id = id; }

    /** Host hook: the effect's vanilla id. */
    public ResourceLocation getId() { return id; }

    @Override
    public String toString() { return id.toString(); }
}
