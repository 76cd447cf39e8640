/*
 * Tests each player command and the KubeJS editor menu by running console scripts and reading the
 * lines they print. Helpers filter the output: chat strips a player's chat prefix, and slot picks
 * the latest screen line for a slot. player and pos read a live player through Game.get().
 * Commands run as the player most recently named by "login" or "as". Most tests log in a player of
 * their own and use distant coordinates, since they share one running game.
 */
package com.evrotia.kineticcommerce.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;
import com.evrotia.kineticcommerce.helper.MiscHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The player commands C1-C16 and the KubeJS editor menu C20, run from the console. */
class PlayerCommandsTest {
    /** What the player was told in chat, without the "[chat name] " prefix. */
    static List<String> chat(List<String> out, String name) {
        // The trailing space in the prefix keeps a name from matching a longer name that begins
        // with it.
        String prefix = "[chat " + name + "] ";
        return out.stream().filter(l -> l.startsWith(prefix)).map(l -> l.substring(prefix.length())).toList();
    }

    /** The screen line of one slot ("" when the slot is empty). */
    static String slot(List<String> out, int slot) {
        // Several "screen" dumps can appear in one output, so the reduce keeps the last one, which
        // is the current state.
        return out.stream().filter(l -> l.startsWith("[screen] slot " + slot + " ")).reduce((a, b) -> b).orElse("");
    }

    static ServerPlayer player(String name) {
        return Game.get().player(name);
    }

    static String pos(String name) {
        ServerPlayer p = player(name);
        // Floors before casting, so a negative fraction goes down: for example, -59.5 becomes -60
        // rather than -59.
        return p.m_9236_().m_46472_().m_135782_() + " " + (int) Math.floor(p.m_20185_()) + " " + (int) Math.floor(p.m_20186_()) + " " + (int) Math.floor(p.m_20189_());
    }

    @Test
    void helpIsTheSameUnderKcAndKinetic() {
        Game.run("login CmdHelp");
        List<String> once = List.of("==== Kinetic Commerce Help ====",
                "Utilities: /whereami, /markers, /back, /before, /mail inbox, /profile, /stats, /leaderboard.", "Admins: /kc admin kubejs.");
        // Each of the four commands prints the same three lines.
        List<String> all = Stream.of(once, once, once, once).flatMap(List::stream).toList();
        assertEquals(all, chat(Game.run("/kc", "/kc help", "/kinetic", "/kinetic help"), "CmdHelp"));
    }

    @Test
    void featuresNameTheOptionalIntegrations() {
        Game.run("login CmdFeat");
        // Each root prints four lines, so 8 in all, and the two halves must match.
        List<String> out = chat(Game.run("/kc features", "/kinetic features"), "CmdFeat");
        assertEquals(8, out.size(), out::toString);
        assertEquals(out.subList(0, 4), out.subList(4, 8));
        assertEquals("Compat: AE2: not installed, EMI: not installed", out.get(3));
    }

    @Test
    void debugReportsModsAndManagedChunks() {
        Game.run("login CmdDebug");
        List<String> out = chat(Game.run("/kinetic debug"), "CmdDebug");
        assertEquals(List.of("==== Kinetic Debug ====", "Create: installed", "Applied Energistics 2: not installed", "EMI: not installed"), out.subList(0, 4));
        // The chunk count depends on what other tests left loaded, so only its form is checked.
        assertTrue(out.get(4).matches("Managed Create force-loaded chunks here: \\d+"), out::toString);
    }

    @Test
    void profileShowsOwnOrNamedPlayer() {
        // CmdPio crafts 3 sticks before CmdPia logs in, so /profile without a name reports
        // CmdPia's zeros.
        Game.run("login CmdPio", "craft stick 3", "login CmdPia");
        List<String> own = chat(Game.run("/profile"), "CmdPia");
        List<String> other = chat(Game.run("/profile CmdPio"), "CmdPia");
        assertEquals("==== CmdPia's Profile ====", own.get(0));
        assertTrue(own.contains("Items: 0 crafted, 0 dropped, 0 eaten"), own::toString);
        assertEquals("==== CmdPio's Profile ====", other.get(0));
        assertTrue(other.contains("Items: 3 crafted, 0 dropped, 0 eaten"), other::toString);
    }

