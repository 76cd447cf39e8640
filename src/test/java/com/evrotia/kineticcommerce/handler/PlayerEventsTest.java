/*
 * Plays scripted sessions through Game.run and reads back /stats, /profile, chat, sound and
 * advancement lines. It covers the stat counters, the death message and sound, and what a
 * returning player gets at login. Each test uses its own Cmd* players and positions because the
 * game and its client are shared, and one test restores the client preferences in a finally block.
 */
package com.evrotia.kineticcommerce.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Stat counters (E1), death (E3) and login (E4), run from the console. */
class PlayerEventsTest {
    /**
     * Keeps only the named player's chat lines, in output order, with the "[chat name] " prefix
     * cut off, so expectations read as the player sees them.
     */
    static List<String> chat(List<String> out, String name) {
        String prefix = "[chat " + name + "] ";
        return out.stream().filter(l -> l.startsWith(prefix)).map(l -> l.substring(prefix.length())).toList();
    }

    @Test
    void playerActionsCountInStatsAndProfile() {
        // The stats below expect the CmdZod kill, made after select 1, to be the one melee kill,
        // and the jetpack to be in hand after the final select 2 for the flown minute.
        Game.run("login CmdEve", "tp overworld 1031 -60 1030", "login CmdGus", "tp overworld 1030 -60 1030",
                "give tacz:modern_kinetic_gun", "give dirt 5", "give create_jetpack:jetpack",
                // A shot, then a hit with the gun held; a kill with it is not a melee kill.
                "useitem", "as CmdEve", "hurt 2.5 player by CmdGus", "as CmdGus",
                "summon zombie 1032 -60 1030 CmdZed", "kill CmdZed player by CmdGus",
                "select 1", "summon zombie 1032 -60 1030 CmdZod", "kill CmdZod player by CmdGus",
                "place 1033 -60 1033 dirt", "break 1033 -60 1033", "drop 2", "craft stick 4", "eat bread",
                "setblock 1035 -60 1035 chest", "select 3", "use 1035 -60 1035", "/mail send CmdEve hi", "select 2");
        // A played minute on the ground, then one flown with a jetpack in hand.
        Game.run("tick " + (1200 - Game.get().level("overworld").m_46467_() % 1200), "tp overworld 1030 -50 1030", "tick 1200");
        // The preceding tick step first lands the clock on a multiple of 1200; from a remainder of
        // 300 it runs 900 ticks. The next 1200 ticks then reach the following boundary, giving the
        // 2 min played and the 1 jetpack min expected below.
        List<String> out = chat(Game.run("/stats", "/profile"), "CmdGus");
        // The 2.5 hurt shows as 3 damage dealt. Only the first ten lines are compared, since those
        // are the /stats block and /profile follows them.
        assertEquals(List.of("==== Kinetic Stats ====", "Blocks: 1 broken, 1 placed", "Items: 4 crafted, 2 dropped",
                "Combat: 0 player kills, 2 mob kills, 0 deaths", "Damage: 3 dealt, 1 melee kills", "Gunplay: 0 gun kills, 1 hits, 1 shots",
                "Economy: 0 sold, 0 listed, 0 earned, 0 spent", "Travel: 1 jetpack min, 2 min played",
                "Social: 0 trades, 1 mailed, 1 containers opened", "Misc: 1 food eaten, 0 listings cancelled, 0 items blackholed"),
                out.subList(0, 10));
        // The /profile lines are checked by membership, so their order and any extra lines do not
        // matter.
        assertTrue(out.containsAll(List.of("Player Kills: 0 | Mob Kills: 2 | Melee Kills: 1", "Damage Dealt: 3 | Containers Opened: 1",
                "Items: 4 crafted, 2 dropped, 1 eaten", "Minutes Played: 2 | Containers Opened: 1", "Gunplay: 0 kill(s), 1 hit(s), 1 shot(s)",
                "Create Travel: 1 jetpack min | Black Holed: 0")), out::toString);
    }

    @Test
    void deathSavesTheSpotAndSoundsOnlyForListeningPlayers() {
        // CmdDan turns a preference off through the /toggle menu (click 26) before CmdEli dies, so
        // the wither sound must reach CmdEli but not CmdDan.
        Game.run("login CmdDan", "/toggle", "click 26", "close", "login CmdEli", "tp overworld 1040 -60 1041", "tick 1");
        List<String> out = Game.run("kill CmdEli lava");
        assertTrue(out.contains("[chat CmdEli] Death spot saved. Use /back to return after respawning."), out::toString);
        assertTrue(out.contains("[sound CmdEli] minecraft:entity.wither.spawn"), out::toString);
        assertFalse(out.contains("[sound CmdDan] minecraft:entity.wither.spawn"), out::toString);
        assertTrue(out.contains("[advancement CmdEli] challenge:first_mistake"), out::toString);
        // get(1) is the second /profile line; with 0 kills and 1 death, K/D prints as 0.00.
        List<String> profile = chat(Game.run("respawn", "/profile"), "CmdEli");
        assertEquals("K/D: 0.00 | Deaths: 1 | Last death: Less than a minute ago", profile.get(1));
    }

    @Test
    void loginBringsMailMoneyAndPreferencesButNoHubsTwice() {
        // Three netherite coins exchanged give the 30 money the HUD shows at the next login.
        // Clicks 24 and 23 are expected to hide music toasts and mute the ding sound there.
        Game.run("login CmdJo", "give createdeco:netherite_coin 3", "/money exchange", "/toggle", "click 24", "click 23", "close",
                "logout CmdJo", "login CmdKim", "/mail send CmdJo welcome back");
        List<String> out = Game.run("login CmdJo", "hud", "sound advancementplaques:ding");
        try {
            assertEquals(List.of("Kinetic Music toasts are now hidden.", "Kinetic Commerce: you have 1 mail message(s). Use /mail inbox."), chat(out, "CmdJo"));
            assertTrue(out.stream().anyMatch(l -> l.matches("\\[hud\\] text .* Money: 30")), out::toString);
            assertTrue(out.contains("[sound muted] advancementplaques:ding"), out::toString);
            // No advancement line appears at the second login, because the challenge hubs came
            // with the first one.
            assertFalse(out.stream().anyMatch(l -> l.startsWith("[advancement CmdJo]")), out::toString);
            assertTrue(Game.get().player("CmdJo").isCustomNameVisible());
        } finally {
            // The client is shared by every test: turn its toasts and sounds back on.
            Game.run("as CmdJo", "/toggle", "click 24", "click 23", "close");
        }
    }
}
