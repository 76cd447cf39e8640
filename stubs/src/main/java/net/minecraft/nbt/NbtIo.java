// Stand-in for Minecraft 1.20.1: NbtIo (binary NBT, gzip-compressed files).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        // This creates missing parent folders, which Minecraft's writeCompressed does not do;
        // there a missing folder makes opening the file fail.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            write(tag, out);
        }
    }

    public static CompoundTag readCompressed(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return read(in);
        }
    }

    /** Writes a named root compound (name ""). */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    /** Reads a named root compound. */
    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        // An end tag as the root yields an empty compound here. Minecraft's read throws the "Root
        // tag must be a named compound tag" IOException for it instead.
        if (type == Tag.TAG_END) return new CompoundTag();
        in.readUTF();
        if (readPayload(type, in, 0) instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }

    static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    c.m_128365_(key, readPayload(t, in, depth + 1));
                }
                return c;
            }
            // Byte-array and long-array payloads land here and throw, although Minecraft reads
            // both kinds.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
