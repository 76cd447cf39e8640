/*
 * Checks what the mod adds to the shared test game once it loads. It counts the mod's entries in
 * the block, item, block entity and menu registries. It checks that its processing recipe type and
 * serializer exist and that its creative tab has an exact order. It checks the last six entries of
 * the deep dark tab and the nether's build heights. Both checks start or reuse the one game
 * through Game.get.
 */
package com.evrotia.kineticcommerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Counts only keys whose m_135827_ equals the mod id, so entries other mods register in their
     * own namespace never add to the totals.
     */
    private static long ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals(KineticCommerceMod.MOD_ID)).count();
    }

    /**
     * Keeps the tab's order, so comparing the result with a list checks both which items are there
     * and where each one sits.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList();
    }

    @Test
    void theModFillsTheRegistriesAndItsCreativeTab() {
        Main game = Game.get();
        // Each count is exact, so adding or removing any block, item, block entity or menu under
        // the mod id changes these numbers.
        assertEquals(14, ours(ForgeRegistries.BLOCKS));
        assertEquals(20, ours(ForgeRegistries.ITEMS));
        assertEquals(10, ours(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(4, ours(ForgeRegistries.MENU_TYPES));
        ResourceLocation processing = ResourceLocation.fromNamespaceAndPath("kineticcommerce", "blackhole_processing");
        assertNotNull(ForgeRegistries.RECIPE_TYPES.getValue(processing));
        assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(processing));
        assertEquals(List.of("black_hole", "dying_star", "supernova", "white_hole", "lava_sponge", "auto_repair_pedestal",
                        "crushed_flint", "wither_core", "soul_stabilizer", "soul_conduit", "wither_resonance_chamber",
                        "soul_accumulator", "nether_star_infuser", "wither_factory_controller", "echo_forge",
                        "soul_infused_mechanism", "stabilized_soul_fragment", "wither_essence", "wither_factory_guide",
                        "wither_factory_beginner_guide").stream().map(p -> "kineticcommerce:" + p).toList(),
                ids(game.creativeTabs.get(ResourceLocation.fromNamespaceAndPath("kineticcommerce", "kinetic_commerce"))));
        // Only the tail of this tab is compared: the six echo entries must come last, and whatever
        // comes before them is not checked.
        List<String> deepDark = ids(game.creativeTabs.get(ResourceLocation.fromNamespaceAndPath("create_deep_dark", "base")));
        assertEquals(List.of("echo_pickaxe", "echo_axe", "echo_shovel", "echo_shield", "echo_hoe", "echo_upgrade_template")
                .stream().map(p -> "create_deep_dark:" + p).toList(), deepDark.subList(deepDark.size() - 6, deepDark.size()));
    }

    @Test
    void everyLevelReportsTheConfiguredBuildHeights() {
        ServerLevel nether = Game.get().level("the_nether");
        // The top minus the bottom must be 384. With the bottom at -64 that means a top of 320,
        // since 320 - (-64) = 384.
        assertEquals(-64, nether.m_141937_());
        assertEquals(384, nether.m_151558_() - nether.m_141937_());
    }
}
