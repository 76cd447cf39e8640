// Stand-in for Minecraft 1.20.1: SpawnerBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnerBlock extends BaseEntityBlock {
    public SpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpawnerBlockEntity(pos, state);
    }

    /** A spawn egg used on the spawner sets the entity it spawns. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The game's SpawnerBlock has no use override, because the spawn egg's own use handler
        // sets the spawner's entity. This stub does that work here instead.
        if (!(player.m_21120_(hand).m_41720_() instanceof SpawnEggItem egg) || !(level.m_7702_(pos) instanceof SpawnerBlockEntity spawner)) return InteractionResult.PASS;
        spawner.setEntityId(ForgeRegistries.ENTITY_TYPES.getKey(egg.getType()).toString());
        return InteractionResult.SUCCESS;
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
}
