/*
 * Turns nearby dropped items into recipe outputs, feeding them in by a fan and pulling stray items
 * toward the block. Each server tick it pulls item entities within three blocks toward its centre.
 * Then, once a cooldown runs out, it converts the entities in the space a Create fan blows into
 * using BlackHoleProcessingRecipe results. With no fan, it instead converts an Items.f_42329_
 * stack held in its one-slot inventory. Any adjacent DyingStar, Supernova or WhiteHole block
 * halves cooldowns, doubles the pull and changes particles, and every processed entity credits a
 * nearby player's stats and challenges. A toggled humming flag drives sound on the server and
 * particles on clients.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.DyingStarBlock;
import com.evrotia.kineticcommerce.block.SupernovaBlock;
import com.evrotia.kineticcommerce.block.WhiteHoleBlock;
import com.evrotia.kineticcommerce.helper.ChallengeTracker;
import com.evrotia.kineticcommerce.helper.MiscHelpers;
import com.evrotia.kineticcommerce.recipe.BlackHoleProcessingRecipe;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class BlackHoleBlockEntity extends BlockEntity {
	/**
	 * Used only for the inventory conversion; the fan path takes its cooldown from the matched
	 * recipe instead.
	 */
	private static final int PROCESS_INTERVAL_TICKS = 10;
	private static final double MAGNET_RADIUS = 3.0;
	private static final double MAGNET_STRENGTH = 0.03;

	/**
	 * Every slot change runs m_6596_, the same call the other mutators make after changing state.
	 */
	private final ItemStackHandler inventory = new ItemStackHandler(1) {
		@Override
		protected void onContentsChanged(int slot) {
			BlackHoleBlockEntity.this.m_6596_();
		}
	};
	private final LazyOptional<IItemHandler> inventoryCapability = LazyOptional.of(() -> inventory);

	/**
	 * Counts down by one per server tick, and no processing happens while it is above zero.
	 */
	private int processCooldown;
	private boolean humming;

	public BlackHoleBlockEntity(BlockPos pos, BlockState state) {
		super(ModRegistration.BLACK_HOLE_BE.get(), pos, state);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, BlackHoleBlockEntity be) {
		// humming here is the client's copy, which comes from the sync tag sent after toggleHum.
		if (be.humming && level.f_46441_.m_188503_(20) == 0) {
			double cx = pos.m_123341_() + 0.5;
			double cy = pos.m_123342_() + 0.5;
			double cz = pos.m_123343_() + 0.5;
			level.m_7106_(ParticleTypes.f_123810_, cx, cy + 0.3, cz, 0, 0.05, 0);
		}
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, BlackHoleBlockEntity blockEntity) {
		blockEntity.tick();
	}

	private void tick() {
		if (f_58857_ == null || f_58857_.m_5776_()) return;

		if (humming && f_58857_.f_46441_.m_188503_(100) == 0) {
			f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11737_, SoundSource.BLOCKS, 0.3f, 0.1f);
		}

		// Pulling and the multiblock check run before the cooldown test, so they happen every tick
		// even while processing waits.
		pullNearbyItems();
		checkMultiblock();

		if (processCooldown > 0) {
			processCooldown--;
			return;
		}

		Direction airflow = findFanAirflow();
		// Without a qualifying fan, only the stored slot is converted, and the item count is kept.
		// The cooldown becomes 5 ticks when a stellar neighbour is present and 10 otherwise.
		if (airflow == null) {
			ItemStack stack = inventory.getStackInSlot(0);
			if (!stack.m_41619_() && stack.m_150930_(Items.f_42329_)) {
				boolean hasMultiblock = hasNearbyStellarBlocks();
				inventory.setStackInSlot(0, new ItemStack(Items.f_42276_, stack.m_41613_()));
				processCooldown = hasMultiblock ? PROCESS_INTERVAL_TICKS / 2 : PROCESS_INTERVAL_TICKS;
				return;
			}
			return;
		}

		// Only item entities inside the single block space next to this one, in the direction
		// findFanAirflow returned, are processed.
		BlockPos scanPos = f_58858_.m_121945_(airflow);
		AABB aabb = new AABB(scanPos);
		List<ItemEntity> items = f_58857_.m_6443_(ItemEntity.class, aabb, e -> !e.m_213877_());
		if (items.isEmpty()) return;

		boolean hasMultiblock = hasNearbyStellarBlocks();
		RecipeManager rm = f_58857_.m_7465_();
		// Each recipe is checked against its first ingredient and first result only. Recipes are
		// tried in list order, and the first match with a non-empty result wins through the break.
		List<BlackHoleProcessingRecipe> recipes = rm.m_44013_(BlackHoleProcessingRecipe.TYPE);

		for (ItemEntity itemEntity : items) {
			ItemStack stack = itemEntity.m_32055_();
			for (BlackHoleProcessingRecipe recipe : recipes) {
				if (recipe.m_7527_().isEmpty()) continue;
				if (!recipe.m_7527_().get(0).test(stack)) continue;
				ItemStack result = recipe.getResults().isEmpty() ? ItemStack.f_41583_ : recipe.getResults().get(0).m_41777_();
				// A match whose result is empty is skipped, and the loop moves on to the next
				// recipe.
				if (!result.m_41619_()) {
					// The output scales with the whole entity stack. For example, a result of 2
					// with 32 input items gives 64. Past the item's stack size the rest goes to new
					// entities at the same spot, a full stack each.
					result.m_41764_(result.m_41613_() * stack.m_41613_());
					ItemStack rest = result.m_41777_();
					itemEntity.m_32045_(rest.m_41620_(rest.m_41741_()));
					while (!rest.m_41619_()) f_58857_.m_7967_(new ItemEntity(f_58857_, itemEntity.m_20185_(), itemEntity.m_20186_(), itemEntity.m_20189_(), rest.m_41620_(rest.m_41741_())));
					// Every entity in the box is handled in the same tick, so the cooldown left
					// afterwards is the one from the last converted entity. With a stellar
					// neighbour it is halved by integer division, so 25 becomes 12.
					processCooldown = hasMultiblock ? recipe.getProcessingTime() / 2 : recipe.getProcessingTime();
					if (f_58857_ instanceof ServerLevel serverLevel) {
						double cx = f_58858_.m_123341_() + 0.5;
						double cy = f_58858_.m_123342_() + 0.5;
						double cz = f_58858_.m_123343_() + 0.5;
						// The dust is purple with a stellar neighbour and black without, and the
						// neighbour also adds the third burst.
						Vector3f color = hasMultiblock ? new Vector3f(0.5f, 0f, 1f) : new Vector3f(0f, 0f, 0f);
						serverLevel.m_8767_(new DustParticleOptions(color, 1.0f), cx, cy, cz, 8, 0.2, 0.2, 0.2, 0.01);
						serverLevel.m_8767_(ParticleTypes.f_123762_, cx, cy, cz, 4, 0.15, 0.15, 0.15, 0.01);
						if (hasMultiblock) {
							serverLevel.m_8767_(ParticleTypes.f_123808_, cx, cy, cz, 8, 0.3, 0.3, 0.3, 0.5);
						}
					}
					// stack is still the object read before m_32045_ replaced the entity's item,
					// so the input count reported is the original one. result holds the full
					// scaled count, because only its copy rest was split.
					awardAchievementsForProcessing(stack, result);
					break;
				}
			}
		}
	}

	private void pullNearbyItems() {
		if (f_58857_ == null) return;
		// The box extends three blocks beyond the block, and distances are measured from its
		// centre.
		AABB area = new AABB(f_58858_).m_82400_(MAGNET_RADIUS);
		List<ItemEntity> items = f_58857_.m_6443_(ItemEntity.class, area, e -> !e.m_213877_() && e.m_6084_());
		double cx = f_58858_.m_123341_() + 0.5;
		double cy = f_58858_.m_123342_() + 0.5;
		double cz = f_58858_.m_123343_() + 0.5;
		boolean hasMultiblock = hasNearbyStellarBlocks();
		double strength = hasMultiblock ? MAGNET_STRENGTH * 2 : MAGNET_STRENGTH;
		for (ItemEntity item : items) {
			double dx = cx - item.m_20185_();
			double dy = cy - item.m_20186_();
			double dz = cz - item.m_20189_();
			double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (dist < 0.5) continue;
			// Beyond one block the added velocity has a size exactly equal to strength, pointing
			// at the centre. For example, an item 3 blocks away on x gets a factor of 0.01 and
			// 0.03 added to its x velocity. Closer than one block the push shrinks with distance,
			// and under 0.5 it stops entirely.
			double factor = strength / Math.max(dist, 1.0);
			item.m_20334_(
				item.m_20184_().f_82479_ + dx * factor,
				item.m_20184_().f_82480_ + dy * factor,
				item.m_20184_().f_82481_ + dz * factor
			);
			item.f_19812_ = true;
		}
	}

	/**
	 * Any one of the three block types on any of the six faces is enough. This is looser than
	 * checkMultiblock, which needs all three.
	 */
	private boolean hasNearbyStellarBlocks() {
		if (f_58857_ == null) return false;
		for (Direction dir : Direction.values()) {
			BlockPos neighbor = f_58858_.m_121945_(dir);
			BlockState state = f_58857_.m_8055_(neighbor);
			Block block = state.m_60734_();
			if (block instanceof DyingStarBlock ||
				block instanceof SupernovaBlock ||
				block instanceof WhiteHoleBlock) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The only effect is occasional particles; the result does not feed into processing speed.
	 */
	private void checkMultiblock() {
		if (f_58857_ == null || !(f_58857_ instanceof ServerLevel serverLevel)) return;
		boolean hasDying = false;
		boolean hasSuper = false;
		boolean hasWhite = false;
		for (Direction dir : Direction.values()) {
			BlockPos neighbor = f_58858_.m_121945_(dir);
			Block block = f_58857_.m_8055_(neighbor).m_60734_();
			if (block instanceof DyingStarBlock) hasDying = true;
			if (block instanceof SupernovaBlock) hasSuper = true;
			if (block instanceof WhiteHoleBlock) hasWhite = true;
		}
		if (hasDying && hasSuper && hasWhite) {
			if (f_58857_.f_46441_.m_188503_(100) == 0) {
				double cx = f_58858_.m_123341_() + 0.5;
				double cy = f_58858_.m_123342_() + 0.5;
				double cz = f_58858_.m_123343_() + 0.5;
				serverLevel.m_8767_(ParticleTypes.f_123810_, cx, cy, cz, 5, 0.5, 0.5, 0.5, 0.1);
			}
		}
	}

	private void awardAchievementsForProcessing(ItemStack input, ItemStack output) {
		if (!(f_58857_ instanceof ServerLevel serverLevel)) return;
		// The first player the query returns inside a box reaching 10 blocks out gets the credit,
		// and that player need not be the closest one.
		AABB aabb = new AABB(f_58858_).m_82400_(10.0);
		List<ServerPlayer> players = serverLevel.m_45976_(ServerPlayer.class, aabb);
		if (players.isEmpty()) return;
		ServerPlayer player = players.get(0);

		MiscHelpers.addStatFor(player.m_20148_(), serverLevel, "items_blackholed", input.m_41613_());
		ChallengeTracker.awardChallenge(player, "into_the_void");

		// The counters live in the player's persistent data under prefixed keys and add up across
		// every processing call. Once a threshold is reached, awardChallenge is called again on
		// every later call.
		String alchemistKey = ModConstants.CHALLENGE_PREFIX + "BlackHoleProcessed";
		int processed = player.getPersistentData().m_128451_(alchemistKey);
		processed += input.m_41613_();
		player.getPersistentData().m_128405_(alchemistKey, processed);
		if (processed >= 100) {
			ChallengeTracker.awardChallenge(player, "alchemist");
		}

		// The iron count uses the full scaled output, which can exceed one stack. For example, a
		// result of 2 with 64 inputs adds 128.
		if (output.m_150930_(Items.f_42416_)) {
			String ironKey = ModConstants.CHALLENGE_PREFIX + "BlackHoleIron";
			int ironProduced = player.getPersistentData().m_128451_(ironKey);
			ironProduced += output.m_41613_();
			player.getPersistentData().m_128405_(ironKey, ironProduced);
			if (ironProduced >= 64) {
				ChallengeTracker.awardChallenge(player, "iron_rush");
			}
		}

		// Needs 64 or more items in one entity's stack within a single conversion.
		if (input.m_41613_() >= 64) {
			ChallengeTracker.awardChallenge(player, "black_hole_processor");
		}
	}

	/**
	 * Checks the four horizontal neighbours for a block registered under the create namespace
	 * whose path contains "fan", and returns the result for the first one that qualifies.
	 */
	private Direction findFanAirflow() {
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			BlockPos neighborPos = f_58858_.m_121945_(dir);
			BlockState neighborState = f_58857_.m_8055_(neighborPos);
			ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(neighborState.m_60734_());
			if (blockId != null && "create".equals(blockId.m_135827_())) {
				String path = blockId.m_135815_();
				if (path.contains("fan")) {
					Direction fanFacing = null;
					if (neighborState.m_61138_(BlockStateProperties.f_61372_)) {
						fanFacing = neighborState.m_61143_(BlockStateProperties.f_61372_);
					} else if (neighborState.m_61138_(BlockStateProperties.f_61374_)) {
						fanFacing = neighborState.m_61143_(BlockStateProperties.f_61374_);
					}
					Direction expected = dir.m_122424_();
					// A fan that has neither facing property is accepted whatever way it points.
					if (fanFacing == null || fanFacing == expected) {
						return expected;
					}
				}
			}
		}
		return null;
	}

	public void toggleHum() {
		humming = !humming;
		m_6596_();
		// Clients spawn the hum particles from their own copy, so the new flag is sent to them.
		if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
	}

	public boolean isHumming() {
		return humming;
	}

	public ItemStack getStoredStack() {
		return inventory.getStackInSlot(0);
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		// The same single-slot handler is exposed for every side, including a null side.
		if (cap == ForgeCapabilities.ITEM_HANDLER) {
			return inventoryCapability.cast();
		}
		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		// Invalidating the handler lets outside holders of the capability know it is gone once the
		// block entity is removed.
		inventoryCapability.invalidate();
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	@Override
	public CompoundTag m_5995_() {
		// The sync tag carries Humming only; the stored stack stays on the server.
		CompoundTag tag = super.m_5995_();
		tag.m_128379_("Humming", humming);
		return tag;
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		// The saved tag holds the inventory and humming, and the sync tag holds humming only.
		tag.m_128365_("Inventory", inventory.serializeNBT());
		tag.m_128379_("Humming", humming);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// A tag without Inventory leaves the current slot contents as they are.
		if (tag.m_128441_("Inventory")) {
			inventory.deserializeNBT(tag.m_128469_("Inventory"));
		}
		humming = tag.m_128471_("Humming");
	}
}
