package com.evrotia.kineticcommerce.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CommandHandlerTest {
    @Test
    void adminToolsAreForOperatorsUnderBothRoots() throws Exception {
        Path scripts = Game.get().gameDir.resolve("kubejs/server_scripts");
        Files.createDirectories(scripts);
        Files.writeString(scripts.resolve("main.js"), "// startup");
        List<String> out = Game.run("login Guest", "/kc admin kubejs list", "as Steve", "/kinetic admin kubejs list", "/kc admin kubejs reload");
        assertTrue(out.contains("[chat Guest] kc admin<--[HERE]"), out::toString);
        assertTrue(out.contains("[chat Steve] [dir] server_scripts"), out::toString);
        assertTrue(out.contains("[chat Steve] Reloaded 1 server script(s): main.js"), out::toString);
    }

    @Test
    void editTakesAQuotedPathBeforeItsTextAndAGreedyOneLast() {
        List<String> out = Game.run("as Steve", "/edit append \"server_scripts/notes/a.js\" let x = 1;",
                "/edit read server_scripts/notes/a.js", "/edit delete server_scripts/notes/a.js", "/edit read server_scripts/notes/a.js");
        assertTrue(out.contains("[chat Steve] 2: let x = 1;"), out::toString);
        assertEquals("[chat Steve] That KubeJS file does not exist.", out.get(out.size() - 1));
    }

    @Test
    void aTradeSwapsBothOffersOnceBothConfirm() {
        List<String> out = Game.run("login Buyer", "give dirt 5", "login Seller", "give diamond 2", "/trade Buyer",
                "click 81", "click 0", "as Buyer", "click 81", "click 5", "click 51", "as Seller", "click 47");
        assertEquals(List.of("[chat Seller] Trade completed with Buyer.", "[chat Buyer] Trade completed with Seller."),
                out.stream().filter(l -> l.contains("Trade")).toList());
        assertTrue(Game.get().player("Buyer").m_150109_().m_36063_(Items.f_42415_.m_7968_()));
        assertTrue(Game.get().player("Seller").m_150109_().m_36063_(Items.f_42329_.m_7968_()));
    }

    @Test
    void theMarketSpendsOverworldMoneyFromAnyDimension() {
        List<String> out = Game.run("login Shopper", "give createdeco:netherite_coin 10", "/money exchange",
                "tp the_nether 0 5 0", "/market", "click 0", "/money balance");
        assertTrue(out.contains("[chat Shopper] Bought Diamond for 100 Money."), out::toString);
        assertEquals("[chat Shopper] Your money balance: 0", out.get(out.size() - 1));
    }
}
