/*
 * Opens both guide books by using them and reads the lines the open screen prints. It checks the
 * page counter, the titles taken from the lang file, that paging stops at both ends, and that
 * Close or escape leaves f_91080_ null.
 */
package com.evrotia.kineticcommerce.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuideBooksTest {
    /**
     * One title per page in page order; each page's body must start with its title.
     */
    private static final List<String> TITLES = List.of("The Wither Factory", "Soul Stabilizer", "Wither Resonance Chamber",
            "Wither Core", "Soul Conduit", "Soul Accumulator", "Nether Star Infuser", "Wither Factory Controller", "Tips and Tricks");

    @Test
    void theGuideOpensOnUseAndPagesThroughItsNinePagesFromTheLangFile() {
        Game.run("login CliGuide", "give kineticcommerce:wither_factory_guide", "select 0", "useitem");
        for (int page = 1; page <= 9; page++) {
            List<String> out = Game.run("screen", "button Next");
            assertTrue(out.contains("[screen] text 180,19 Page " + page + " of 9"), out::toString);
            // Lines at x 101 form the page body. split(" ", 4)[3] drops "[screen]", "text" and the
            // coordinates, and the joined text must start with the title and show no unresolved
            // KineticCommerce. key.
            String text = String.join(" ", out.stream().filter(l -> l.startsWith("[screen] text 101,")).map(l -> l.split(" ", 4)[3]).toList());
            assertTrue(text.startsWith(TITLES.get(page - 1)), text);
            assertFalse(text.contains("KineticCommerce."), text);
        }
        // Next on the last page and Prev on the first stay put.
        assertTrue(Game.run("screen").contains("[screen] text 180,19 Page 9 of 9"));
        // Nine Previous presses from page 9 go one past page 1, checking that the counter does not
        // drop below 1.
        for (int i = 0; i < 9; i++) Game.run("button Previous");
        assertTrue(Game.run("screen").contains("[screen] text 180,19 Page 1 of 9"));
        Game.run("button Close");
        assertNull(Game.get().minecraft.f_91080_);
    }

    @Test
    void theBeginnerGuideOpensItsOwnScreenAndEscapeClosesIt() {
        List<String> out = Game.run("login CliBeginner", "give kineticcommerce:wither_factory_beginner_guide", "select 0", "useitem", "screen");
        // The beginner screen's first text line is its Welcome heading at 101,43, and it has 8
        // pages rather than 9.
        assertEquals("[screen] text 101,43 Welcome", out.stream().filter(l -> l.startsWith("[screen] text")).findFirst().orElse(""));
        assertTrue(out.contains("[screen] text 180,19 Page 1 of 8"), out::toString);
        // Its panel is drawn whole from its 276x222 texture.
        List<String> drawn = Game.get().minecraft.f_91080_.renderToLines(-1, -1);
        assertTrue(drawn.stream().anyMatch(l -> l.matches("blit kineticcommerce:.* 276x222 of 276x222")), drawn::toString);
        Game.run("key escape");
        assertNull(Game.get().minecraft.f_91080_);
    }
}
