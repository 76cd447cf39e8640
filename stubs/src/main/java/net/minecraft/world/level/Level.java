// Stand-in for Minecraft 1.20.1: Level.
package net.minecraft.world.level;

import net.minecraftforge.fml.loading.MixinApplier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A dimension: its block states (absent = the flat terrain layers, else air), block entities and
 * entities, plus game time and a random source.
 */
public class Level {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    private static final ResourceKey<net.minecraft.core.Registry<Biome>> BIOME_REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/biome"));

    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** isClientSide */
    public final boolean f_46443_;

    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int height;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, NavigableSet<Integer>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    /** Flat terrain: layer i fills y = getMinBuildHeight() + i wherever no block was set. Set by the start. */
    private List<BlockState> terrainLayers = List.of();
    private ResourceKey<Biome> biome;
    /**
     * Nothing here advances the game time; it changes only when callers assign this field, where
     * vanilla advances it each tick.
     */
    public long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        boolean overworld = dimension.equals(f_46428_);
        boolean nether = dimension.equals(f_46429_);
        boolean end = dimension.equals(f_46430_);
        this.minBuildHeight = (nether || end) ? 0 : -64;
        this.height = (nether || end) ? 256 : 384;
        String biomeName = nether ? "nether_wastes" : end ? "the_end" : "plains";
        this.biome = ResourceKey.m_135785_(BIOME_REGISTRY, new ResourceLocation("minecraft", biomeName));
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    // ---- build height (the mixin targets these two names) ----

    public int getMinBuildHeight() { return MixinApplier.modifyReturn(Level.class, "getMinBuildHeight", minBuildHeight); }

    public int getHeight() { return MixinApplier.modifyReturn(Level.class, "getHeight", height); }

    /** getMinBuildHeight */
    public int m_141937_() { return getMinBuildHeight(); }

    /** getMaxBuildHeight: first y above the buildable range. */
    public int m_151558_() { return getMinBuildHeight() + getHeight(); }

    public boolean isOutsideBuildHeight(int y) { return y < m_141937_() || y >= m_151558_(); }

    // ---- identity and time ----

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getServer: none for a plain level. */
    public MinecraftServer m_7654_() { return null; }

    /** getRecipeManager */
    public RecipeManager m_7465_() {
        MinecraftServer server = m_7654_();
        // Without a server every level falls back to its own recipe manager, so recipes added
        // through one level are not seen from another; vanilla takes it from the server or, on a
        // client, from the connection.
        return server != null ? server.m_129894_() : localRecipes;
    }
    private final RecipeManager localRecipes = new RecipeManager();

