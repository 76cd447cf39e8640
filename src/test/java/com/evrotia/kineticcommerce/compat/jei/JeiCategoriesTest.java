/*
 * Runs the jei console command after a posted TagsUpdatedEvent and checks that the three
 * categories print their titles, sizes, recipe counts, catalysts and slot, item and text lines.
 */
package com.evrotia.kineticcommerce.compat.jei;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import org.junit.jupiter.api.Test;

class JeiCategoriesTest {
    @Test
    void theThreeCategoriesListTheirRecipesAndCatalysts() {
        // A later tag update, as a datapack reload brings, adds no recipe twice.
        Game.get();
        // Posted after Game.get() has started the game, so the expected counts of 1, 4 and 1
        // recipes would grow if handling it registered them a second time.
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());
        List<String> out = Game.run("jei");
        for (String line : List.of(
                "category kineticcommerce:fan_black_hole \"Black Hole Transmutation\" 177x85, 1 recipe(s)",
                "  catalyst 1 kineticcommerce:white_hole",
                "    slot INPUT 21,48 1 minecraft:cobblestone", "    slot OUTPUT 141,48 1 minecraft:iron_ingot",
                "    item GUI 44.000,32.000,100.000 1 create:encased_fan",
                "category kineticcommerce:echo_forging \"Echo Forging\" 177x100, 4 recipe(s)",
                "  catalyst 1 kineticcommerce:echo_forge",
                "    slot OUTPUT 141,48 1 create_deep_dark:echo_hoe", "    text 5,98 an Echo Forge to forge the Echo Hoe.",
                "category kineticcommerce:wither_factory \"Wither Factory\" 177x95, 1 recipe(s)",
                "  catalyst 1 kineticcommerce:wither_factory_controller",
                "    slot INPUT 75,48 3 minecraft:wither_skeleton_skull", "    slot OUTPUT 141,48 1 minecraft:nether_star")) {
            // Each expected line must match a whole output line with its [jei] prefix, so the
            // order of lines is free but the indentation and spacing must be exact.
            assertTrue(out.contains("[jei] " + line), line);
        }
    }
}
