// Stand-in for Forge 47: BlockEvent.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    /**
     * This returns a Level, where Forge's BlockEvent gives a LevelAccessor.
     */
    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Fired before a player breaks a block; canceling keeps the block. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        /**
         * Unlike Forge's BreakEvent, it has no experience-to-drop value.
         */
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /** Fired after an entity placed a block; canceling undoes the placement. */
    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        /**
         * Unlike Forge's EntityPlaceEvent, it takes no block snapshot or placed-against state.
         */
        public EntityPlaceEvent(Level level, BlockPos pos, BlockState placedBlock, Entity entity) {
            super(level, pos, placedBlock);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }
}
