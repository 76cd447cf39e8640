package com.evrotia.kineticcommerce.network;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Packets 0-2 travel from the server to the acting player's client and are handled there. */
class ClientPacketsTest {
    @Test
    void moneyMusicToastAndSoundsPacketsAreHandledOnTheClient() throws Exception {
        List<String> out = Game.run("login CliNet", "give createdeco:brass_coin 2", "/money exchange", "hud",
                "/toggle", "click 24", "click 23", "close");
        // Packet 2 sets the HUD's balance; packet 0's client handler prints its own line; packet 1 is saved silently.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[hud] text \\d+,5 Money: 10")), out::toString);
        assertTrue(out.contains("[chat CliNet] Kinetic Music toasts are now hidden."), out::toString);
        String settings = Files.readString(Game.get().gameDir.resolve("config/kineticcommerce-client.properties"));
        assertTrue(settings.contains("musicToasts=false") && settings.contains("kineticSounds=false"), settings);
        out = Game.run("/toggle", "click 24", "click 23", "close");
        assertTrue(out.contains("[chat CliNet] Kinetic Music toasts are now shown."), out::toString);
    }
}
