// Stand-in for Minecraft 1.20.1: LiquidBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/** A fluid in block form: level 0 is the source, 1-15 flowing. */
public class LiquidBlock extends Block implements BucketPickup {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL);
    }

    public FlowingFluid getFluid() { return fluid; }

    @Override
    public FluidState m_5888_(BlockState state) {
        // The game caps the level at 8 through a cached list of fluid states, so levels 8 to 15
        // share one state. This stub passes each level from 1 to 15 straight to getFlowing.
        int level = state.m_61143_(LEVEL);
        return level == 0 ? fluid.getSource() : fluid.getFlowing(level);
    }

    @Override
    public ItemStack m_142598_(Level level, BlockPos pos, BlockState state) {
        if (state.m_61143_(LEVEL) != 0) return ItemStack.f_41583_;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        Item bucket = fluid.getBucket();
        return bucket == null ? ItemStack.f_41583_ : new ItemStack(bucket);
    }
}
