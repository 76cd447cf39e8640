// Stand-in for Minecraft 1.20.1: Registries (registry keys).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;

/**
 * Holds just two registry keys; Minecraft's Registries declares many more.
 */
public final class Registries {
    private Registries() {}

    /** DIMENSION. */
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));
    /** CREATIVE_MODE_TAB. */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ResourceKey.m_135788_(new ResourceLocation("minecraft", "creative_mode_tab"));
}
