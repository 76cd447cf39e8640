/*
 * Runs a beacon that also forges echo tools: when an echo upgrade template and a base tool lie
 * near it, it consumes one of each and plays a timed sequence before dropping the matching echo
 * tool and awarding a challenge. serverTick drives the state machine through tryStartForge, the
 * per-phase particle methods and completeForge, while clientTick only advances the timer and draws
 * extra particles. The forge state, timer and target result are shared by both sides. They reach
 * clients through syncToClient at each phase change and through the update tag, and they are saved
 * with the beacon data.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.ChallengeTracker;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Echo Forge Block Entity
 * <p>
 * Uses the beacon base (extends BeaconBlockEntity) and runs the vanilla beacon tick.
 * When an echo upgrade template and a base tool (pickaxe, axe, shovel, or hoe)
 * lie as item entities near the block, a forge sequence is triggered:
 * 1. Tool gets sucked up (20 ticks)
 * 2. Spins in place with particles (40 ticks)
 * 3. Drops the echo tool item (40 ticks) and awards a challenge
 */
public class EchoForgeBlockEntity extends BeaconBlockEntity {

    /**
     * Phases run in declaration order and wrap from COMPLETE back to IDLE. The ordinal is what
     * gets saved and synced, so reordering constants changes how stored data is read.
     */
    public enum ForgeState {
        IDLE,
        SUCKING,      // Tool sucked up into the forge
        SPINNING,     // Tool spinning in place
        DESCENDING,   // Echo tool descends to the altar
        COMPLETE      // Forge done, item dropped
    }

    /**
     * The three timed phases last 20 + 40 + 40 = 100 server ticks. SUCKING also moves on when its
     * counter reaches its limit, and COMPLETE then takes one extra tick before IDLE.
     */
    private static final int SUCK_TICKS = 20;
    private static final int SPIN_TICKS = 40;
    private static final int DESCEND_TICKS = 40;

    /**
     * The phase, the ticks spent in the current timed phase, and the echo tool the current run
     * will drop. targetResult is reset after each run.
     */
    private ForgeState forgeState = ForgeState.IDLE;
    private int forgeTimer;
    private ItemStack targetResult = ItemStack.f_41583_;

    public EchoForgeBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public BlockEntityType<?> m_58903_() {
        // Reports ECHO_FORGE_BE as this entity's type in place of the type the beacon superclass
        // would give.
        return ModRegistration.ECHO_FORGE_BE.get();
    }

