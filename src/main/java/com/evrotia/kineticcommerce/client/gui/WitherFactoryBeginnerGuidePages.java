/*
 * Holds the beginner Wither Factory guide as an ordered set of eight pages, each a title and body
 * Component built from English text written inline here. WitherFactoryBeginnerGuideScreen takes
 * PAGE_COUNT from values().length and fetches pages through getPage. The declaration order of the
 * constants is therefore the page order, and adding or removing a constant changes the total shown
 * on screen. Each page's text is built once, when the enum loads, and is only read after that.
 */
package com.evrotia.kineticcommerce.client.gui;

import net.minecraft.network.chat.Component;

/**
 * Order matters here. WELCOME is index 0, which is both the first page shown and the fallback from
 * getPage, and TROUBLESHOOTING at index 7 is the last page the next button can reach.
 */
public enum WitherFactoryBeginnerGuidePages {
    WELCOME(
            Component.m_237113_("Welcome"),
            Component.m_237113_("This guide walks you through building the Wither Factory — a single large multiblock machine that converts Soul Sand and Wither Skeleton Skulls into Nether Stars. The factory is built in a 3x3x3 pattern with four block types. You need Create mod rotational power and basic Nether materials.")
    ),
    WHAT_YOU_NEED(
            Component.m_237113_("What You Need First"),
            Component.m_237113_("You need: Soul Sand, Wither Skeleton Skulls, Obsidian, Crying Obsidian, Echo Ingots, Redstone, and a Create power source. Craft at least 1 Soul Stabilizer, 1 Wither Core, 1 Nether Star Infuser, and 1 Wither Factory Controller. More of each component = faster processing.")
    ),
    PATTERN(
            Component.m_237113_("The Multiblock Pattern"),
            Component.m_237113_("The factory is a 3x3x3 structure. Bottom layer (y=0): place the Controller in the center, fill the 8 surrounding spots with Soul Stabilizers. Middle layer (y=1): fill the 8 surrounding spots (ring) with Wither Cores, leave center empty. Top layer (y=2): fill the 8 surrounding spots with Nether Star Infusers, leave center empty. Minimum: 1 of each block type in the center column.")
    ),
    POWER(
            Component.m_237113_("Setting Up Power"),
            Component.m_237113_("Connect Create rotational power (RPM) to any block in the factory. The whole factory shares one power network. Minimum 1 RPM to operate. Higher RPM = faster processing across all stages. Add more water wheels or windmills as you scale up. No power means no progress.")
    ),
    INPUT_OUTPUT(
            Component.m_237113_("Input & Output"),
            Component.m_237113_("The factory has one shared inventory. Insert Soul Sand and Wither Skeleton Skulls into any face of any factory block using Create funnels, hoppers, or belts. Nether Stars are produced automatically and stored in the Controller. Extract stars from the Controller by sneak-right-clicking with an empty hand, attacking it, or using a funnel/hopper.")
    ),
    SCALING(
            Component.m_237113_("Scaling Up"),
            Component.m_237113_("More component blocks = faster processing. Each additional Soul Stabilizer lets the factory process more recipes in parallel. More Wither Cores speed up fragment conversion. More Nether Star Infusers speed up star creation. The bottleneck component limits overall speed. Fill the full 3x3x3 ring for maximum throughput.")
    ),
    EXPANDING(
            Component.m_237113_("Expanding Production"),
            Component.m_237113_("Start with the minimum (1 of each block in the center column). As you gather more resources, fill in the rings. The Controller at bottom center can be right-clicked to show factory status: component counts, RPM, progress, and stored items. No need for complex item transport between stages — it all happens internally.")
    ),
    TROUBLESHOOTING(
            Component.m_237113_("Common Problems"),
            Component.m_237113_("Nothing happening? Check RPM on any block — the factory needs at least 1 RPM. Items not being consumed? Make sure the factory has enough of each resource type. Output full? Extract nether stars from the Controller. Missing a component? Verify your 3x3x3 structure matches the pattern. Right-click the Controller to see what's missing.")
    );

    /**
     * Both fields are final and set only by the constructor, so each page's text stays fixed for
     * the run.
     */
    private final Component title;
    private final Component content;

    WitherFactoryBeginnerGuidePages(Component title, Component content) {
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
     * Maps a zero-based page index to its constant. values() returns a fresh array on each call,
     * so the bounds check and the lookup each build their own copy of the eight constants.
     */
    public static WitherFactoryBeginnerGuidePages getPage(int index) {
        // Indexes 0 through 7 pass this check; for example, index 3 returns POWER.
        if (index >= 0 && index < values().length) {
            return values()[index];
        }
        // Out-of-range input, such as -1 or 8, falls back to the first page instead of throwing.
        return WELCOME;
    }
}
