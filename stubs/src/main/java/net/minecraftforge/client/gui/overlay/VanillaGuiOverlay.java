// Stand-in for Forge 47: VanillaGuiOverlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR("hotbar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String path) {
        this.type = new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    public ResourceLocation id() {
        return type.id();
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
