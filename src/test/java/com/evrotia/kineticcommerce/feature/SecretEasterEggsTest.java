/*
 * Scripts two easter-egg scenarios through the console and filters the output to just the lines of
 * interest. The first puts a player in the End next to a contraption named Kinetic Express, then
 * switches through four echo tools for an advancement and a chat line. The second checks chat
 * phrases, which are answered once per phrase, and the /stonks cooldown.
 */
package com.evrotia.kineticcommerce.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.util.List;

import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

/** E12: easter eggs (player EvEgg, the end near x 2090). */
class SecretEasterEggsTest {
    @Test
    void aNamedTrainHonksAndFourEchoToolsInTurnMakeACombo() {
        try {
            // EvEgg joins off the 20-tick grid of game time: players are sampled every 20 of their own ticks.
            Game.run("tick " + (27 - Game.get().level("overworld").m_46467_() % 20));
            List<String> out = Game.run("login EvEgg", "tp the_end 2090 -60 2090", "summon create:contraption 2092 -60 2090 Kinetic Express", "tick 40");
            assertTrue(out.contains("[sound EvEgg] minecraft:event.raid.horn"), out::toString);
            out = Game.run("give create_deep_dark:echo_pickaxe", "give create_deep_dark:echo_axe", "give create_deep_dark:echo_shovel",
                    "give create_deep_dark:echo_hoe", "tick 20", "select 1", "tick 20", "select 2", "tick 20", "select 3", "tick 20");
            assertEquals(List.of("[advancement EvEgg] challenge:echo_fencer", "[chat EvEgg] ✨ Echo Combo! You switched all four Echo tools! ✨"),
                    out.stream().filter(l -> l.contains("echo_fencer") || l.contains("Echo Combo")).toList());
        } finally {
            // Applies m_146870_ to the named contraption even when an assert failed, because the
            // End level is shared with later tests.
            Game.get().level("the_end").entities().stream().filter(e -> e.getPlainName().equals("Kinetic Express")).forEach(Entity::m_146870_);
        }
    }

    @Test
    void chatEggsAnswerOncePerPhraseAndStonksHasACooldown() {
        Game.run("login EvChat");
        // Five inputs give four expected lines: "chat gm again" gets no second reply, and the
        // second /stonks gets the settling text. Lines holding < are filtered out.
        List<String> out = Game.run("chat gm all", "chat gm again", "chat the game is rigged", "/stonks", "/stonks");
        assertEquals(List.of("[chat EvChat] ✨ gm frens ☕", "[chat EvChat] ⚠ Market Regulation Notice: Suspicious activity detected on your account.",
                "[chat EvChat] ✨ 📈 ✨", "[chat EvChat] Stonk market is settling. Wait a moment."),
                out.stream().filter(l -> l.startsWith("[chat EvChat] ") && !l.contains("<")).toList());
    }
}
