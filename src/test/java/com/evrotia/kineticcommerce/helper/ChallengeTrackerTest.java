/*
 * Checks challenge advancements through the console. It covers the hubs granted at a first login,
 * a chat-triggered award listed on /profile, and preferences that record challenges without
 * granting them while either one is off. It also checks that a grant survives a restart of a game
 * kept in its own directory. done() reads the player's advancement progress from the server
 * instead of from output lines.
 */
package com.evrotia.kineticcommerce.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Challenges (E2): hubs at login, awards as advancements, preferences that record without granting, the profile list. */
class ChallengeTrackerTest {
    /**
     * Resolves challenge:<name> through the player's server and returns m_8193_ of that player's
     * progress for it.
     */
    static boolean done(String player, String challenge) {
        ServerPlayer p = Game.get().player(player);
        return p.m_8960_().m_135996_(p.f_8924_.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("challenge", challenge))).m_8193_();
    }

    @Test
    void hubsAtLoginAndAnAwardListedOnTheProfile() {
        List<String> out = Game.run("login CmdIvy", "chat is this lag");
        // substring(21) cuts "[advancement CmdIvy] ", which is 13 + 6 + 2 = 21 characters.
        List<String> granted = out.stream().filter(l -> l.startsWith("[advancement CmdIvy] ")).map(l -> l.substring(21)).toList();
        assertEquals(List.of("challenge:root", "challenge:01_movement", "challenge:02_food", "challenge:03_mining", "challenge:04_combat",
                "challenge:05_survival", "challenge:06_exploration", "challenge:07_sleeping", "challenge:08_modded_chaos", "challenge:09_gunplay",
                "challenge:10_build_tools", "challenge:11_meta", "challenge:it_is_not_lag"), granted);
        assertTrue(done("CmdIvy", "it_is_not_lag"));
        List<String> profile = Game.run("/profile");
        assertTrue(profile.containsAll(List.of("[chat CmdIvy] Goofy Achievements: 1", "[chat CmdIvy] It Is Not Lag")), profile::toString);
    }

    @Test
    void popupsOrSoundsOffRecordWithoutGrantingUntilBothAreBackOn() {
        // Click 25 sets one preference off. The second /toggle undoes it and sets another with
        // click 23, so one stays off while chorus fruit and the crafting table are recorded.
        Game.run("login CmdUma", "/toggle", "click 25", "close");
        List<String> out = Game.run("eat chorus_fruit", "/toggle", "click 25", "click 23", "close", "craft crafting_table", "/profile");
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[advancement CmdUma]")), out::toString);
        assertFalse(done("CmdUma", "teleportation_snack") || done("CmdUma", "table_in_a_table"));
        assertTrue(out.contains("[chat CmdUma] Table In A Table, Teleportation Snack"), out::toString);
        // With click 23 undone both preferences are on again, and repeating the two actions grants
        // both challenges in order.
        out = Game.run("/toggle", "click 23", "close", "eat chorus_fruit", "craft crafting_table");
        assertEquals(List.of("[advancement CmdUma] challenge:teleportation_snack", "[advancement CmdUma] challenge:table_in_a_table"),
                out.stream().filter(l -> l.startsWith("[advancement CmdUma]")).toList());
    }

    @Test
    void aChallengeGrantedBeforeARestartIsNotGrantedAgain() throws Exception {
        // Its own directory, emptied first, so the two Game.start runs share saved data only with
        // each other.
        Path dir = Path.of("challenge-restart");
        Game.delete(dir);
        Files.createDirectories(dir);
        assertTrue(Game.start(dir, "login Steve", "eat bread", "tick 5").contains("[advancement Steve] challenge:carb_curious"));
        List<String> out = Game.start(dir, "login Steve", "eat bread", "tick 5");
        // The second run eats bread again: carb_curious is not granted a second time and only
        // bread_enjoyer appears.
        assertEquals(List.of("[advancement Steve] challenge:bread_enjoyer"), out.stream().filter(l -> l.startsWith("[advancement")).toList());
    }
}
