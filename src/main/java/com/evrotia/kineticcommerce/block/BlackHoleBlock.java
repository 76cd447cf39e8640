/*
 * Block for a BlackHoleBlockEntity that ticks on both sides, with its visuals, item conversion and
 * chat help handled in the block. On the client, random display ticks draw a ring of dust. When
 * getFanAirflowDirection finds a matching fan beside the block, they also draw a stream of
 * particles along that fan's airflow. On the server, clicks toggle humming on the entity or list
 * BlackHoleProcessingRecipe entries, and item entities of one item inside the block turn into
 * another. A player breaking the block drops the entity's stored stack.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.BlackHoleBlockEntity;
import com.evrotia.kineticcommerce.recipe.BlackHoleProcessingRecipe;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class BlackHoleBlock extends BaseEntityBlock {

    public BlackHoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Display ticks only produce visuals, so the server side returns at once.
        if (!level.m_5776_()) return;

        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 0.5;
        double cz = pos.m_123343_() + 0.5;

        // Swirling purple wisps around the core
        for (int i = 0; i < 3; i++) {
            // Each of the three wisps sits at a random angle, between 0.3 and 0.7 from the centre,
            // with its height offset by up to 0.15.
            double angle = random.m_188500_() * 2 * Math.PI;
            double radius = 0.3 + random.m_188500_() * 0.4;
            double px = cx + radius * Math.cos(angle);
            double pz = cz + radius * Math.sin(angle);
            level.m_7106_(new DustParticleOptions(new Vector3f(0.1F, 0.0F, 0.2F), 0.8F),
                    px, cy + (random.m_188500_() - 0.5) * 0.3, pz, 0, 0, 0);
        }

        // Void particles blown in the fan's airflow direction
        Direction airflowDir = getFanAirflowDirection(level, pos);
        // If no matching fan is beside the block, no airflow particles are drawn this tick.
        if (airflowDir == null) return;

        double speed = 0.08;
        // Velocity is 0.08 times the airflow's x or z step, plus up to 0.015 of jitter on each
        // axis. For airflow toward negative x, vx lands between -0.095 and -0.065 and vz between
        // -0.015 and 0.015.
        double vx = airflowDir.m_122429_() * speed + (random.m_188500_() - 0.5) * 0.03;
        double vy = (random.m_188500_() - 0.5) * 0.03;
        double vz = airflowDir.m_122431_() * speed + (random.m_188500_() - 0.5) * 0.03;

        for (int i = 0; i < 4; i++) {
            double offsetX = (random.m_188500_() - 0.5) * 0.25;
            double offsetY = (random.m_188500_() - 0.5) * 0.25;
            double offsetZ = (random.m_188500_() - 0.5) * 0.25;
            // The four particles spawn within 0.125 of the centre on each axis and share one
            // velocity, so they drift as a group.
            level.m_7106_(new DustParticleOptions(new Vector3f(0.0F, 0.0F, 0.0F), 1.0F),
                    cx + offsetX, cy + offsetY, cz + offsetZ,
                    vx, vy, vz);
        }

        // One slower particle drifting with the airflow
        level.m_7106_(ParticleTypes.f_123762_, cx, cy, cz,
                vx * 0.6, vy * 0.6, vz * 0.6);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports SUCCESS for every click without looking at the held item; only the
        // server checks items and can reach the super call.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        ItemStack held = player.m_21120_(hand);

        // Sneaking with this item: toggle humming
        if (player.m_6144_() && held.m_150930_(Items.f_42398_)) {
            // If the entity is missing, the click is still answered with SUCCESS and no message is
            // sent.
            if (level.m_7702_(pos) instanceof BlackHoleBlockEntity be) {
                be.toggleHum();
                boolean humming = be.isHumming();
                // The message is chosen from the state read back after toggling.
                player.m_5661_(Component.m_237113_(humming ?
                        "\u00a75The star begins to hum..." :
                        "\u00a77The humming stops."), true);
            }
            return InteractionResult.SUCCESS;
        }

        // Any of these items: list the black hole recipes
        if (held.m_150930_(Items.f_42517_) || held.m_150930_(Items.f_42614_) || held.m_150930_(Items.f_42615_)) {
            // Each listed recipe shows only the first matching stack of its first ingredient and
            // its first result with that result's count. Recipes with no ingredients, no results
            // or an empty first ingredient are skipped without notice, so the header can print
            // with nothing under it.
            var recipes = level.m_7465_().m_44013_(BlackHoleProcessingRecipe.TYPE);
            if (recipes.isEmpty()) {
                player.m_5661_(Component.m_237113_("\u00a77No recipes found."), false);
            } else {
                player.m_5661_(Component.m_237113_("\u00a75=== Black Hole Recipes ==="), false);
                for (var recipe : recipes) {
                    if (recipe.m_7527_().isEmpty() || recipe.getResults().isEmpty()) continue;
                    var input = recipe.m_7527_().get(0).m_43908_();
                    if (input.length == 0) continue;
                    var output = recipe.getResults().get(0);
                    player.m_5661_(Component.m_237113_("\u00a77" + input[0].m_41786_().getString()
                            + " \u00a78\u2192 \u00a77" + output.m_41613_() + "x " + output.m_41786_().getString()), false);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // Other clicks fall through to the base block behaviour.
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BlackHoleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides get a ticker, but the helper gives one only when type is the registered black
        // hole entity type, and null otherwise.
        if (level.m_5776_()) {
            return m_152132_(type, ModRegistration.BLACK_HOLE_BE.get(),
                    (lvl, pos, st, be) -> BlackHoleBlockEntity.clientTick(lvl, pos, st, be));
        }
        return m_152132_(type, ModRegistration.BLACK_HOLE_BE.get(),
                (lvl, pos, st, be) -> BlackHoleBlockEntity.serverTick(lvl, pos, st, be));
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.m_7892_(state, level, pos, entity);
        if (level.m_5776_()) return;
        // Only item entities on the server are converted; other entities get just the base
        // handling.
        if (!(entity instanceof ItemEntity itemEntity)) return;

        ItemStack stack = itemEntity.m_32055_();
        if (stack.m_150930_(Items.f_42329_)) {
            // The stack is replaced by a new stack of the other item with the same count, so 12
            // items become 12 of the new item and no extra data on the old stack carries over.
            // Since the new item fails the test above, each item entity converts once.
            itemEntity.m_32045_(new ItemStack(Items.f_42276_, stack.m_41613_()));
            // Spawn dust/smoke particles when the item is converted
            if (level instanceof ServerLevel serverLevel) {
                double cx = pos.m_123341_() + 0.5;
                double cy = pos.m_123342_() + 0.5;
                double cz = pos.m_123343_() + 0.5;
                // These server particles go out to clients: 8 dust particles spread 0.2 on each
                // axis and 4 of a second type spread 0.15, both at speed 0.01.
                serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.0F, 0.0F, 0.0F), 1.0F),
                        cx, cy, cz, 8, 0.2, 0.2, 0.2, 0.01);
                serverLevel.m_8767_(ParticleTypes.f_123762_, cx, cy, cz, 4, 0.15, 0.15, 0.15, 0.01);
            }
        }
    }

    /**
     * Returns the direction air blows through this block from the first horizontal neighbour that
     * counts as a fan, or null if there is none. A neighbour counts when its registry key has the
     * namespace tested below and a path containing "fan". d points from here to the fan, so its
     * opposite points from the fan through this block. The fan qualifies when it has neither
     * direction property or faces that way. For example, a fan east of the block facing west
     * yields west, while one facing east is skipped and the search goes on.
     */
    Direction getFanAirflowDirection(Level level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = pos.m_121945_(d);
            BlockState neighborState = level.m_8055_(neighbor);
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(neighborState.m_60734_());
            if (key != null && "create".equals(key.m_135827_()) && key.m_135815_().contains("fan")) {
                Direction facing = null;
                // When a state has both direction properties, the first one is used.
                if (neighborState.m_61138_(BlockStateProperties.f_61372_)) {
                    facing = neighborState.m_61143_(BlockStateProperties.f_61372_);
                } else if (neighborState.m_61138_(BlockStateProperties.f_61374_)) {
                    facing = neighborState.m_61143_(BlockStateProperties.f_61374_);
                }
                Direction myDir = d.m_122424_();
                if (facing == null || facing == myDir) {
                    return myDir;
                }
            }
        }
        return null;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Before the block breaks, a non-empty stored stack is dropped at the block position as an
        // item.
        if (level.m_7702_(pos) instanceof BlackHoleBlockEntity be) {
            ItemStack stored = be.getStoredStack();
            if (!stored.m_41619_()) {
                m_49840_(level, pos, stored);
            }
        }
        super.m_5707_(level, pos, state, player);
    }
}
