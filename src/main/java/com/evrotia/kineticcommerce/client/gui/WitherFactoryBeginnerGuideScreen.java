/*
 * Shows the beginner guide in one centred 276 by 222 panel, with two text columns, previous, close
 * and next buttons, and a page counter. currentPage and currentGuidePage hold the open page. The
 * button callbacks built in m_7856_ change both together, and m_88315_ reads them on every call to
 * lay out the wrapped title and body. Key 256 in m_7933_ and the close button both end in m_7379_.
 */
package com.evrotia.kineticcommerce.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class WitherFactoryBeginnerGuideScreen extends Screen {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("kineticcommerce", "textures/gui/wither_factory_guide.png");
    private static final int GUI_WIDTH = 276;
    private static final int GUI_HEIGHT = 222;
    private static final int PAGE_COUNT = WitherFactoryBeginnerGuidePages.values().length;

    /**
     * Index into WitherFactoryBeginnerGuidePages, kept between 0 and PAGE_COUNT - 1 by the
     * callbacks and never changed without currentGuidePage.
     */
    private int currentPage = 0;
    private WitherFactoryBeginnerGuidePages currentGuidePage = WitherFactoryBeginnerGuidePages.getPage(currentPage);

    public WitherFactoryBeginnerGuideScreen() {
        super(Component.m_237115_("gui.KineticCommerce.wither_factory_beginner_guide"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Halving the leftover space centres the panel; for example, an f_96543_ of 476 gives left
        // = (476 - 276) / 2 = 100.
        int left = (this.f_96543_ - GUI_WIDTH) / 2;
        int top = (this.f_96544_ - GUI_HEIGHT) / 2;

        // All three buttons share the row at top + 190 and the size 60 by 20, at x offsets 10, 105
        // and 170.
        Button prevButton = Button.m_253074_(Component.m_237115_("gui.KineticCommerce.prev_page"), (button) -> {
            // Stops at the first page, so this callback never hands -1 to getPage.
            if (currentPage > 0) {
                currentPage--;
                currentGuidePage = WitherFactoryBeginnerGuidePages.getPage(currentPage);
            }
        }).m_252987_(left + 10, top + 190, 60, 20).m_253136_();

        Button nextButton = Button.m_253074_(Component.m_237115_("gui.KineticCommerce.next_page"), (button) -> {
            // Stops at the last page, so the index passed to getPage stays in range.
            if (currentPage < PAGE_COUNT - 1) {
                currentPage++;
                currentGuidePage = WitherFactoryBeginnerGuidePages.getPage(currentPage);
            }
        }).m_252987_(left + 170, top + 190, 60, 20).m_253136_();

        Button closeButton = Button.m_253074_(Component.m_237115_("gui.KineticCommerce.close"), (button) -> {
            this.m_7379_();
        }).m_252987_(left + 105, top + 190, 60, 20).m_253136_();

        this.m_142416_(prevButton);
        this.m_142416_(nextButton);
        this.m_142416_(closeButton);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);

        // Recomputed on every call rather than stored, so the drawing follows the current f_96543_
        // and f_96544_.
        int left = (this.f_96543_ - GUI_WIDTH) / 2;
        int top = (this.f_96544_ - GUI_HEIGHT) / 2;

        guiGraphics.m_280163_(TEXTURE, left, top, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        if (currentGuidePage != null) {
            // Each column is 100 wide, at offsets 26 and 154, and holds 14 rows of 10 pixels, for
            // at most 28 rows per guide page.
            int leftPageX = left + 26;
            int rightPageX = left + 154;
            int contentTop = top + 34;
            int pageWidth = 100;
            int lineHeight = 10;
            int maxLinesPerPage = 14;

            List<FormattedCharSequence> titleLines = this.f_96547_.m_92923_(currentGuidePage.getTitle(), pageWidth);
            int lineIndex = 0;

            for (FormattedCharSequence line : titleLines) {
                guiGraphics.m_280649_(this.f_96547_, line, leftPageX, contentTop + (lineIndex * lineHeight), 0x2B1721, false);
                lineIndex++;
            }

            // Leaves one blank row after the title, so with a one-line title the body starts at
            // index 2.
            lineIndex++;

            List<FormattedCharSequence> contentLines = this.f_96547_.m_92923_(currentGuidePage.getContent(), pageWidth);

            // Content flows onto the right page once the left page is full
            for (FormattedCharSequence line : contentLines) {
                // Body lines from index 28 on are cut off.
                if (lineIndex >= maxLinesPerPage * 2) {
                    break;
                }
                // Index 14 moves to the right column at row 14 % 14 = 0, and index 20 lands in row
                // 6.
                int pageX = lineIndex < maxLinesPerPage ? leftPageX : rightPageX;
                int pageLine = lineIndex % maxLinesPerPage;
                guiGraphics.m_280649_(this.f_96547_, line, pageX, contentTop + (pageLine * lineHeight), 0x2B1721, false);
                lineIndex++;
            }
        }

        // Passes the one-based page number and the total; on the third page, for example, it
        // passes 3 and 8.
        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237110_("page.KineticCommerce.guide.page", currentPage + 1, PAGE_COUNT),
                this.f_96543_ / 2, top + 10, 0xFFFFFF);

        // Runs after the panel and text are drawn, so anything the superclass draws appears over
        // them.
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * Returns a constant false; WitherFactoryGuideScreen has no such override and keeps the
     * superclass result.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 256 is the Escape key
        if (keyCode == 256) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    public void m_7379_() {
        assert this.f_96541_ != null;
        this.f_96541_.m_91152_(null);
    }
}
