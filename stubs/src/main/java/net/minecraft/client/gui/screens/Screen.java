// Stand-in for Minecraft 1.20.1: Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host hook (Minecraft.m_91152_): sizes the screen, drops old widgets and runs m_7856_. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : buttons) {
            button.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.record("background");
    }

    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return false;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    /** Host hook: called when the screen is replaced or closed. */
    public void removed() {
    }

    /** Host helper: the title. */
    public Component title() {
        return f_96539_;
    }

    /** Host helper: the buttons added in m_7856_, in order. */
    public List<Button> buttons() {
        return buttons;
    }

    /** Host helper: presses the first visible, active button whose label is the given text; false when none. */
    public boolean pressButton(String label) {
        for (Button button : new ArrayList<>(buttons)) {
            if (button.visible && button.active && button.m_6035_().getString().equals(label)) {
                button.m_5691_();
                return true;
            }
        }
        return false;
    }

    /** Host helper: renders the screen into text lines. */
    public List<String> renderToLines(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics.lines;
    }
}
