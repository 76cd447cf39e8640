// Stand-in for Minecraft 1.20.1: BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/** The overridable block hooks and the block's construction properties. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** use: right-click on the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** attack: left-click on the block. */
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {}

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}

    /** onPlace: after the state at pos became this state (server side). */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    /** onRemove: the state at pos was replaced by newState (server side); drops the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The game also checks that the old state has a block entity before it removes one.
        if (!state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}

    /** hasAnalogOutputSignal */
    public boolean m_7278_(BlockState state) { return false; }

    /** getAnalogOutputSignal */
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean randomTicks;
        boolean hasCollision = true;
        boolean air;
        float destroyTime;
        float explosionResistance;

        public Properties() {}

        /** copy(block): the other block's properties as a starting point. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties src = block.properties, p = new Properties();
            p.mapColor = src.mapColor;
            p.lightEmission = src.lightEmission;
            p.randomTicks = src.randomTicks;
            p.hasCollision = src.hasCollision;
            p.air = src.air;
            p.destroyTime = src.destroyTime;
            p.explosionResistance = src.explosionResistance;
            return p;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }

        /** randomTicks */
        public Properties m_60977_() { this.randomTicks = true; return this; }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength(value) */
        public Properties m_60978_(float value) { return m_60913_(value, value); }

        public Properties noCollision() { this.hasCollision = false; return this; }

        /**
         * In the game, air() only marks the block as air and collision is turned off by a separate
         * call. This stub clears collision here as well.
         */
        public Properties air() { this.air = true; this.hasCollision = false; return this; }

        public MapColor mapColor() { return mapColor; }
        public int lightEmission(BlockState state) { return lightEmission.applyAsInt(state); }
        public boolean isRandomlyTicking() { return randomTicks; }
        public boolean hasCollision() { return hasCollision; }
        public boolean isAir() { return air; }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
    }
}
