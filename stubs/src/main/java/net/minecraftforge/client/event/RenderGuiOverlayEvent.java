// Stand-in for Forge 47: RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final NamedGuiOverlay overlay;

    protected RenderGuiOverlayEvent(GuiGraphics guiGraphics, NamedGuiOverlay overlay) {
        this.guiGraphics = guiGraphics;
        this.overlay = overlay;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    /** Fired after an overlay was drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics guiGraphics, NamedGuiOverlay overlay) {
            super(guiGraphics, overlay);
        }
    }
}
