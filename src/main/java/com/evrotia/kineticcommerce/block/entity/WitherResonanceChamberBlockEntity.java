/*
 * Tracks the rotation reaching a chamber block and turns it into an active flag and a speed
 * multiplier from 1 to 10. serverTick recomputes both every tick and pushes a block update to
 * clients only when the RPM changes. Only RPM and active are saved and synced, and m_142466_
 * rebuilds the multiplier from the loaded RPM.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.api.IKineticMachine;
import com.evrotia.kineticcommerce.compat.CreateKineticsHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WitherResonanceChamberBlockEntity extends BlockEntity implements IKineticMachine {
    private int rpm;
    private boolean active;
    /**
     * Not stored in any tag; it is always derived from rpm.
     */
    private int speedMultiplier;

    public WitherResonanceChamberBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistration.WITHER_RESONANCE_CHAMBER_BE.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, WitherResonanceChamberBlockEntity be) {}

    public static void serverTick(Level level, BlockPos pos, BlockState state, WitherResonanceChamberBlockEntity be) {
        int oldRpm = be.rpm;
        be.rpm = CreateKineticsHelper.connectedRpm(level, pos, state);
        be.active = be.rpm > 0;
        // One step per 16 RPM, clamped to 1..10
        be.speedMultiplier = Math.max(1, Math.min(10, be.rpm / 16));
        // Clients draw the blade from rpm, so a changed speed is sent to them.
        if (be.rpm != oldRpm) level.m_7260_(pos, state, state, 3);
    }

    public int getSpeedMultiplier() { return speedMultiplier; }
    public boolean isActive() { return active; }
    public int getRpm() { return rpm; }

    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Rpm", rpm);
        tag.m_128379_("Active", active);
        return tag;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Rpm", rpm);
        tag.m_128379_("Active", active);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        rpm = tag.m_128451_("Rpm");
        active = tag.m_128471_("Active");
        // Recomputed with the same formula as serverTick because the multiplier is not saved,
        // which keeps a loaded chamber consistent before its first tick.
        speedMultiplier = Math.max(1, Math.min(10, rpm / 16));
    }
}
