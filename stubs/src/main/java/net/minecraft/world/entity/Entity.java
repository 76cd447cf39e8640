// Stand-in for Minecraft 1.20.1: Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;
    private Component customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean removed;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private Entity vehicle;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    /** hasImpulse */
    public boolean f_19812_;
    /** fallDistance */
    public float f_19789_;
    /** tickCount */
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    // ---- type, level, identity ----
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    /** Host hook: moves the entity into another level (the level lists are the caller's business). */
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /**
     * Shares the level's random; Minecraft gives each entity its own.
     */
    public RandomSource m_217043_() { return level.f_46441_; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position and rotation ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public ChunkPos m_146902_() { return new ChunkPos(((int) Math.floor(x)) >> 4, ((int) Math.floor(z)) >> 4); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    /** Eye height above the feet; players override. */
    public double getEyeHeight() { return 0.5D; }

    /** getLookAngle: unit vector from yaw (0 = +z) and pitch (positive = down). */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 pos) {
        double dx = x - pos.f_82479_, dy = y - pos.f_82480_, dz = z - pos.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    // ---- state read from the level ----
    /** onGround: feet within a hair of the top of a non-empty block. */
    public boolean m_20096_() {
        // Derived from the block under the feet; Minecraft keeps onGround as a flag set during
        // movement.
        if (level == null) return false;
        double frac = y - Math.floor(y);
        if (frac > 0.01D) return false;
        BlockPos below = new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.01D), (int) Math.floor(z));
        return !level.m_46859_(below);
    }

    /** isInWater: water at the feet. */
    public boolean m_20069_() {
        // Checks one block at the feet; Minecraft tests the bounding box each tick.
        return level != null && level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    /** isUnderWater: water at the eyes. */
    public boolean m_20072_() {
        // Reads the fluid in the eye block only; Minecraft also checks how high the fluid reaches.
        if (level == null) return false;
        BlockPos eyes = new BlockPos((int) Math.floor(x), (int) Math.floor(y + getEyeHeight()), (int) Math.floor(z));
        return level.m_6425_(eyes).m_205070_(FluidTags.f_13131_);
    }

    /** Path of the block id at the feet (host helper for climbing). */
    protected String blockPathAtFeet() {
        if (level == null) return "";
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(level.m_8055_(m_20183_()).m_60734_());
        return id == null ? "" : id.m_135815_();
    }

    // ---- flags ----
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    /** discard */
    public void m_146870_() { removed = true; }
    public boolean m_20145_() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    /** isCrouching */
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean m_5833_() { return false; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public int m_20094_() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public boolean m_20159_() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public void setVehicle(Entity vehicle) { this.vehicle = vehicle; }

    // ---- names ----
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(Component name) { this.customName = name; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }

    /** getScoreboardName */
    public String m_6302_() { return uuid.toString(); }

    /** Host hook: the name shown for this entity (custom name, else its type id path). */
    public String getPlainName() {
        if (customName != null) return customName.getString();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return id == null ? "entity" : id.m_135815_();
    }

    // ---- ticking ----
    /** Host hook: one tick. */
    public void tick() {
        f_19797_++;
        // Fire just counts down here; Minecraft's base tick also deals fire damage.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    /** Moves by the delta movement unless that enters a non-empty block, then damps it. */
    protected void moveByDelta() {
        Vec3 d = deltaMovement;
        if (d.f_82479_ == 0 && d.f_82480_ == 0 && d.f_82481_ == 0) return;
        double nx = x + d.f_82479_, ny = y + d.f_82480_, nz = z + d.f_82481_;
        BlockPos target = new BlockPos((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz));
        if (level == null || level.m_46859_(target)) {
            setPos(nx, ny, nz);
            deltaMovement = new Vec3(d.f_82479_ * 0.98D, d.f_82480_ * 0.98D, d.f_82481_ * 0.98D);
        } else {
            deltaMovement = new Vec3(0, 0, 0);
        }
        f_19812_ = false;
    }

    // ---- saving (host hooks) ----
    public CompoundTag saveData(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        // Position and rotation go in separate X/Y/Z and YRot/XRot keys; Minecraft writes Pos and
        // Rotation lists and also Motion.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        // Stored as plain text; Minecraft saves the name as component JSON.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        return tag;
    }

    public void loadData(CompoundTag tag) {
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        setPos(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        setRot(tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getPlainName() + "'/" + uuid + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
