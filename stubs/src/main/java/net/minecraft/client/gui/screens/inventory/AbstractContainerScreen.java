// Stand-in for Minecraft 1.20.1: AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Holds its menu. Rendering: background (m_7286_), buttons, then, moved to the panel's corner,
 * every non-empty slot as "slot <index> x,y <count> <item id> <hover name>" and the labels (m_280003_).
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = 166 - 94;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(f_96547_, f_96539_, titleLabelX, titleLabelY, 0x404040, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        PoseStack pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(f_97735_, f_97736_, 0.0F);
        hoveredSlot = null;
        for (int i = 0; i < f_97732_.f_38839_.size(); i++) {
            Slot slot = f_97732_.f_38839_.get(i);
            ItemStack stack = slot.m_7993_();
            // Minecraft also counts a one-pixel margin around each 16x16 slot and skips inactive
            // slots; this test uses the bare square and every slot.
            if (mouseX >= f_97735_ + slot.f_40220_ && mouseX < f_97735_ + slot.f_40220_ + 16
                    && mouseY >= f_97736_ + slot.f_40221_ && mouseY < f_97736_ + slot.f_40221_ + 16) {
                hoveredSlot = slot;
            }
            if (stack.m_41619_()) continue;
            guiGraphics.record("slot " + i + " " + guiGraphics.at(slot.f_40220_, slot.f_40221_) + " " + stack.m_41613_() + " "
                    + ItemRenderer.idOf(stack) + " " + stack.m_41786_().getString());
        }
        m_280003_(guiGraphics, mouseX, mouseY);
        pose.m_85849_();
    }

    /** Records "tooltip <hover name>" for the non-empty slot under the mouse, if any. */
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Minecraft also shows the tooltip only while nothing is carried on the cursor, and shows
        // the item's full tooltip; this ignores the carried stack.
        if (hoveredSlot != null && !hoveredSlot.m_7993_().m_41619_()) {
            guiGraphics.record("tooltip " + guiGraphics.at(mouseX, mouseY) + " " + hoveredSlot.m_7993_().m_41786_().getString());
        }
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.onCloseContainer != null) {
            f_96541_.onCloseContainer.run();
        }
        super.m_7379_();
    }

    /** Host helper: the menu this screen shows. */
    public T menu() {
        return f_97732_;
    }

    /** Host helper: the panel's left and top corner on screen. */
    public int leftPos() {
        return f_97735_;
    }

    public int topPos() {
        return f_97736_;
    }
}
