/*
 * Stores a capped soul charge, derives a tier 0 to 4 from it, and on every 101st call of
 * serverTick gives status effects to the ServerPlayer entities found in a box whose size and
 * effect list grow with the tier. addCharge and drainCharge are the only public methods that
 * change the charge, and both recompute the tier and call m_6596_, so tier and charge stay in step
 * while the block runs. applyBeaconEffects reads that tier and charge and returns early for tier
 * 0. A one-slot item handler is exposed on every side, and charge, tier and inventory go through
 * the tag.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.DyingStarBlock;
import com.evrotia.kineticcommerce.block.SupernovaBlock;
import com.evrotia.kineticcommerce.block.WhiteHoleBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class SoulAccumulatorBlockEntity extends BlockEntity {

    /**
     * Upper bound for soulCharge; getChargeLevel maps 0..10000 onto 0..15.
     */
    private static final int MAX_CHARGE = 10000;
    /**
     * serverTick resets the timer to this value and counts it down to zero before firing, so
     * effects fire every 101 ticks, not every 100.
     */
    private static final int EFFECT_INTERVAL = 100;

    private int soulCharge;
    /**
     * Set only by recalculateTier or by loading, where the saved value is taken as it is.
     */
    private int tier; // 0-4

    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) { m_6596_(); }
    };
    private final LazyOptional<IItemHandler> inventoryCapability = LazyOptional.of(() -> inventory);

    /**
     * Not saved, so after loading it starts at 0 and the first server tick applies effects at
     * once.
     */
    private int effectTimer;

    public SoulAccumulatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistration.SOUL_ACCUMULATOR_BE.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, SoulAccumulatorBlockEntity be) { }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SoulAccumulatorBlockEntity be) {
        // Worked cycle: at tick 0 the timer is 0, effects apply and it is set to 100; ticks 1 to
        // 100 count it down to 0; tick 101 applies again.
        if (be.effectTimer <= 0) {
            be.applyBeaconEffects();
            be.effectTimer = EFFECT_INTERVAL;
        } else {
            be.effectTimer--;
        }
    }

    private void applyBeaconEffects() {
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) return;
        // Tier 0 means less than 100 charge, so nothing is given; the charge check also stops a
        // loaded tier that no longer matches an empty store.
        if (tier == 0 || soulCharge <= 0) return;

        // Radius grows by 10 per tier; a tier outside 1..4, such as one read from a tag, maps to 0
        // and the method returns below.
        int radius = switch (tier) {
            case 1 -> 10;
            case 2 -> 20;
            case 3 -> 30;
            case 4 -> 40;
            default -> 0;
        };
        if (radius == 0) return;

        AABB area = new AABB(this.f_58858_).m_82400_(radius);
        List<ServerPlayer> players = serverLevel.m_45976_(ServerPlayer.class, area);

        // 150 ticks against a 101-tick cycle leaves about 49 ticks of overlap before the next
        // renewal.
        int duration = EFFECT_INTERVAL + 50; // slightly longer than interval so effects don't flicker

        for (ServerPlayer player : players) {
            // Each higher tier gives a superset: tier 1 one effect at amplifier 0, tier 2 the same
            // effect at amplifier 1, tier 3 adds a second at amplifier 1, tier 4 adds four more at
            // amplifier 0.
            switch (tier) {
                case 1 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, duration, 0));
                case 2 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, duration, 1));
                case 3 -> {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, duration, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 1));
                }
                case 4 -> {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, duration, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, duration, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, 0));
                }
            }
        }
    }

    // --- Charge API ---

    public void addCharge(int amount) {
        // Clamped at MAX_CHARGE; for example 9,900 plus 300 stores 10,000 and the other 200 is
        // lost.
        soulCharge = Math.min(soulCharge + amount, MAX_CHARGE);
        recalculateTier();
        m_6596_();
    }

    public int drainCharge(int amount) {
        // Never takes more than is stored: with 80 stored, drainCharge(200) returns 80, leaves 0
        // and drops the tier to 0.
        int drained = Math.min(soulCharge, amount);
        soulCharge -= drained;
        recalculateTier();
        m_6596_();
        return drained;
    }

    public int getCharge() { return soulCharge; }

    /**
     * Scales to 0..15 and truncates: 2,500 charge gives 0.25 × 15 = 3.75, returned as 3; only a
     * full 10,000 gives 15.
     */
    public int getChargeLevel() { return (int) ((soulCharge / (float) MAX_CHARGE) * 15); }

    public int getTier() { return tier; }

    public int getMaxCharge() { return MAX_CHARGE; }

    private void recalculateTier() {
        // Thresholds are tested from the highest down so the first match wins, e.g. 600 fails 5000
        // and 2000 and gets tier 2.
        if      (soulCharge >= 5000) tier = 4;
        else if (soulCharge >= 2000) tier = 3;
        else if (soulCharge >= 500)  tier = 2;
        else if (soulCharge >= 100)  tier = 1;
        else                         tier = 0;
    }

    /**
     * Looks at the six blocks sharing a face with this one and returns true on the first of the
     * three star-type blocks found; with no level it returns false.
     */
    public boolean hasMultiblock() {
        if (this.f_58857_ == null) return false;

        for (Direction dir : Direction.values()) {
            BlockPos neighbor = f_58858_.m_121945_(dir);
            BlockState state = this.f_58857_.m_8055_(neighbor);
            Block block = state.m_60734_();
            if (block instanceof DyingStarBlock || block instanceof SupernovaBlock || block instanceof WhiteHoleBlock) {
                return true;
            }
        }
        return false;
    }

    // --- Capability & Data ---

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same handler is returned for every side, including a null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCapability.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The inventory's optional is invalidated along with the inherited ones so holders of it
        // stop using this handler.
        inventoryCapability.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("SoulCharge", soulCharge);
        tag.m_128405_("Tier", tier);
        tag.m_128365_("Inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Tier is read back as saved rather than recalculated from the charge.
        soulCharge = tag.m_128451_("SoulCharge");
        tier = tag.m_128451_("Tier");
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
    }
}
