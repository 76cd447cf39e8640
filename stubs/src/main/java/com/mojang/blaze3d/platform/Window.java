// Stand-in for Minecraft 1.20.1: Window.
package com.mojang.blaze3d.platform;

public class Window {
    public int width;
    public int height;
    public int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85445_() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    /** Host helper: the gui-scaled height. */
    public int guiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }
}