    @Test
    void mailReachesAnOfflinePlayerAndIsClearedOnce() {
        Game.run("login CmdMia", "logout CmdMia", "login CmdMax");
        // The lowercase "cmdmia" still reaches CmdMia, while a name that never joined is refused.
        List<String> sent = Game.run("/mail send cmdmia see you later", "/mail send CmdNobody hi");
        assertEquals(List.of("Sent mail to CmdMia.", "I couldn't find that player. They may need to join once first."), chat(sent, "CmdMax"));
        Game.run("login CmdMia");
        // Clear reports how many messages it removed, and the second inbox is empty.
        List<String> box = chat(Game.run("/mail inbox", "/mail clear", "/mail inbox"), "CmdMia");
        assertEquals(List.of("==== Mailbox ====", "1. From CmdMax: see you later", "Use /mail clear to clear your mailbox.",
                "Cleared 1 mail message(s).", "Your mailbox is empty."), box);
    }

    @Test
    void boostTakesEmeraldsAndAppliesTheEffect() {
        Game.run("login CmdBea", "give emerald 10");
        // "/boost Speed" buys (10 - 8 leaves 2), "/boost speed" then lacks the 8 needed, and
        // "warp" is unknown, so the name is matched without regard to case.
        List<String> out = chat(Game.run("/boost", "/boost Speed", "/boost speed", "/boost warp"), "CmdBea");
        assertTrue(out.contains("/boost speed - Speed for 8 emerald(s)"), out::toString);
        assertEquals(List.of("Bought Speed for 8 emerald(s).", "You need 8 emerald(s) for Speed.", "Unknown boost. Use /boost to see emerald boosts."),
                out.subList(out.size() - 3, out.size()));
        // Ten given, minus 8 for the one boost bought, leaves 2.
        assertEquals(2, MiscHelpers.countItems(player("CmdBea"), Items.f_42616_));
        assertTrue(player("CmdBea").hasEffect(MobEffects.f_19596_));
    }

    @Test
    void statsListEveryCounterOfANewPlayer() {
        Game.run("login CmdStan");
        assertEquals(List.of("==== Kinetic Stats ====", "Blocks: 0 broken, 0 placed", "Items: 0 crafted, 0 dropped",
                "Combat: 0 player kills, 0 mob kills, 0 deaths", "Damage: 0 dealt, 0 melee kills", "Gunplay: 0 gun kills, 0 hits, 0 shots",
                "Economy: 0 sold, 0 listed, 0 earned, 0 spent", "Travel: 0 jetpack min, 0 min played",
                "Social: 0 trades, 0 mailed, 0 containers opened", "Misc: 0 food eaten, 0 listings cancelled, 0 items blackholed"),
                chat(Game.run("/stats"), "CmdStan"));
    }

    @Test
    void leaderboardRanksHighestFirst() {
        Game.run("login CmdLia", "craft stick 8", "login CmdLeo", "craft stick 64");
        List<String> out = chat(Game.run("/leaderboard items_crafted"), "CmdLeo");
        assertEquals("==== Leaderboard: items_crafted ====", out.get(0));
        // An index above 0 places the entry after the header, and 64 must come before 8.
        assertTrue(out.indexOf("CmdLeo: 64") > 0 && out.indexOf("CmdLeo: 64") < out.indexOf("CmdLia: 8"), out::toString);
    }

    @Test
    void markersShowTheRoundedDeathSpot() {
        // The player dies at x 1044.5, z 1045.4, which /markers rounds to 1045 and 1045. That is
        // rounding to the nearest block, not flooring.
        Game.run("login CmdMo", "tp overworld 1044.5 -60 1045.4");
        assertEquals(List.of("==== Kinetic Map Marker Coordinates ====", "Death-back: none saved yet."), chat(Game.run("/markers"), "CmdMo"));
        Game.run("kill CmdMo lava", "respawn");
        assertEquals("Death-back: minecraft:overworld @ 1045, -60, 1045", chat(Game.run("/markers"), "CmdMo").get(1));
    }

    @Test
    void whereAmIReportsPositionChunkAndBiome() {
        Game.run("login CmdWho", "tp overworld 1050 -60 1060");
        // Chunk coordinates are 1050 / 16 = 65.6 → 65 and 1060 / 16 = 66.25 → 66.
        assertEquals(List.of("==== Where Am I? ====", "Dimension: minecraft:overworld", "Position: 1050, -60, 1060", "Chunk: 65, 66",
                "Biome: minecraft:plains", "Saved returns: death-back none", "Tip: use /markers for map-friendly waypoint coordinates."),
                chat(Game.run("/whereami"), "CmdWho"));
    }

    @Test
    void backReturnsToTheDeathSpotAfterRespawn() {
        Game.run("login CmdBack", "tp overworld 1052 -60 1052");
        assertEquals(List.of("No death spot saved yet."), chat(Game.run("/back"), "CmdBack"));
        // 40 fall damage kills the player, who respawns at 0 -60 0.
        Game.run("hurt 40 fall", "respawn");
        assertEquals("minecraft:overworld 0 -60 0", pos("CmdBack"));
        assertEquals(List.of("Teleported back to your death spot."), chat(Game.run("/back"), "CmdBack"));
        assertEquals("minecraft:overworld 1052 -60 1052", pos("CmdBack"));
    }

