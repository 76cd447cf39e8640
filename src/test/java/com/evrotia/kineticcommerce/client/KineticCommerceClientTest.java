/*
 * Drives the client side of the one shared game through console lines and reads what it prints:
 * screen text, HUD text, toasts, chat, sounds and music. Each scenario logs in its own player.
 * Client settings live in one file shared by the whole JVM, so each scenario sets what it reads
 * first. Those that change the music mode cycle back to Vanilla before ending. cycleTo presses K
 * one tick at a time until the wanted mode's toast shows.
 */
package com.evrotia.kineticcommerce.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

/** The client side: screens, HUD, music key, client commands, chat filter, sounds, server-pushed settings. */
class KineticCommerceClientTest {
    /**
     * Taken once when the class loads; the screen, HUD and music checks all read this same client.
     */
    private static final Minecraft MC = Game.get().minecraft;

    /** The client settings are shared by the whole JVM: each test sets what it reads first. */
    private static String settings() throws IOException {
        // Reads the saved file itself, so a check on it sees what was written to disk, not only
        // what the client holds in memory.
        return Files.readString(Game.get().gameDir.resolve("config/kineticcommerce-client.properties"));
    }

    private static List<String> starting(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).toList();
    }

    /** Presses K (one client tick each) until the mode toast names the wanted mode; returns all output. */
    private static List<String> cycleTo(String mode) {
        List<String> all = new ArrayList<>();
        // Seven tries bound the loop, so a mode that never toasts fails with all printed output
        // instead of looping forever.
        for (int i = 0; i < 7; i++) {
            List<String> out = Game.run("key K", "tick 1");
            all.addAll(out);
            // Only the text up to " - " is matched, so the mode's description after it can be
            // anything.
            if (out.stream().anyMatch(l -> l.startsWith("[toast] Music Frequency Updated | " + mode + " - "))) return all;
        }
        throw new AssertionError("no toast for mode " + mode + ": " + all);
    }

    @Test
    void eachOfTheFourMenusOpensItsScreen() {
        // The admin editor is opened as Steve, the operator. The trade is opened by CliTradeB
        // toward CliTradeA, then CliTradeA's own screen is read as well.
        List<String> out = new ArrayList<>(Game.run("login CliShop", "/market", "screen"));
        assertInstanceOf(KineticCommerceClient.MarketScreen.class, MC.f_91080_);
        out.addAll(Game.run("close", "/toggle", "screen"));
        assertInstanceOf(KineticCommerceClient.TogglePanelScreen.class, MC.f_91080_);
        out.addAll(Game.run("close", "as Steve", "/kc admin kubejs ui", "screen"));
        assertInstanceOf(KineticCommerceClient.KubeJsEditorScreen.class, MC.f_91080_);
        out.addAll(Game.run("close", "login CliTradeA", "login CliTradeB", "/trade CliTradeA", "screen"));
        assertInstanceOf(KineticCommerceClient.TradeScreen.class, MC.f_91080_);
        out.addAll(Game.run("as CliTradeA", "screen", "click 49"));
        // Each trader sees "Your Offer" on their own column: CliTradeB has it at 124 with
        // CliTradeA at 232, and CliTradeA sees the reverse.
        for (String line : List.of("text 122,17 Market", "text 122,17 Kinetic Toggle Panel", "text 122,17 Kinetic KubeJS Editor",
                "text 124,29 Your Offer", "text 232,29 CliTradeA", "text 124,29 CliTradeB", "text 232,29 Your Offer")) {
            assertTrue(out.contains("[screen] " + line), line);
        }
    }

    @Test
    void theHudShowsTheSyncedBalanceRightAligned() {
        // The balance carries over between rounds. 3 coins give 6, so each coin is worth 2, and 4
        // more give 6 + 4 × 2 = 14.
        for (String balance : List.of("6", "14")) {
            List<String> out = Game.run("login CliHud", "give createdeco:iron_coin " + (balance.equals("6") ? 3 : 4), "/money exchange", "hud");
            String text = "Money: " + balance;
            // Right alignment: x is m_85445_ minus the text width minus 5, so the text ends five
            // pixels from the right edge.
            int x = MC.m_91268_().m_85445_() - MC.f_91062_.m_92895_(text) - 5;
            assertEquals(List.of("[hud] text " + x + ",5 " + text), starting(out, "[hud]"));
        }
    }

    @Test
    void theMusicKeyCyclesModesWithAToastAndConstantStartsMusicAtOnce() throws IOException {
        // Toasts are switched on first, or the mode and now-playing toasts would not print.
        Game.run("login CliMusic", "/kc-musictoast on");
        List<String> out = cycleTo("Constant");
        assertTrue(out.contains("[toast] Music Frequency Updated | Constant - Music restarts as soon as Minecraft reports it is not playing."));
        assertTrue(out.contains("[toast] Kinetic Music | Now playing: Background Music | Constant"), out::toString);
        // The client follows the player into the End, whose music Constant starts once the song still playing ends.
        out = Game.run("tp the_end 0 70 0", "tick 1");
        assertFalse(out.contains("[music] minecraft:music.end"), out::toString);
        // Playback is stopped here so the next tick finds no music playing and Constant can start
        // the End's.
        MC.m_91397_().stopPlaying();
        out = Game.run("tick 1", "tp overworld 0 -60 0");
        assertTrue(out.contains("[music] minecraft:music.end"), out::toString);
        // A new mode toasts the song that still plays, not the overworld's music.
        out = cycleTo("Every 5 min");
        assertTrue(out.contains("[toast] Kinetic Music | Now playing: End | Every 5 min"), out::toString);
        cycleTo("Vanilla");
        // Vanilla is saved as musicFrequency=0.
        assertTrue(settings().contains("musicFrequency=0"));
    }

    @Test
    void anIntervalModeStartsMusicOnlyAfterItsSilentTicks() {
        Game.run("login CliQuiet", "/kc-musictoast on");
        cycleTo("Constant");
        MC.m_91397_().stopPlaying();
        // After Constant's song is stopped, one K press moves to Every 5 min. 5999 ticks is one
        // short of 5 minutes at 20 ticks a second, which is 6000, so nothing starts yet.
        List<String> out = Game.run("key K", "tick 5999");
        assertTrue(out.contains("[toast] Music Frequency Updated | Every 5 min - Music can start every 5 minutes."));
        assertFalse(out.contains("[music] minecraft:music.game"), out::toString);
        out = Game.run("tick 1").stream().filter(l -> l.startsWith("[music]") || l.startsWith("[toast]")).toList();
        // The 6000th tick starts the game music first and then prints its now-playing toast.
        assertEquals(List.of("[music] minecraft:music.game", "[toast] Kinetic Music | Now playing: Background Music | Every 5 min"), out);
        // Back to Vanilla, so later scenarios start from that mode.
        cycleTo("Vanilla");
    }

    @Test
    void clientCommandsReportAndSaveTheirSettings() throws IOException {
        Game.run("login CliCmd");
        // A bare command prints the current state plus a usage line, so the seven commands print
        // nine lines. toggle flips the last state, and "maybe" is rejected by the command parser.
        List<String> out = Game.run("/kc-clearlag off", "/kc-clearlag", "/kc-clearlag toggle", "/kc-musictoast off",
                "/kc-musictoast", "/kc-musictoast toggle", "/kc-clearlag maybe");
        assertEquals(List.of("Simple Clear Lag chat messages are now shown.", "Simple Clear Lag chat messages are shown.",
                "Use /kc-clearlag on, /kc-clearlag off, or /kc-clearlag toggle.", "Simple Clear Lag chat messages are now hidden.",
                "Kinetic Music toasts are now hidden.", "Kinetic Music toasts are hidden.",
                "Use /kc-musictoast on, /kc-musictoast off, or /kc-musictoast toggle.", "Kinetic Music toasts are now shown.",
                "Incorrect argument for command at position 17: ...rlag maybe<--[HERE]"),
                out.stream().map(l -> l.replace("[chat CliCmd] ", "")).toList());
        // Clear lag messages ended hidden and toasts ended shown, and the settings file holds
        // both.
        assertTrue(settings().contains("hideSimpleClearLagMessages=true"));
        assertTrue(settings().contains("musicToasts=true"));
        // Shows clear lag messages again for the scenarios that follow.
        Game.run("/kc-clearlag off");
    }

    @Test
    void theClearLagFilterHidesAllButShortCountdowns() {
        Game.run("login CliChat", "/kc-clearlag on");
        // With the filter on, the 60-second countdown is hidden, while the 5-second one and an
        // unrelated message pass. After turning the filter off, the same 60-second line gets
        // through.
        List<String> out = Game.run("sysmsg Items will be removed in 60 seconds", "sysmsg Items will be removed in 5 seconds",
                "sysmsg Welcome to the server", "/kc-clearlag off", "sysmsg Items will be removed in 60 seconds");
        assertEquals(List.of("[chat CliChat] Items will be removed in 5 seconds", "[chat CliChat] Welcome to the server",
                "[chat CliChat] Simple Clear Lag chat messages are now shown.", "[chat CliChat] Items will be removed in 60 seconds"), out);
    }

    @Test
    void aCountdownShowsOnlyForOneToFiveOrTenSecondsAsAWholeNumber() {
        Game.run("login CliChat2", "/kc-clearlag on");
        // A removal report and a 15-second countdown are hidden. "10s" and "3 secs" pass, so short
        // forms of seconds are matched too.
        List<String> out = Game.run("sysmsg Clear lag removed 120 entities", "sysmsg Items will be removed in 15 seconds",
                "sysmsg [ClearLag] Entities will be cleared in 10s", "sysmsg Auto item clear in 3 secs");
        assertEquals(List.of("[chat CliChat2] [ClearLag] Entities will be cleared in 10s", "[chat CliChat2] Auto item clear in 3 secs"), out);
        Game.run("/kc-clearlag off");
    }

    @Test
    void plaqueSoundsFollowTheSoundsSettingAndDiscsGetAJukeboxToast() {
        // Clicking entry 23 on the toggle panel twice turns the sounds setting off and back on. In
        // between, plaque sounds print as muted while an ordinary button click still plays.
        List<String> out = Game.run("login CliSound", "/kc-musictoast on", "sound advancementplaques:ui.toast.in",
                "/toggle", "click 23", "close", "sound advancementplaques:ui.toast.in", "sound questplaques:quest.done",
                "sound minecraft:ui.button.click", "/toggle", "click 23", "close", "sound questplaques:quest.done",
                "sound minecraft:music_disc.pigstep");
        assertEquals(List.of("[sound CliSound] advancementplaques:ui.toast.in", "[sound muted] advancementplaques:ui.toast.in",
                "[sound muted] questplaques:quest.done", "[sound CliSound] minecraft:ui.button.click",
                "[sound CliSound] questplaques:quest.done", "[sound CliSound] minecraft:music_disc.pigstep"), starting(out, "[sound"));
        // Playing a disc also raises a Jukebox toast naming it.
        assertTrue(out.contains("[toast] Jukebox | Now playing: Pigstep"), out::toString);
    }

    @Test
    void aDiscToastRepeatsOnlyAfterFortyTicksAndUnknownDiscsShowTheirPath() {
        // Mellohi played again straight away gets no toast. After 40 ticks it toasts again, and
        // one tick later it is held back once more. lava_chicken has no known name, so its toast
        // shows the path.
        List<String> out = Game.run("login CliDisc", "/kc-musictoast on", "sound minecraft:music_disc.ward",
                "sound minecraft:music_disc.mellohi", "sound minecraft:music_disc.mellohi", "tick 40",
                "sound minecraft:music_disc.mellohi", "tick 1", "sound minecraft:music_disc.mellohi", "sound minecraft:music_disc.lava_chicken");
        assertEquals(List.of("[toast] Jukebox | Now playing: Ward", "[toast] Jukebox | Now playing: Mellohi",
                "[toast] Jukebox | Now playing: Mellohi", "[toast] Jukebox | Now playing: lava_chicken"), starting(out, "[toast] Jukebox"));
    }

    @Test
    void theServerPushedMusicToastSettingSilencesMusicToasts() throws IOException {
        Game.run("login CliPush", "/kc-musictoast on");
        // Click 24 turns music toasts off. Neither the disc nor the K press toasts, and the chat
        // confirms the change.
        List<String> out = Game.run("/toggle", "click 24", "close", "sound minecraft:music_disc.stal", "key K", "tick 1");
        assertTrue(out.contains("[chat CliPush] Kinetic Music toasts are now hidden."), out::toString);
        assertEquals(List.of(), starting(out, "[toast]"));
        assertTrue(settings().contains("musicToasts=false"));
        // A second click turns toasts back on, shown by the Strad toast and by the saved file.
        out = Game.run("/toggle", "click 24", "close", "sound minecraft:music_disc.strad");
        assertTrue(out.contains("[toast] Jukebox | Now playing: Strad"), out::toString);
        assertTrue(settings().contains("musicToasts=true"));
        // The K press above changed the mode: back to Vanilla for the other tests.
        cycleTo("Vanilla");
    }
}
