// Stand-in for Minecraft 1.20.1: BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }

    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** setBlockState */
    public void m_155250_(BlockState state) { this.blockState = state; }

    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }

    /** setChanged: marks the entity's data as changed since the last save. */
    public void m_6596_() { this.changed = true; }

    public boolean isChanged() { return changed; }

    /** isRemoved */
    public boolean m_58901_() { return removed; }

    /** setRemoved */
    public void m_7651_() {
        removed = true;
        invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() { removed = false; }

    /** load */
    public void m_142466_(CompoundTag tag) {}

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: data sent to clients; empty unless overridden. */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: none unless overridden. */
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** Forge: the client side applies a received update tag. */
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    /** Forge capabilities: none by default. */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() {}
}
