/*
 * Lists the nine pages of the detailed Wither Factory guide. Each page is a title and body
 * Component built from a dotted key string rather than from inline text. WitherFactoryGuideScreen
 * takes PAGE_COUNT from values().length and fetches pages by index through getPage, so the
 * declaration order of the constants is the page order.
 */
package com.evrotia.kineticcommerce.client.gui;

import net.minecraft.network.chat.Component;

/**
 * INTRODUCTION is index 0 and TIPS_AND_TRICKS is index 8, the last page the screen's next button
 * can reach.
 */
public enum WitherFactoryGuidePages {
    INTRODUCTION(
            Component.m_237115_("guide.KineticCommerce.title.wither_factory"),
            Component.m_237115_("guide.KineticCommerce.content.intro")
    ),
    SOUL_STABILIZER(
            Component.m_237115_("guide.KineticCommerce.title.soul_stabilizer"),
            Component.m_237115_("guide.KineticCommerce.content.soul_stabilizer")
    ),
    WITHER_RESONANCE_CHAMBER(
            Component.m_237115_("guide.KineticCommerce.title.wither_resonance_chamber"),
            Component.m_237115_("guide.KineticCommerce.content.wither_resonance_chamber")
    ),
    WITHER_CORE(
            Component.m_237115_("guide.KineticCommerce.title.wither_core"),
            Component.m_237115_("guide.KineticCommerce.content.wither_core")
    ),
    SOUL_CONDUIT(
            Component.m_237115_("guide.KineticCommerce.title.soul_conduit"),
            Component.m_237115_("guide.KineticCommerce.content.soul_conduit")
    ),
    SOUL_ACCUMULATOR(
            Component.m_237115_("guide.KineticCommerce.title.soul_accumulator"),
            Component.m_237115_("guide.KineticCommerce.content.soul_accumulator")
    ),
    NETHER_STAR_INFUSER(
            Component.m_237115_("guide.KineticCommerce.title.nether_star_infuser"),
            Component.m_237115_("guide.KineticCommerce.content.nether_star_infuser")
    ),
    WITHER_FACTORY_CONTROLLER(
            Component.m_237115_("guide.KineticCommerce.title.wither_factory_controller"),
            Component.m_237115_("guide.KineticCommerce.content.wither_factory_controller")
    ),
    TIPS_AND_TRICKS(
            Component.m_237115_("guide.KineticCommerce.title.tips_and_tricks"),
            Component.m_237115_("guide.KineticCommerce.content.tips_and_tricks")
    );

    /**
     * Final and set only in the constructor, so each page keeps the same pair of Components for
     * the run.
     */
    private final Component title;
    private final Component content;

    WitherFactoryGuidePages(Component title, Component content) {
        this.title = title;
        this.content = content;
    }

    public Component getTitle() {
        return title;
    }

    public Component getContent() {
        return content;
    }

    /**
     * Indexes 0 through 8 are valid, so index 2 returns WITHER_RESONANCE_CHAMBER. Anything else,
     * such as -1 or 9, returns INTRODUCTION instead of throwing.
     */
    public static WitherFactoryGuidePages getPage(int index) {
        if (index >= 0 && index < values().length) {
            return values()[index];
        }
        return INTRODUCTION;
    }
}
