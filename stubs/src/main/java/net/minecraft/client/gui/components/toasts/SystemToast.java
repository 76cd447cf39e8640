// Stand-in for Minecraft 1.20.1: SystemToast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    public final SystemToastIds id;
    public final Component title;
    public final Component message;

    public SystemToast(SystemToastIds id, Component title, Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    /** Shows (prints) the toast; a toast of the same id still on screen is replaced. */
    public static void m_94869_(ToastComponent toasts, SystemToastIds id, Component title, Component message) {
        toasts.m_94922_(new SystemToast(id, title, message));
    }

    @Override
    public String toString() {
        return (title == null ? "" : title.getString()) + " | " + (message == null ? "" : message.getString());
    }

    public enum SystemToastIds { PERIODIC_NOTIFICATION }
}
