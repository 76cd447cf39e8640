// Stand-in for Minecraft 1.20.1: ToastComponent.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

/** Prints each toast as "[toast] <title> | <text>" and keeps them in {@link #shown}. */
public class ToastComponent {
    public final List<SystemToast> shown = new ArrayList<>();

    public void m_94922_(SystemToast toast) {
        shown.removeIf(t -> t.id == toast.id);
        shown.add(toast);
        System.out.println("[toast] " + toast);
    }
}
