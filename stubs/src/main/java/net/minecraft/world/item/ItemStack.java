// Stand-in for Minecraft 1.20.1: ItemStack.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    private static final int TAG_COMPOUND = 10;
    private static final int TAG_LIST = 9;

    public static final ItemStack f_41583_ = new ItemStack();

    private final Item item;
    private int count;
    private CompoundTag tag;

    private ItemStack() {
        this.item = null;
        this.count = 0;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() || item == null ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        if (taken <= 0) return f_41583_;
        ItemStack split = m_41777_();
        split.m_41764_(taken);
        m_41774_(taken);
        return split;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return m_41720_().isIn(tagKey);
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tag, b.tag);
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public void setTag(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag root = getOrCreateTag();
        if (root.m_128425_(key, TAG_COMPOUND)) return root.m_128469_(key);
        CompoundTag element = new CompoundTag();
        root.m_128365_(key, element);
        return element;
    }

    public ItemStack m_41714_(Component name) {
        if (name == null) {
            if (tag != null && tag.m_128425_("display", TAG_COMPOUND)) tag.m_128469_("display").m_128473_("Name");
        } else {
            m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        }
        return this;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128425_("display", TAG_COMPOUND) && tag.m_128469_("display").m_128441_("Name");
    }

    public Component m_41786_() {
        if (m_41788_()) {
            // A null or unreadable name is left in the tag here; the game removes the bad Name
            // entry before falling back.
            try {
                Component custom = Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name"));
                if (custom != null) return custom;
            } catch (RuntimeException ignored) {
                // an unreadable name falls back to the item's own
            }
        }
        return m_41720_().getName(this);
    }

    public int getMaxDamage() {
        return m_41720_().getMaxDamage();
    }

    public boolean m_41763_() {
        if (m_41619_() || getMaxDamage() <= 0) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        getOrCreateTag().m_128405_("Damage", Math.max(0, damage));
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        // Compares the raw id text and returns lvl unclamped, where the game parses the id as a
        // resource location and clamps the level to 0..255.
        if (tag == null || enchantment == null || !tag.m_128425_("Enchantments", TAG_LIST)) return 0;
        ListTag list = tag.m_128437_("Enchantments", TAG_COMPOUND);
        String id = enchantment.getId().toString();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id.equals(entry.m_128461_("id"))) return entry.m_128451_("lvl");
        }
        return 0;
    }

    public void enchant(Enchantment enchantment, int level) {
        CompoundTag root = getOrCreateTag();
        ListTag list = root.m_128425_("Enchantments", TAG_LIST) ? root.m_128437_("Enchantments", TAG_COMPOUND) : new ListTag();
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", enchantment.getId().toString());
        // Stores lvl as an int here; the game narrows the level and writes it as a short.
        entry.m_128405_("lvl", level);
        list.add(entry);
        root.m_128365_("Enchantments", list);
    }

    public boolean isEnchanted() {
        return tag != null && tag.m_128425_("Enchantments", TAG_LIST) && !tag.m_128437_("Enchantments", TAG_COMPOUND).isEmpty();
    }

    public FoodProperties getFoodProperties(LivingEntity entity) {
        return m_41619_() ? null : m_41720_().getFoodProperties(this, entity);
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Writes Count as an int here, where the game writes it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null && !m_41619_()) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        if (in == null || !in.m_128441_("id")) return f_41583_;
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", TAG_COMPOUND)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