    /** getWorldBorder */
    public WorldBorder m_6857_() { return worldBorder; }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) { return new Holder.Reference<>(biome, Biome.PLAIN); }

    /**
     * The key set here is reported for every position by getBiome, always wrapping the same Biome
     * object, where vanilla's biome varies by position.
     */
    public void setBiome(ResourceKey<Biome> biome) { this.biome = biome; }

    public void setTerrainLayers(List<BlockState> layers) { this.terrainLayers = List.copyOf(layers); }

    public List<BlockState> getTerrainLayers() { return terrainLayers; }

    // ---- blocks ----

    private BlockState terrainAt(int y) {
        int i = y - getMinBuildHeight();
        return i >= 0 && i < terrainLayers.size() ? terrainLayers.get(i) : Blocks.f_50016_.m_49966_();
    }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        if (isOutsideBuildHeight(pos.m_123342_())) return Blocks.f_50016_.m_49966_();
        BlockState state = blocks.get(pos);
        return state != null ? state : terrainAt(pos.m_123342_());
    }

    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * setBlock: stores the state; on the server the old state's onRemove and the new state's
     * onPlace run, the block entity is made through the block (EntityBlock.m_142194_) or dropped,
     * and with flag 1 the six neighbours get neighborChanged.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.m_123342_())) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos key = pos.m_7949_();
        long col = column(key.m_123341_(), key.m_123343_());
        if (state == terrainAt(key.m_123342_())) {
            blocks.remove(key);
            NavigableSet<Integer> ys = columns.get(col);
            if (ys != null) { ys.remove(key.m_123342_()); if (ys.isEmpty()) columns.remove(col); }
        } else {
            blocks.put(key, state);
            columns.computeIfAbsent(col, c -> new TreeSet<>()).add(key.m_123342_());
        }
        Block oldBlock = old.m_60734_();
        Block newBlock = state.m_60734_();
        if (!f_46443_) oldBlock.m_6810_(old, this, key, state, false);
        else if (oldBlock != newBlock) removeBlockEntity(key);
        if (newBlock instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(key);
            if (be == null || oldBlock != newBlock) {
                BlockEntity created = entityBlock.m_142194_(key, state);
                if (created != null) setBlockEntity(created);
            } else {
                be.m_155250_(state);
            }
        } else if (oldBlock != newBlock) {
            removeBlockEntity(key);
        }
        if (!f_46443_) {
            newBlock.m_6807_(state, this, key, old, false);
            // Only neighborChanged reaches the neighbours; vanilla also runs shape updates
            // (updateShape) unless flag 16 is set, and those never happen here.
            if ((flags & 1) != 0) {
                for (Direction d : Direction.values()) {
                    BlockPos n = key.m_121945_(d);
                    BlockState ns = m_8055_(n);
                    ns.m_60734_().m_6861_(ns, this, n, newBlock, key, false);
                }
            }
            if ((flags & 2) != 0) m_7260_(key, old, state, flags);
        }
        return true;
    }

    /** sendBlockUpdated: a plain level has no clients (the server level sends to them). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** getHeightmapPos: the first position above the highest blocking block of the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        // The column is scanned top down on every call over its set heights and terrain layers,
        // with no kept heightmap as vanilla has.
        TreeSet<Integer> ys = new TreeSet<>();
        NavigableSet<Integer> set = columns.get(column(x, z));
        if (set != null) ys.addAll(set);
        for (int i = 0; i < terrainLayers.size(); i++) ys.add(getMinBuildHeight() + i);
        for (Integer y : ys.descendingSet()) {
            if (isOutsideBuildHeight(y)) continue;
            if (type.blocks(m_8055_(new BlockPos(x, y, z)))) return new BlockPos(x, y + 1, z);
        }
        return new BlockPos(x, getMinBuildHeight(), z);
    }

    // ---- block entities ----

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_().m_7949_();
        BlockEntity old = blockEntities.remove(pos);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.m_155250_(m_8055_(pos));
        be.m_6339_();
        blockEntities.put(pos, be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.m_7651_();
    }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Runs every block entity's ticker (from its block's m_142354_) once. */
    public void tickBlockEntities() {
        for (BlockEntity be : blockEntities()) {
            if (be.m_58901_()) continue;
            BlockPos pos = be.m_58899_();
            BlockState state = m_8055_(pos);
            if (!(state.m_60734_() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker<BlockEntity> ticker = tickerFor(entityBlock, state, be);
            if (ticker != null) ticker.m_155252_(this, pos, state, be);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private BlockEntityTicker<BlockEntity> tickerFor(EntityBlock block, BlockState state, BlockEntity be) {
        return (BlockEntityTicker<BlockEntity>) block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.m_58903_());
    }

    // ---- entities ----

    /** addFreshEntity: Forge's EntityJoinLevelEvent is posted first; cancelled -> not added. */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** The live list of the level's entities (removed ones are dropped first). */
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    /**
     * Tests only the entity's position against the box, edges included, where vanilla's
     * getEntitiesOfClass takes entities whose bounding boxes intersect it.
     */
    private static boolean inside(AABB box, Entity e) {
        double x = e.m_20185_(), y = e.m_20186_(), z = e.m_20189_();
        return x >= box.f_82288_ && x <= box.f_82291_ && y >= box.f_82289_ && y <= box.f_82292_
                && z >= box.f_82290_ && z <= box.f_82293_;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities())) {
            if (type.isInstance(e) && inside(box, e)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** Calls each entity's block's entityInside (m_7892_) for the block the entity stands in. */
    public void tickEntitiesInsideBlocks() {
        for (Entity e : new ArrayList<>(entities())) {
            if (e.m_213877_()) continue;
            // Only the one block at the entity's floored position is checked, where vanilla calls
            // entityInside for every block its bounding box overlaps.
            BlockPos pos = new BlockPos((int) Math.floor(e.m_20185_()), (int) Math.floor(e.m_20186_()), (int) Math.floor(e.m_20189_()));
            BlockState state = m_8055_(pos);
            state.m_60734_().m_7892_(state, this, pos, e);
        }
    }

    // ---- effects: particles are dropped, sounds are reported by the server level ----

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** playSound */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    @Override
    public String toString() { return (f_46443_ ? "ClientLevel" : "ServerLevel") + "[" + dimension.m_135782_() + "]"; }
}