    /**
     * The beacon tick runs first so the block keeps its beacon behaviour. syncToClient pushes the
     * fields at each state change only, so the client counts the timer of a timed phase itself.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, EchoForgeBlockEntity be) {
        // Run the vanilla beacon tick
        BeaconBlockEntity.m_155107_(level, pos, state, be);
        // This increments before drawing, as the server tick does, so a client timer synced to 0
        // at a phase change stays in step with the server's count.
        if (be.forgeState != ForgeState.IDLE && be.forgeState != ForgeState.COMPLETE) be.forgeTimer++;
        // Client-side particles
        be.spawnForgeParticles(level, pos);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EchoForgeBlockEntity be) {
        // Run the vanilla beacon tick
        BeaconBlockEntity.m_155107_(level, pos, state, be);
        // The beacon logic runs first on every tick, and the forge logic runs after it whatever
        // the beacon did.
        be.serverForgeTick(level, pos);
    }

    private void serverForgeTick(Level level, BlockPos pos) {
        // Forging, consuming items and spawning the result happen only on a ServerLevel. Any other
        // level leaves the state untouched.
        if (!(level instanceof ServerLevel serverLevel)) return;

        switch (forgeState) {
            case IDLE -> {
                // Check if conditions are met to start forging
                tryStartForge(serverLevel, pos);
            }
            case SUCKING -> {
                forgeTimer++;
                spawnSuckParticles(serverLevel, pos);
                if (forgeTimer >= SUCK_TICKS) {
                    forgeState = ForgeState.SPINNING;
                    forgeTimer = 0;
                    syncToClient(pos);
                }
            }
            case SPINNING -> {
                forgeTimer++;
                spawnSpinParticles(serverLevel, pos);
                // Spin sound at intervals
                if (forgeTimer % 10 == 0) {
                    // Pitch rises linearly over the phase. At timer 10 it is 0.75, at 20 it is
                    // 1.0, at 30 it is 1.25, and at 40 it is 1.5. The sound check comes before the
                    // transition check, so the last tick still plays.
                    float pitch = 0.5f + (forgeTimer / (float) SPIN_TICKS) * 1.0f;
                    level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.6f, pitch);
                }
                if (forgeTimer >= SPIN_TICKS) {
                    forgeState = ForgeState.DESCENDING;
                    forgeTimer = 0;
                    syncToClient(pos);
                }
            }
            case DESCENDING -> {
                forgeTimer++;
                spawnDescendParticles(serverLevel, pos);
                if (forgeTimer >= DESCEND_TICKS) {
                    // completeForge sets COMPLETE instead of IDLE, so the reset happens on the
                    // following tick in the COMPLETE branch.
                    completeForge(serverLevel, pos);
                }
            }
            // COMPLETE lasts exactly one server tick. Clearing targetResult here also clears what
            // getToolInput reports.
            case COMPLETE -> {
                // Reset for the next forge
                forgeState = ForgeState.IDLE;
                forgeTimer = 0;
                targetResult = ItemStack.f_41583_;
                syncToClient(pos);
            }
        }
    }

    private void tryStartForge(ServerLevel level, BlockPos pos) {
        // Look for item entities within 2 blocks
        // We need both an upgrade template AND a base tool

        AABB area = new AABB(pos).m_82377_(2, 2, 2);
        // The search box is the block's own cube grown by 2 on every axis, a 5×5×5 region centred
        // on the forge.
        List<ItemEntity> items = level.m_6443_(ItemEntity.class, area, e -> !e.m_213877_() && e.m_6084_());

        Item toolItem = null;
        ItemStack resultStack = ItemStack.f_41583_;
        boolean hasTemplate = false;

        // Any template entity sets hasTemplate. If several tool kinds are present, the last
        // matching entity in list order decides both toolItem and resultStack.
        for (ItemEntity item : items) {
            ItemStack stack = item.m_32055_();
            Item itemType = stack.m_41720_();

            if (itemType == ModRegistration.ECHO_UPGRADE_TEMPLATE.get() && stack.m_41613_() >= 1) {
                hasTemplate = true;
            } else if (itemType == Items.f_42395_) {
                toolItem = Items.f_42395_;
                resultStack = new ItemStack(ModRegistration.ECHO_PICKAXE.get());
            } else if (itemType == Items.f_42396_) {
                toolItem = Items.f_42396_;
                resultStack = new ItemStack(ModRegistration.ECHO_AXE.get());
            } else if (itemType == Items.f_42394_) {
                toolItem = Items.f_42394_;
                resultStack = new ItemStack(ModRegistration.ECHO_SHOVEL.get());
            } else if (itemType == Items.f_42397_) {
                toolItem = Items.f_42397_;
                resultStack = new ItemStack(ModRegistration.ECHO_HOE.get());
            }
        }

        // Nothing is consumed unless a template and a supported tool were both seen in the same
        // scan.
        if (toolItem == null || !hasTemplate || resultStack.m_41619_()) {
            return;
        }

        // Consume the inputs: one template and one tool, however many entities hold them
        boolean templateTaken = false, toolTaken = false;
        // The flags mean only the first template entity and the first entity of the chosen tool
        // kind in list order are shrunk by one. An entity is discarded only when its stack ends up
        // empty. Other tool kinds in range are left alone.
        for (ItemEntity item : items) {
            ItemStack stack = item.m_32055_();
            Item itemType = stack.m_41720_();
            if (!templateTaken && itemType == ModRegistration.ECHO_UPGRADE_TEMPLATE.get()) {
                templateTaken = true;
                stack.m_41774_(1);
                if (stack.m_41619_()) item.m_146870_();
            } else if (!toolTaken && itemType == toolItem) {
                toolTaken = true;
                stack.m_41774_(1);
                if (stack.m_41619_()) item.m_146870_();
            }
        }

        // Start the forge!
        forgeState = ForgeState.SUCKING;
        forgeTimer = 0;
        // The result is chosen at start time and kept through all phases, so items dropped nearby
        // afterwards cannot change it.
        targetResult = resultStack;

        level.m_5594_(null, pos, SoundEvents.f_11860_, SoundSource.BLOCKS, 1.0f, 1.0f);
        syncToClient(pos);
    }

    /**
     * With no result to produce, the run goes straight to COMPLETE and skips the drop, the award,
     * the sound and the sync.
     */
    private void completeForge(ServerLevel level, BlockPos pos) {
        if (targetResult.m_41619_()) {
            forgeState = ForgeState.COMPLETE;
            return;
        }

        // Spawn the result item above the block
        ItemEntity result = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5, targetResult.m_41777_());
        // The result item entity is created at the block's horizontal centre, 1.5 blocks above its
        // base. That is the same height spawnDescendParticles reaches at the end of the descent.
        result.m_32061_();
        level.m_7967_(result);

