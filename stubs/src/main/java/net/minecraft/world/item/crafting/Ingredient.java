// Stand-in for Minecraft 1.20.1: Ingredient.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    private static final ResourceKey<Registry<Item>> ITEM_REGISTRY = ResourceKey.m_135788_(ResourceLocation.fromNamespaceAndPath("minecraft", "item"));

    /** Each value is either an item (item != null) or an item tag (tag != null). */
    private record Value(Item item, TagKey<Item> tag) {
    }

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Value> values = new ArrayList<>();
        for (ItemLike like : items) {
            Item item = like == null ? null : like.m_5456_();
            if (item != null && item != Items.f_41852_) values.add(new Value(item, null));
        }
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** Every stack this ingredient accepts (tag values list the registered items carrying the tag). */
    public ItemStack[] m_43908_() {
        // Rebuilt from the registry on every call, with one stack per distinct item, where the
        // real ingredient caches its stacks after the first build.
        Set<Item> items = new LinkedHashSet<>();
        for (Value value : values) {
            if (value.item() != null) {
                items.add(value.item());
            } else {
                for (Item item : ForgeRegistries.ITEMS.getValues()) {
                    if (item.isIn(value.tag())) items.add(item);
                }
            }
        }
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        for (Value value : values) {
            if (value.item() != null ? value.item() == item : item.isIn(value.tag())) return true;
        }
        return false;
    }

    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Value> values = new ArrayList<>();
        if (json.isJsonObject()) {
            values.add(valueFromJson(json.getAsJsonObject()));
        } else if (json.isJsonArray()) {
            if (json.getAsJsonArray().isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement element : json.getAsJsonArray()) {
                if (!element.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
                values.add(valueFromJson(element.getAsJsonObject()));
            }
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return new Ingredient(values);
    }

    private static Value valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) {
            String id = json.get("item").getAsString();
            ResourceLocation location = ResourceLocation.m_135820_(id);
            Item item = location == null ? null : ForgeRegistries.ITEMS.getValue(location);
            // Air is reported as an unknown item here, where the game rejects it with an
            // empty-ingredient error.
            if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return new Value(item, null);
        }
        if (json.has("tag")) {
            String id = json.get("tag").getAsString();
            ResourceLocation location = ResourceLocation.m_135820_(id);
            if (location == null) throw new JsonSyntaxException("Invalid tag '" + id + "'");
            return new Value(null, TagKey.m_203882_(ITEM_REGISTRY, location));
        }
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }

    public void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack stack : stacks) buf.m_130055_(stack);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<Value> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ItemStack stack = buf.m_130267_();
            // Keeps only each stack's item, where the real ingredient keeps the stacks it reads,
            // so counts and tags are lost here.
            if (!stack.m_41619_()) values.add(new Value(stack.m_41720_(), null));
        }
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    @Override
    public String toString() {
        return "Ingredient" + values;
    }
}
