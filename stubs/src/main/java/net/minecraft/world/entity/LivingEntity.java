// Stand-in for Minecraft 1.20.1: LivingEntity.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health;
    /**
     * A plain field here; Minecraft reads max health from an attribute.
     */
    private float maxHealth = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    /** Armor, feet first: 0 boots, 1 leggings, 2 chestplate, 3 helmet. */
    private final List<ItemStack> armor = Arrays.asList(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = maxHealth;
    }

    // ---- health ----
    public float m_21223_() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, maxHealth)); }
    public float getMaxHealth() { return maxHealth; }
    public void setMaxHealth(float maxHealth) { this.maxHealth = maxHealth; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    // ---- effects ----
    /** addEffect: a new effect is added, an existing one keeps the stronger / longer of the two. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance current = effects.get(instance.getEffect());
        if (current == null) {
            effects.put(instance.getEffect(), instance);
            return true;
        }
        return current.update(instance);
    }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean removeEffect(MobEffect effect) { return effects.remove(effect) != null; }

    // ---- hands and armor ----
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? offHand : mainHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) offHand = stack; else mainHand = stack;
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** Host hook: armor slots, feet first. */
    public List<ItemStack> getArmorSlots() { return armor; }

    /** onClimbable: a ladder, vine or scaffolding at the feet. */
    public boolean m_6147_() {
        if (m_5833_()) return false;
        // Matches text in the block id path, where Minecraft checks the climbable block tag.
        String path = blockPathAtFeet();
        return path.contains("ladder") || path.contains("vine") || path.equals("scaffolding");
    }

    @Override
    public void tick() {
        // Only fire and effect timers advance; Minecraft's living tick also moves the entity and
        // applies effects.
        super.tick();
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) it.remove();
        }
    }

    @Override
    public net.minecraft.nbt.CompoundTag saveData(net.minecraft.nbt.CompoundTag tag) {
        super.saveData(tag);
        // Active effects are not saved here; Minecraft's living entity stores them beside health.
        tag.m_128350_("Health", health);
        return tag;
    }

    @Override
    public void loadData(net.minecraft.nbt.CompoundTag tag) {
        super.loadData(tag);
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }
}
