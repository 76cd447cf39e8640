/*
 * Checks that a Create contraption keeps the 3×3 square of chunks around it force-loaded, and that
 * the next refresh after it is gone releases them. It also checks that forced chunks are saved to
 * the dimension's chunks.dat and released after a restart when no contraption claims them. Each
 * check runs 100 ticks so the refresh can happen.
 */
package com.evrotia.kineticcommerce.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
        // 2040 / 16 = 127.5 → chunk 127, so the square spans chunks 126 to 128 on both axes.
        for (int x = 126; x <= 128; x++) for (int z = 126; z <= 128; z++) square.add(new ChunkPos(x, z));
        Game.run("login EvTrain", "tp the_end 2040 -60 2040", "summon create:contraption 2040 -60 2040 EvCart", "tick 100");
        assertTrue(end.getForcedChunks().containsAll(square), end.getForcedChunks()::toString);
        // Create disassembles the contraption: the next refresh releases its chunks.
        end.entities().stream().filter(e -> e.getPlainName().equals("EvCart")).forEach(Entity::m_146870_);
        Game.run("as EvTrain", "tick 100");
        assertFalse(end.getForcedChunks().stream().anyMatch(square::contains), end.getForcedChunks()::toString);
    }

    @Test
    void chunksForcedBeforeARestartAreReleasedOnceNoContraptionClaimsThem() throws Exception {
        Path dir = Path.of("restart");
        // Starts from an empty folder so no earlier save affects the counts.
        Game.delete(dir);
        Files.createDirectories(dir);
        Game.start(dir, "login EvRestart", "tp the_end 2040 -60 2040", "summon create:contraption 2040 -60 2040 EvCart", "tick 100");
        File forced = dir.resolve("world/DIM1/data/chunks.dat").toFile();
        // Tag type 10 is an NBT compound, and the 9 entries are the 3×3 square.
        assertEquals(9, NbtIo.readCompressed(forced).m_128469_("data").m_128437_("Forced", 10).size());
        // The world comes back without the contraption.
        Game.start(dir, "login EvRestart", "tick 100");
        assertEquals(0, NbtIo.readCompressed(forced).m_128469_("data").m_128437_("Forced", 10).size());
    }
}
