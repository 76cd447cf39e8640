// Stand-in for Minecraft 1.20.1: ItemEntity.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
    /** setItem */
    public void m_32045_(ItemStack stack) { this.item = stack; }
    /** getAge: ticks lived */
    public int m_32059_() { return age; }
    /** setNoPickUpDelay */
    public void m_32061_() { pickupDelay = 0; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public UUID getThrower() { return thrower; }
    public void setThrower(UUID thrower) { this.thrower = thrower; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && !item.m_41619_(); }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        // Age only counts up here; Minecraft's ItemEntity also discards itself once age reaches
        // 6000 ticks, which this stub never does.
        age++;
        moveByDelta();
        if (item.m_41619_()) m_146870_();
    }
}