        // Award the challenge to the first player in range
        AABB playerArea = new AABB(pos).m_82400_(10);
        // The player box is the block's cube grown by 10 on each side. Only the first player in
        // the returned list gets the award, and none is given when the list is empty.
        List<ServerPlayer> players = level.m_45976_(ServerPlayer.class, playerArea);
        if (!players.isEmpty()) {
            ServerPlayer player = players.get(0);
            String challenge;
            // The challenge is picked from the result item's description id. Any id other than the
            // three listed, such as the pickaxe's, falls back to "echo_forge".
            switch (targetResult.m_41720_().m_5524_()) {
                case "item.create_deep_dark.echo_axe" -> challenge = "echo_forge_axe";
                case "item.create_deep_dark.echo_shovel" -> challenge = "echo_forge_shovel";
                case "item.create_deep_dark.echo_hoe" -> challenge = "echo_forge_hoe";
                default -> challenge = "echo_forge";
            }
            ChallengeTracker.awardChallenge(player, challenge);
        }

        level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.0f, 1.0f);

        forgeState = ForgeState.COMPLETE;
        syncToClient(pos);
    }

    private void spawnSuckParticles(ServerLevel level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        // The timer is already incremented, so progress runs from 1/20 to 20/20 and the ring
        // radius shrinks from 1.45 to 0.5 blocks. Each particle's height is jittered within ±0.25
        // of the centre.
        float progress = forgeTimer / (float) SUCK_TICKS;

        // suction vortex particles
        for (int i = 0; i < 3; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double radius = 1.5 - progress * 1.0;
            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;
            double py = cy + level.f_46441_.m_188500_() * 0.5 - 0.25;
            level.m_8767_(ParticleTypes.f_123760_, px, py, pz, 1, 0, 0.2, 0, 0.05);
        }

        // electric crackle
        level.m_8767_(ParticleTypes.f_123810_, cx, cy, cz, 1, 0.3, 0.3, 0.3, 0.02);
    }

    private void spawnSpinParticles(ServerLevel level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.0;
        double cz = pos.m_123343_() + 0.5;
        float progress = forgeTimer / (float) SPIN_TICKS;

        // Spinning darkness ring
        int count = 1 + (int) (progress * 3);
        // The particle count grows with progress. At timer 13 it is 1 + (int)(0.975) = 1, at timer
        // 14 it is 1 + (int)(1.05) = 2, at timer 27 it is 3, and at timer 40 it is 4.
        for (int i = 0; i < count; i++) {
            // The angle scales a value read from the level by a speed factor rising from about
            // 0.32 toward 1.0. Each ring particle is offset by 1.5 radians, and the result is
            // wrapped into one turn so the ring visibly speeds up.
            double angle = (level.m_46467_() * (0.3 + progress * 0.7) + i * 1.5) % (Math.PI * 2);
            double radius = 1.2;
            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;
            level.m_8767_(ParticleTypes.f_123808_, px, cy, pz, 1, 0, 0, 0, 0);
        }

        // Dark upward energy
        level.m_8767_(ParticleTypes.f_123810_, cx, cy + 0.5, cz, 2, 0.5, 0.2, 0.5, 0.01);

        // Sculk soul particles rising from the altar
        if (level.f_46441_.m_188503_(3) == 0) {
            level.m_8767_(ParticleTypes.f_123745_, cx, cy, cz, 1, 0.6, 0.1, 0.6, 0.01);
        }
    }

    private void spawnDescendParticles(ServerLevel level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        // The height falls 5 blocks over the phase. At timer 1 it is 6.375 blocks above the base,
        // and at timer 40 it is 1.5 blocks above, where the result item appears.
        float progress = forgeTimer / (float) DESCEND_TICKS;

        // Echo tool descends
        double y = pos.m_123342_() + 6.5 - progress * 5.0; // descends from above

        // Soul trail from above
        level.m_8767_(ParticleTypes.f_123815_, cx, y, cz, 2, 0.2, 0.1, 0.2, 0.02);

        // Darkness around the echo tool
        level.m_8767_(ParticleTypes.f_123810_, cx, y - 0.3, cz, 1, 0.1, 0.0, 0.1, 0.01);
    }

    private void spawnForgeParticles(Level level, BlockPos pos) {
        if (!level.f_46443_) return;
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 2.0;
        double cz = pos.m_123343_() + 0.5;

        switch (forgeState) {
            case SUCKING -> {
                // Dark lines pulling toward center
                if (level.f_46441_.m_188503_(3) == 0) {
                    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                    // The client ring closes from 2.0 toward 0.5 blocks across the sucking phase,
                    // measured 2 blocks above the base rather than at the server particles'
                    // half-block height.
                    double radius = 2.0 - (forgeTimer / (float) SUCK_TICKS) * 1.5;
                    level.m_7106_(ParticleTypes.f_123760_,
                            cx + Math.cos(angle) * radius,
                            cy + level.f_46441_.m_188500_(),
                            cz + Math.sin(angle) * radius,
                            0, -0.1, 0);
                }
            }
            case SPINNING -> {
                // Rapid dark sparks
                if (level.f_46441_.m_188503_(3) == 0) {
                    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                    double radius = 1.2;
                    level.m_7106_(ParticleTypes.f_123810_,
                            cx + Math.cos(angle) * radius,
                            cy + level.f_46441_.m_188500_() * 0.5,
                            cz + Math.sin(angle) * radius,
                            0, 0.05, 0);
                }
            }
            case DESCENDING -> {
                // Soul trail as the tool descends
                if (level.f_46441_.m_188503_(2) == 0) {
                    float progress = forgeTimer / (float) DESCEND_TICKS;
                    // This uses the same height formula as the server-side descent, so both trails
                    // follow one path as long as the client timer matches the synced value.
                    double y = pos.m_123342_() + 6.5 - progress * 5.0;
                    level.m_7106_(ParticleTypes.f_123815_,
                            cx + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                            y,
                            cz + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                            0, -0.02, 0);
                }
            }
            default -> {
                // No extra particles for IDLE or COMPLETE
            }
        }
    }

    /**
     * Every phase change calls this so clients receive the new state, timer and result. It does
     * nothing while f_58857_ is null.
     */
    private void syncToClient(BlockPos pos) {
        if (f_58857_ != null) {
            f_58857_.m_7260_(pos, m_58900_(), m_58900_(), 3);
            m_6596_();
        }
    }

    // ── Getters ──

    public ForgeState getForgeState() { return forgeState; }
    public int getForgeTimer() { return forgeTimer; }
    public ItemStack getTargetResult() { return targetResult; }
    /**
     * Reverses the mapping from tryStartForge using substrings of the result's description id.
     * "echo_pickaxe" contains none of the three keys, so it, like any unmatched id, maps to the
     * tool that tryStartForge turns into ECHO_PICKAXE.
     */
    public ItemStack getToolInput() {
        if (targetResult.m_41619_()) return ItemStack.f_41583_;
        // Determine the input tool from the target result
        String descId = targetResult.m_41720_().m_5524_();
        Item tool;
        if (descId.contains("echo_axe")) {
            tool = Items.f_42396_;
        } else if (descId.contains("echo_shovel")) {
            tool = Items.f_42394_;
        } else if (descId.contains("echo_hoe")) {
            tool = Items.f_42397_;
        } else {
            tool = Items.f_42395_;
        }
        return new ItemStack(tool);
    }

    // ── NBT ──

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The state is stored by ordinal, and the result is written only when targetResult is
        // non-empty. Loading relies on that absence to restore the cleared result.
        tag.m_128405_("ForgeState", forgeState.ordinal());
        tag.m_128405_("ForgeTimer", forgeTimer);
        if (!targetResult.m_41619_()) {
            tag.m_128365_("TargetResult", targetResult.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("ForgeState")) {
            // The stored ordinal indexes values() directly, so it must be within the enum's range.
            // A missing key keeps the current state, while a missing timer key reads as the tag's
            // default.
            forgeState = ForgeState.values()[tag.m_128451_("ForgeState")];
        }
        forgeTimer = tag.m_128451_("ForgeTimer");
        if (tag.m_128441_("TargetResult")) {
            targetResult = ItemStack.m_41712_(tag.m_128469_("TargetResult"));
        } else {
            targetResult = ItemStack.f_41583_;
        }
    }

    // ── Client sync ──

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the same three forge fields as the saved data on top of the
        // beacon's tag, so a client joining mid-run sees the current phase and timer.
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("ForgeState", forgeState.ordinal());
        tag.m_128405_("ForgeTimer", forgeTimer);
        if (!targetResult.m_41619_()) {
            tag.m_128365_("TargetResult", targetResult.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // This mirrors the load logic so the client-side fields match the server's after each
        // update.
        if (tag.m_128441_("ForgeState")) {
            forgeState = ForgeState.values()[tag.m_128451_("ForgeState")];
        }
        forgeTimer = tag.m_128451_("ForgeTimer");
        if (tag.m_128441_("TargetResult")) {
            targetResult = ItemStack.m_41712_(tag.m_128469_("TargetResult"));
        } else {
            targetResult = ItemStack.f_41583_;
        }
    }

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
