// Stand-in for Minecraft 1.20.1: Block.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.m_49959_(this.f_49792_.m_61090_());
    }

    /** createBlockStateDefinition: subclasses add their properties. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** getStateForPlacement */
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** animateTick: client-side display ticks. */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** playerWillDestroy: called before the player's break removes the block. */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {}

    /** getFluidState for one of this block's states. */
    public FluidState m_5888_(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    /** asItem: the item registered under the block's id, else a plain block item. */
    @Override
    public Item m_5456_() {
        if (item == null) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
            Item found = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
            // When no item has the block's id, a new unregistered BlockItem is made and kept,
            // where vanilla gives air.
            item = found != null ? found : new BlockItem(this, new Item.Properties());
        }
        return item;
    }

    /** popResource: drops the stack as an item entity at the block. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Drops even when the doTileDrops game rule is off, and the item gets no pickup delay,
        // unlike vanilla.
        if (level.m_5776_() || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    public boolean isAir() { return properties.isAir(); }

    public boolean hasCollision() { return properties.hasCollision(); }

    public VoxelShape collisionShape() {
        return hasCollision() ? new VoxelShape(List.of(new AABB(new BlockPos(0, 0, 0)))) : new VoxelShape(List.of());
    }

    public String idString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    @Override
    public String toString() { return "Block{" + idString() + "}"; }
}