    @Test
    void beforeSwapsWithTheSpotSavedByATeleportCommand() {
        Game.run("login CmdBefo", "tp overworld 1054 -60 1054");
        assertEquals(List.of("No previous location saved yet."), chat(Game.run("/before"), "CmdBefo"));
        // "/back" is a teleport-like command: the spot is saved even though there is no death spot to go to.
        Game.run("/back", "tp overworld 1056 -60 1058");
        // /before takes the player back to the spot saved by /back and saves the current spot, so
        // a second /before returns to 1056, 1058.
        assertEquals(List.of("Returned to your previous location."), chat(Game.run("/before"), "CmdBefo"));
        assertEquals("minecraft:overworld 1054 -60 1054", pos("CmdBefo"));
        Game.run("/before");
        assertEquals("minecraft:overworld 1056 -60 1058", pos("CmdBefo"));
    }

    @Test
    void rtpIsQueuedOnceAndFoundOnALaterTick() {
        Game.run("login CmdRay", "tp overworld 1060 -60 1060");
        // The second /rtp is refused while the first search is still queued.
        assertEquals(List.of("Searching for a safe random teleport spot without freezing the server...",
                "You already have an RTP search running. Give it a moment."), chat(Game.run("/rtp", "/rtp"), "CmdRay"));
        // No move happens until a tick runs the search.
        assertEquals("minecraft:overworld 1060 -60 1060", pos("CmdRay"));
        assertEquals(List.of("Randomly teleported to a safe spot. Use /before to return."), chat(Game.run("tick 1"), "CmdRay"));
        ServerPlayer ray = player("CmdRay");
        // The new spot is more than 100 blocks away on both axes, at ground height -60.
        assertTrue(Math.abs(ray.m_20185_() - 1060) > 100 && Math.abs(ray.m_20189_() - 1060) > 100, () -> pos("CmdRay"));
        assertEquals(-60, (int) ray.m_20186_());
    }

    @Test
    void marketRefusesAPlayerWithoutMoney() {
        // 640 stone is ten stacks of 64, so there is something to show but no money to buy with.
        Game.run("login CmdPoor", "give minecraft:stone 640");
        List<String> out = Game.run("/market", "screen", "click 0", "close", "/money balance");
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[screen\\] text .* Market")), out::toString);
        // Inventory slot 9, the first the market shows, sits where the screen draws the inventory (top 9 + 140).
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[screen\\] slot \\d+ 114,149 64 minecraft:stone Stone")), out::toString);
        // The offer is still in slot 0 after the refused click.
        assertFalse(slot(out, 0).isEmpty(), out::toString);
        assertEquals(List.of("Not enough Money!", "Your money balance: 0"), chat(out, "CmdPoor"));
    }

    @Test
    void aFullInventoryGetsItsBuyDroppedAndGatheringBuysNothing() {
        // 30 coins worth 10 each give 300 money. The stone and gold fill 576 / 64 = 9, plus 1,
        // plus 1664 / 64 = 26, which makes 36 slots, a full inventory.
        Game.run("login CmdBuy", "tp overworld 1070 -60 1070", "give createdeco:netherite_coin 30", "/money exchange",
                "give stone 576", "give gold_ingot 1", "give stone 1664", "/market");
        // A double-click with a carried gold ingot gathers past the gold offer, which it must not buy.
        List<String> out = Game.run("click 3", "click 3 0 pickup_all", "click 3", "click 0", "close", "/money balance");
        // Only the click on slot 0 buys anything: 300 - 100 = 200.
        assertEquals(List.of("Bought Diamond for 100 Money.", "Your money balance: 200"), chat(out, "CmdBuy"));
        ServerPlayer buyer = player("CmdBuy");
        // With no free slot, the bought item lands as exactly one dropped entity near the player.
        assertEquals(1, buyer.m_9236_().m_45976_(ItemEntity.class, new AABB(buyer.m_20183_()).m_82400_(2)).stream()
                .filter(e -> e.m_32055_().m_150930_(Items.f_42415_)).count());
    }

    @Test
    void coinsExchangeIntoMoneyShownOnTheHud() {
        // copper 1, iron 2, gold 3, zinc 4, brass 5, netherite 10
        Game.run("login CmdCoin", "give createdeco:gold_coin 3", "give createdeco:iron_coin 1", "give createdeco:netherite_coin 2");
        // 3 gold × 3 + 1 iron × 2 + 2 netherite × 10 = 9 + 2 + 20 = 31. The second exchange then
        // finds nothing left.
        List<String> out = Game.run("/money exchange", "hud", "/money balance", "/money exchange");
        assertEquals(List.of("Exchanged items for 31 money.", "Your money balance: 31", "No exchangeable items in your inventory."), chat(out, "CmdCoin"));
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[hud\\] text .* Money: 31")), out::toString);
    }

