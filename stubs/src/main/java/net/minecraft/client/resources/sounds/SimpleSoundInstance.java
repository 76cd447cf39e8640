// Stand-in for Minecraft 1.20.1: SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a sound id, with no volume, pitch, position or category.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    public SimpleSoundInstance(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
