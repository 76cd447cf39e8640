// Stand-in for Minecraft 1.20.1: Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final boolean fireResistant;
    private final FoodProperties food;
    /** English display name for vanilla items (their language file is not shipped); null = translate the id. */
    String englishName;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.food = properties.food;
    }

    /** The item made from this block, or air. */
    public static Item byBlock(Block block) {
        Item air = Items.f_41852_;
        return BY_BLOCK.getOrDefault(block, air);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes, even for food; the real item starts eating when the player can eat.
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public boolean m_5812_(ItemStack stack) {
        return stack.isEnchanted();
    }

    public int m_41459_() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public Rarity getRarity() {
        return rarity;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return food;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public String m_5524_() {
        return descriptionId("item");
    }

    String descriptionId(String kind) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        if (id == null) return kind + ".unregistered";
        return kind + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** Name shown for a stack without a custom name. */
    public Component getName(ItemStack stack) {
        // Returns literal English for vanilla items here, where the real item always returns a
        // translatable component.
        return englishName != null ? Component.m_237113_(englishName) : Component.m_237115_(m_5524_());
    }

    /** Whether this item's registry id is a member of the item tag. */
    public boolean isIn(TagKey<Item> tag) {
        return tag != null && tag.contains(ForgeRegistries.ITEMS.getKey(this));
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Gives the full id with namespace, where the real item prints only the id's path.
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        FoodProperties food;

        public Properties m_41487_(int maxStackSize) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Sets the durability only when none was given yet (tools take their tier's). */
        public Properties defaultDurability(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
