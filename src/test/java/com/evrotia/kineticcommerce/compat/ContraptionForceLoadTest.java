package com.evrotia.kineticcommerce.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

/** E11: Create contraptions keep the chunks around them force-loaded (player EvTrain, the end near x 2040). */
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
}