    @Test
    void togglePanelFlipsPreferencesAndTellsTheClient() {
        Game.run("login CmdTog", "/toggle");
        // Slot 22 toggles live market messages (off, then on), and each click on 24 prints two
        // lines for music toasts. Slot 23 toggles sounds, and the sound played while they are off
        // is reported as muted.
        List<String> out = Game.run("click 22", "click 22", "click 24", "screen", "click 23", "sound advancementplaques:ding", "click 23", "click 24", "close");
        assertEquals(List.of("Live market messages are now disabled.", "Live market messages are now enabled.",
                "Kinetic Music toasts are now hidden.", "Music toasts are now disabled.", "Kinetic Commerce sounds are now disabled.",
                "Kinetic Commerce sounds are now enabled.", "Kinetic Music toasts are now shown.", "Music toasts are now enabled."), chat(out, "CmdTog"));
        // The screen is dumped while toasts are hidden, so slot 24 shows the red pane.
        assertTrue(slot(out, 24).contains("red_stained_glass_pane Kinetic Music Toasts"), out::toString);
        assertTrue(out.contains("[sound muted] advancementplaques:ding"), out::toString);
    }

    @Test
    void kubeJsEditorBrowsesPagesAndDeletesWithBackup() throws Exception {
        // The editor works on kubejs/ under the process working folder, as the mod resolves it.
        Path dir = Path.of("kubejs", "cmdedit");
        Files.createDirectories(dir.resolve("sub"));
        // 45 files plus the sub folder make 46 entries, and the first page fills slots 0 to 44, so
        // f45 falls on the next page.
        for (int i = 1; i <= 45; i++) Files.writeString(dir.resolve(String.format("f%02d.txt", i)), "line " + i);
        try {
            List<String> out = Game.run("as Steve", "/kc admin kubejs ui cmdedit", "screen");
            assertTrue(slot(out, 0).endsWith("[Folder] sub") && slot(out, 44).endsWith(" f44.txt"), out::toString);
            // A second hotbar key or a shift-right-click on a file previews it; only a right-click deletes.
            out = Game.run("click 53", "screen", "click 0 1 swap", "click 0 1 quick_move", "click 0", "click 0 1", "screen");
            assertEquals(3, chat(out, "Steve").stream().filter("1: line 45"::equals).count(), out::toString);
            assertTrue(chat(out, "Steve").contains("1: line 45"), out::toString);
            // The backup's name is the file name followed by a suffix, inside
            // kubejs/.kinetic_backups.
            String deleted = chat(out, "Steve").stream().filter(l -> l.startsWith("Deleted KubeJS file. Backup: kubejs/.kinetic_backups/f45.txt.")).findFirst().orElseThrow();
            // The backup keeps the deleted file's content.
            assertEquals("line 45", Files.readString(Path.of(deleted.substring("Deleted KubeJS file. Backup: ".length()))));
            assertFalse(Files.exists(dir.resolve("f45.txt")));
            // With 45 entries left, the whole folder fits on the first page again.
            assertTrue(slot(out, 0).endsWith("[Folder] sub"), out::toString);
            // Opening sub shows an empty listing.
            out = Game.run("click 0", "screen");
            assertEquals("", slot(out, 0), out::toString);
            // The label follows the folder shown.
            assertTrue(out.contains("[screen] text 122,27 kubejs/cmdedit/sub"), out::toString);
            // Two clicks on 47 climb from sub to the kubejs root, where cmdedit is listed as a
            // folder; the other clicks print the header and request a reload.
            out = Game.run("click 47", "click 47", "screen", "click 49", "click 51", "close");
            assertTrue(out.stream().anyMatch(l -> l.startsWith("[screen] slot ") && l.endsWith("[Folder] cmdedit")), out::toString);
            assertTrue(out.contains("[screen] text 122,27 kubejs/"), out::toString);
            assertTrue(chat(out, "Steve").containsAll(List.of("==== Kinetic KubeJS Editor ====", "Requested KubeJS server_scripts reload.")), out::toString);
        } finally {
            // Reverse order deletes files before the folders that hold them.
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            try (Stream<Path> backups = Files.list(Path.of("kubejs", ".kinetic_backups"))) {
                // Removes only the backups made for f45.txt.
                backups.filter(p -> p.getFileName().toString().startsWith("f45.txt.")).forEach(p -> p.toFile().delete());
            }
        }
    }
}
