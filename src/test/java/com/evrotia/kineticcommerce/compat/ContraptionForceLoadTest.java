package com.evrotia.kineticcommerce.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.nbt.NbtIo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

/** E11: Create contraptions keep the chunks around them force-loaded (player EvTrain, the end near x 2040), also across a restart. */
class ContraptionForceLoadTest {
    @Test
    void aContraptionForceLoadsTheChunksAroundItUntilItIsGone() {
        ServerLevel end = Game.get().level("the_end");
        List<ChunkPos> square = new ArrayList<>();
        for (int x = 126; x <= 128; x++) for (int z = 126; z <= 128; z++) square.add(new ChunkPos(x, z));
        Game.run("login EvTrain", "tp the_end 2040 -60 2040", "summon create:contraption 2040 -60 2040 EvCart", "tick 100");
        assertTrue(end.getForcedChunks().containsAll(square), end.getForcedChunks()::toString);
        // Create disassembles the contraption: the next refresh releases its chunks.
        end.entities().stream().filter(e -> e.getPlainName().equals("EvCart")).forEach(Entity::m_146870_);
        Game.run("as EvTrain", "tick 100");
        assertFalse(end.getForcedChunks().stream().anyMatch(square::contains), end.getForcedChunks()::toString);
    }

    /** The README's start in a process of its own, working in dir, fed the console lines. */
    private static void start(Path dir, String... lines) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "net.minecraft.client.main.Main").directory(dir.toFile())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        assertEquals(0, game.waitFor());
    }

    @Test
    void chunksForcedBeforeARestartAreReleasedOnceNoContraptionClaimsThem() throws Exception {
        Path dir = Path.of("restart");
        if (Files.exists(dir)) try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        Files.createDirectories(dir);
        start(dir, "login EvRestart", "tp the_end 2040 -60 2040", "summon create:contraption 2040 -60 2040 EvCart", "tick 100");
        File forced = dir.resolve("world/DIM1/data/chunks.dat").toFile();
        assertEquals(9, NbtIo.readCompressed(forced).m_128469_("data").m_128437_("Forced", 10).size());
        // The world comes back without the contraption.
        start(dir, "login EvRestart", "tick 100");
        assertEquals(0, NbtIo.readCompressed(forced).m_128469_("data").m_128437_("Forced", 10).size());
    }
}
