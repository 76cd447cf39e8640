// Stand-in for Minecraft 1.20.1: Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(s -> s.m_280555_() || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> s.m_280555_() || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        /** Whether the state counts as the top of the column for this heightmap. */
        public boolean blocks(BlockState state) { return opaque.test(state); }
    }
}
