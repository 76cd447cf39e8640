// Stand-in for Minecraft 1.20.1: BlockEntityType.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<BeaconBlockEntity> BEACON =
            register("beacon", Builder.m_155273_(BeaconBlockEntity::new, Blocks.f_50273_).m_58966_(null));
    public static final BlockEntityType<SpawnerBlockEntity> SPAWNER =
            register("mob_spawner", Builder.m_155273_(SpawnerBlockEntity::new, Blocks.f_50085_).m_58966_(null));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String path, BlockEntityType<T> type) {
        // The game registers vanilla types in BuiltInRegistries.BLOCK_ENTITY_TYPE, not in the
        // Forge registry.
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    /** create */
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    /** isValid: the block is one this type was built for. */
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of(factory, blocks...) */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            // Set.of throws IllegalArgumentException when a block is listed twice. The game's
            // builder uses ImmutableSet.copyOf, which keeps a single copy instead.
            return new Builder<>(factory, Set.of(blocks));
        }

        /** build(dataFixerType); the data fixer type is not used here (the mod passes null). */
        public BlockEntityType<T> m_58966_(Object dataFixerType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
