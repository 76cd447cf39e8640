// Stand-in for Minecraft 1.20.1: GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Draws nothing: every call is recorded as one text line in {@link #lines}, with screen coordinates
 * after the pose's translation, e.g. "text 10,20 Money: 5", "fill 0,0 10,10 #FF000000".
 */
public class GuiGraphics {
    public final List<String> lines;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics() {
        this(new ArrayList<>());
    }

    public GuiGraphics(List<String> lines) {
        this.lines = lines;
        this.bufferSource = new MultiBufferSource.BufferSource(lines);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + hex(color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        lines.add("gradient " + at(x1, y1) + " " + at(x2, y2) + " " + hex(colorFrom) + " " + hex(colorTo));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // The colour and drop-shadow flag go unrecorded, so calls differing only in those give the
        // same line, while Minecraft draws them differently.
        lines.add("text " + at(x, y) + " " + text);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The texture offsets u and v are not recorded, whereas Minecraft uses them to pick which
        // region of the texture is drawn.
        lines.add("blit " + texture + " " + at(x, y) + " " + width + "x" + height + " of " + textureWidth + "x" + textureHeight);
    }

    /** Host helper: an item drawn in a 16x16 cell, e.g. "item 8,18 3 minecraft:emerald". */
    public void item(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        lines.add("item " + at(x, y) + " " + stack.m_41613_() + " " + ItemRenderer.idOf(stack));
    }

    /** Host helper: a free-form line (buttons, slots, tooltips). */
    public void record(String line) {
        lines.add(line);
    }

    /** Host helper: "x,y" of a gui point after the current pose. */
    public String at(int x, int y) {
        Vector3f p = pose.transform(x, y, 0);
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private static String hex(int color) {
        return String.format(Locale.ROOT, "#%08X", color);
    }
}
