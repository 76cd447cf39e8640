/*
 * Keeps one item on a pedestal and slowly repairs it while a rotating source is connected. Each
 * server tick it reads the speed from CreateKineticsHelper.connectedRpm and adds that speed to a
 * progress counter. When the counter reaches a threshold worked out from the two constants, the
 * stored stack's m_41773_ value drops by one through m_41721_ and the counter starts again.
 * insertItem and removeItem manage the single slot. The sync tag sends the stack and speed to
 * clients, while the saved tag also keeps the progress.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.compat.CreateKineticsHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AutoRepairPedestalBlockEntity extends BlockEntity {
	private static final int RPM_PER_REPAIR = 16;
	private static final int TICKS_PER_REPAIR = 40;

	private ItemStack storedItem = ItemStack.f_41583_;
	private int rpm;
	private int repairProgress;

	public AutoRepairPedestalBlockEntity(BlockPos pos, BlockState state) {
		super(ModRegistration.AUTO_REPAIR_PEDESTAL_BE.get(), pos, state);
	}

	/**
	 * Any tick that fails a check below resets progress, so partial progress is lost as soon as
	 * the speed or the item stops qualifying.
	 */
	public static void serverTick(Level level, BlockPos pos, BlockState state, AutoRepairPedestalBlockEntity be) {
		be.rpm = CreateKineticsHelper.connectedRpm(level, pos, state);
		if (be.rpm < 1 || be.storedItem.m_41619_()) {
			be.repairProgress = 0;
			return;
		}
		if (!be.storedItem.m_41768_()) {
			be.repairProgress = 0;
			return;
		}
		be.repairProgress += be.rpm;
		// The threshold is 640 divided by rpm, and progress grows by rpm each tick. At 16 rpm the
		// threshold is 40 and progress goes 16, 32, 48, so a repair lands on the third tick. At 64
		// rpm the threshold is 10 and the first tick already passes it. Above 640 rpm the outer
		// max keeps the threshold at 1.
		int ticksNeeded = Math.max(1, (RPM_PER_REPAIR * TICKS_PER_REPAIR) / Math.max(1, be.rpm));
		if (be.repairProgress >= ticksNeeded) {
			be.repairProgress = 0;
			// The max(0, ...) keeps the value from going below zero.
			be.storedItem.m_41721_(Math.max(0, be.storedItem.m_41773_() - 1));
			be.m_6596_();
		}
	}

	public ItemStack insertItem(ItemStack stack) {
		// While the slot is occupied the caller's stack comes back untouched.
		if (!storedItem.m_41619_()) return stack;
		if (!stack.m_41768_() && !stack.m_41763_()) return stack;
		// storedItem takes the stack that m_41620_(1) returns, and the caller gets its own stack
		// object back in every case.
		storedItem = stack.m_41620_(1);
		m_6596_();
		return stack;
	}

	public ItemStack removeItem() {
		if (storedItem.m_41619_()) return ItemStack.f_41583_;
		ItemStack taken = storedItem.m_41777_();
		storedItem = ItemStack.f_41583_;
		// Progress is cleared so the next inserted item starts from zero.
		repairProgress = 0;
		m_6596_();
		return taken;
	}

	public boolean isRepairing() {
		return rpm > 0 && !storedItem.m_41619_() && storedItem.m_41768_();
	}

	public int getRpm() {
		return rpm;
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	/**
	 * The sync tag leaves out RepairProgress, so clients see the stack and speed only.
	 */
	@Override
	public CompoundTag m_5995_() {
		CompoundTag tag = super.m_5995_();
		tag.m_128365_("StoredItem", storedItem.m_41739_(new CompoundTag()));
		tag.m_128405_("Rpm", rpm);
		return tag;
	}

	/**
	 * Unlike the sync tag, the saved tag includes RepairProgress, so partial progress survives a
	 * reload.
	 */
	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128365_("StoredItem", storedItem.m_41739_(new CompoundTag()));
		tag.m_128405_("Rpm", rpm);
		tag.m_128405_("RepairProgress", repairProgress);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		storedItem = ItemStack.m_41712_(tag.m_128469_("StoredItem"));
		rpm = tag.m_128451_("Rpm");
		repairProgress = tag.m_128451_("RepairProgress");
	}
}
