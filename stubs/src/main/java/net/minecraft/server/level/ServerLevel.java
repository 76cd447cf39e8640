// Stand-in for Minecraft 1.20.1: ServerLevel.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A server-side level: belongs to a MinecraftServer, keeps its SavedData and force-loaded chunks. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ForcedChunks forced;
    /** Host hook (set by the start): the client's side of sendBlockUpdated, which gets the block entity's update packet. */
    public static BiConsumer<ServerLevel, BlockPos> blockUpdateSender;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(new File(dimensionFolder(server.getWorldDir().toFile(), dimension), "data"));
        this.forced = dataStorage.m_164861_(ForcedChunks::load, ForcedChunks::new, "chunks");
    }

    /** The force-loaded chunks, kept in the level's saved data: they stay forced after a restart. */
    private static final class ForcedChunks extends SavedData {
        final Set<ChunkPos> chunks = new LinkedHashSet<>();

        static ForcedChunks load(CompoundTag tag) {
            ForcedChunks data = new ForcedChunks();
            for (Tag entry : tag.m_128437_("Forced", 10)) {
                data.chunks.add(new ChunkPos(((CompoundTag) entry).m_128451_("X"), ((CompoundTag) entry).m_128451_("Z")));
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            for (ChunkPos chunk : chunks) {
                CompoundTag entry = new CompoundTag();
                entry.m_128405_("X", chunk.f_45578_);
                entry.m_128405_("Z", chunk.f_45579_);
                list.add(entry);
            }
            tag.m_128365_("Forced", list);
            return tag;
        }
    }

    /** The folder of a dimension inside the world folder (overworld: the world folder itself). */
    public static File dimensionFolder(File world, ResourceKey<Level> dimension) {
        if (dimension.equals(Level.f_46428_)) return world;
        if (dimension.equals(Level.f_46429_)) return new File(world, "DIM-1");
        if (dimension.equals(Level.f_46430_)) return new File(world, "DIM1");
        return new File(world, "dimensions/" + dimension.m_135782_().m_135827_() + "/" + dimension.m_135782_().m_135815_());
    }

    /** sendBlockUpdated: the clients in this level get the block entity's update packet (m_58483_) for it. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (blockUpdateSender != null) blockUpdateSender.accept(this, pos);
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities()); }

    /** getEntities(test, filter) */
    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities())) {
            T t = test.m_141992_(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** setChunkForced: true when the forced state changed. */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        boolean changed = forced ? this.forced.chunks.add(pos) : this.forced.chunks.remove(pos);
        if (changed) this.forced.m_77762_();
        return changed;
    }

    public Set<ChunkPos> getForcedChunks() { return Collections.unmodifiableSet(forced.chunks); }

    /** sendParticles: particles are not rebuilt, so nothing is sent. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** playSound: every player in hearing range (16 blocks, more for loud sounds) except the given one hears it. */
    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 0.5, cz = pos.m_123343_() + 0.5;
        for (ServerPlayer p : m_6907_()) {
            if (p == except) continue;
            double dx = p.m_20185_() - cx, dy = p.m_20186_() - cy, dz = p.m_20189_() - cz;
            if (dx * dx + dy * dy + dz * dz <= range * range) p.m_6330_(sound, source, volume, pitch);
        }
    }

    /** One game tick of the level: time advances, entities tick, entities inside blocks, block entity tickers. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities())) if (!e.m_213877_()) e.tick();
        tickEntitiesInsideBlocks();
        tickBlockEntities();
    }

    /** Writes the level's dirty SavedData. */
    public void save() { dataStorage.save(); }
}
