/*
 * Tests command handling end to end through console scripts. The scripts cover operator-only admin
 * tools under both command roots, how /edit parses a path and text, writing a held book into a
 * KubeJS file, and a two-player trade. They also check that a trade menu can be rebuilt from its
 * network buffer alone, and that the market spends overworld money while the player stands in
 * another dimension. "as" and "login" switch which player the following commands run as.
 */
package com.evrotia.kineticcommerce.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;
import com.evrotia.kineticcommerce.menu.TradeMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;

class CommandHandlerTest {
    @Test
    void adminToolsAreForOperatorsUnderBothRoots() throws Exception {
        // Puts one script in place so the reload can report a count of 1.
        Path scripts = Game.get().gameDir.resolve("kubejs/server_scripts");
        Files.createDirectories(scripts);
        Files.writeString(scripts.resolve("main.js"), "// startup");
        // Guest is refused at the admin node, while Steve succeeds under both /kinetic and /kc.
        List<String> out = Game.run("login Guest", "/kc admin kubejs list", "as Steve", "/kinetic admin kubejs list", "/kc admin kubejs reload");
        assertTrue(out.contains("[chat Guest] kc admin<--[HERE]"), out::toString);
        assertTrue(out.contains("[chat Steve] [dir] server_scripts"), out::toString);
        assertTrue(out.contains("[chat Steve] Reloaded 1 server script(s): main.js"), out::toString);
    }

    @Test
    void editTakesAQuotedPathBeforeItsTextAndAGreedyOneLast() {
        // The quoted path comes before the text, while the greedy path of read and delete takes
        // the rest of the line.
        List<String> out = Game.run("as Steve", "/edit append \"server_scripts/notes/a.js\" let x = 1;",
                "/edit read server_scripts/notes/a.js", "/edit delete server_scripts/notes/a.js", "/edit read server_scripts/notes/a.js");
        assertTrue(out.contains("[chat Steve] 2: let x = 1;"), out::toString);
        // After the delete, the final read reports the file as missing.
        assertEquals("[chat Steve] That KubeJS file does not exist.", out.get(out.size() - 1));
    }

    @Test
    void editWritesTheHeldBookAndQuillsPlainPagesAndAWrittenBooksJsonPages() throws Exception {
        // A plain page and a JSON text page must both produce the same file content.
        for (String page : List.of("let a = 1;", "{\"text\":\"let a = 1;\"}")) {
            boolean written = page.startsWith("{");
            // The written flag chooses which item type is held, so each page kind is paired with
            // its own item.
            ItemStack held = new ItemStack(written ? Items.f_42615_ : Items.f_42614_);
            ListTag pages = new ListTag();
            pages.add(StringTag.m_129297_(page));
            held.getOrCreateTag().m_128365_("pages", pages);
            Game.get().player("Steve").m_21008_(InteractionHand.MAIN_HAND, held);
            String path = "server_scripts/books/" + (written ? "written" : "quill") + ".js";
            assertEquals(List.of("[chat Steve] Wrote KubeJS file: " + path), Game.run("as Steve", "/edit write " + path));
            // The JSON page is unwrapped to its text, so the file holds the bare script line.
            assertEquals("let a = 1;", Files.readString(Game.get().gameDir.resolve("kubejs/" + path)));
        }
    }

    @Test
    void aTradeSwapsBothOffersOnceBothConfirm() {
        // Both players work in one trade session, with "as" switching who clicks. The Seller's
        // final click comes after the Buyer has acted, so the swap happens only once both sides
        // have confirmed.
        List<String> out = Game.run("login Buyer", "give dirt 5", "login Seller", "give diamond 2", "/trade Buyer",
                "click 81", "click 0", "as Buyer", "click 81", "click 5", "click 51", "as Seller", "click 47");
        // Exactly one completion line goes to each player, the Seller's first.
        assertEquals(List.of("[chat Seller] Trade completed with Buyer.", "[chat Buyer] Trade completed with Seller."),
                out.stream().filter(l -> l.contains("Trade")).toList());
        // Each side now holds the item the other side offered.
        assertTrue(Game.get().player("Buyer").m_150109_().m_36063_(Items.f_42415_.m_7968_()));
        assertTrue(Game.get().player("Seller").m_150109_().m_36063_(Items.f_42329_.m_7968_()));
    }

    @Test
    void aRemoteClientBuildsItsTradeMenuFromTheBufferAlone() {
        Game.run("login Near", "login Far");
        List<FriendlyByteBuf> sent = new ArrayList<>();
        NetworkHooks.ClientMenuOpener opener = NetworkHooks.clientMenuOpener;
        // Captures the buffers sent to clients instead of opening menus; the finally block
        // restores the opener for later tests.
        NetworkHooks.clientMenuOpener = (player, type, windowId, title, data) -> sent.add(data);
        try {
            Game.run("/trade Near");
        } finally {
            NetworkHooks.clientMenuOpener = opener;
        }
        // The trade closes, so this process no longer holds the session, as a remote client never does.
        Game.get().player("Far").m_6915_();
        // The second captured buffer names Far as the other trader, so it is the one built for
        // Near.
        TradeMenu menu = TradeMenu.fromNetwork(1, Game.get().player("Near").m_150109_(), sent.get(1));
        assertEquals("Far", menu.getOtherName());
    }

    @Test
    void theMarketSpendsOverworldMoneyFromAnyDimension() {
        // Ten coins worth 10 each exchange into 100 Money, and the single Diamond costs exactly
        // that, leaving 0.
        List<String> out = Game.run("login Shopper", "give createdeco:netherite_coin 10", "/money exchange",
                "tp the_nether 0 5 0", "/market", "click 0", "/money balance");
        assertTrue(out.contains("[chat Shopper] Bought Diamond for 100 Money."), out::toString);
        assertEquals("[chat Shopper] Your money balance: 0", out.get(out.size() - 1));
    }
}
