// Stand-in for Minecraft 1.20.1: FriendlyByteBuf (a growable byte buffer with a read and a write position).
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}

    // ---- raw bytes ----
    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }

    private void writeBytes(byte[] bytes) { for (byte b : bytes) writeByte(b); }

    private byte[] readBytes(int length) {
        if (length < 0 || readerIndex + length > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + length + ") exceeds writerIndex(" + writerIndex + ")");
        byte[] out = Arrays.copyOfRange(data, readerIndex, readerIndex + length);
        readerIndex += length;
        return out;
    }

    // ---- fixed-size values ----
    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    // ---- variable-length values ----
    /** writeVarInt. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt. */
    public int m_130242_() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarLong. */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    /** readVarLong. */
    public long m_130258_() {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i >= 10) throw new RuntimeException("VarLong too big");
            byte b = readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeUUID. */
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    /** readUUID. */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /** writeUtf(text, maxLength). */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Minecraft throws an EncoderException here. It also rejects text whose UTF-8 form is
        // longer than three bytes per allowed character. This stub throws IllegalStateException
        // and checks only the character count.
        if (text.length() > maxLength) throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf(maxLength). */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        if (length < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        String text = new String(readBytes(length), StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    // ---- item stacks (as their saved NBT) ----
    /** writeItem. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        try (DataOutputStream out = new DataOutputStream(new OutputStream() {
            @Override public void write(int b) { writeByte(b); }
        })) {
            // This writes the stack's whole saved compound. Minecraft instead writes the item's
            // registry id as a VarInt, a count byte and only the stack's tag, so these bytes do
            // not match its wire format.
            NbtIo.write(stack.m_41739_(new CompoundTag()), out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** readItem. */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        try {
            DataInputStream in = new DataInputStream(new InputStream() {
                @Override public int read() { return readerIndex < writerIndex ? readByte() & 0xFF : -1; }
            });
            return ItemStack.m_41712_(NbtIo.read(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
