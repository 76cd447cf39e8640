// Stand-in for Minecraft 1.20.1: Items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items the mod names, under their vanilla ids; every other minecraft block gets a plain BlockItem. */
public class Items {
    /**
     * Both tiers have an empty repair ingredient here, where the game's diamond and netherite
     * tiers repair with diamonds and netherite ingots.
     */
    private static final Tier DIAMOND_TIER = tier(1561, 8.0F, 3.0F, 3, 10);
    private static final Tier NETHERITE_TIER = tier(2031, 9.0F, 4.0F, 4, 15);

    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    // Block items
    public static final Item f_42276_ = block("grass_block");
    public static final Item f_42329_ = block("dirt");
    public static final Item f_42799_ = block("oak_sapling");
    public static final Item f_41859_ = block("note_block");
    public static final Item f_42007_ = block("spawner", "Monster Spawner");
    public static final Item f_41960_ = block("crafting_table");
    public static final Item f_41978_ = block("redstone_torch");
    public static final Item f_42049_ = block("soul_sand");
    public static final Item f_42127_ = block("barrier");
    public static final Item f_42181_ = block("lime_stained_glass_pane");
    public static final Item f_42183_ = block("gray_stained_glass_pane");
    public static final Item f_42190_ = block("red_stained_glass_pane");
    public static final Item f_42191_ = block("black_stained_glass_pane");
    public static final Item f_42438_ = block("oak_sign");
    public static final Item f_42679_ = block("wither_skeleton_skull");

    // Tools and armor
    public static final Item f_42392_ = register("diamond_hoe", new HoeItem(DIAMOND_TIER, -3, 0.0F, new Item.Properties()));
    public static final Item f_42394_ = register("netherite_shovel", new ShovelItem(NETHERITE_TIER, 1.5F, -3.0F, new Item.Properties().m_41486_()));
    public static final Item f_42395_ = register("netherite_pickaxe", new PickaxeItem(NETHERITE_TIER, 1, -2.8F, new Item.Properties().m_41486_()));
    public static final Item f_42396_ = register("netherite_axe", new AxeItem(NETHERITE_TIER, 5.0F, -3.0F, new Item.Properties().m_41486_()));
    public static final Item f_42397_ = register("netherite_hoe", new HoeItem(NETHERITE_TIER, -4, 0.0F, new Item.Properties().m_41486_()));
    public static final Item f_42407_ = armor("leather_helmet", ArmorItem.Type.HELMET, 55);
    public static final Item f_42408_ = armor("leather_chestplate", ArmorItem.Type.CHESTPLATE, 80);
    public static final Item f_42462_ = armor("leather_leggings", ArmorItem.Type.LEGGINGS, 75);
    public static final Item f_42463_ = armor("leather_boots", ArmorItem.Type.BOOTS, 65);
    public static final Item f_42476_ = armor("golden_helmet", ArmorItem.Type.HELMET, 77);
    public static final Item f_42477_ = armor("golden_chestplate", ArmorItem.Type.CHESTPLATE, 112);
    public static final Item f_42478_ = armor("golden_leggings", ArmorItem.Type.LEGGINGS, 105);
    public static final Item f_42479_ = armor("golden_boots", ArmorItem.Type.BOOTS, 91);

    // Plain items
    public static final Item f_42398_ = item("stick");
    public static final Item f_42412_ = item("arrow");
    public static final Item f_42415_ = item("diamond");
    public static final Item f_42416_ = item("iron_ingot");
    public static final Item f_42417_ = item("gold_ingot");
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42487_ = item("painting");
    public static final Item f_42499_ = item("bone_meal");
    public static final Item f_42516_ = item("paper");
    public static final Item f_42517_ = item("book");
    public static final Item f_42522_ = item("compass");
    public static final Item f_42587_ = item("gold_nugget");
    public static final Item f_42614_ = named(register("writable_book", new Item(new Item.Properties().m_41487_(1))), "Book and Quill");
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42616_ = item("emerald");
    public static final Item f_42656_ = item("name_tag");
    public static final Item f_42676_ = named(item("map"), "Empty Map");
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42689_ = item("firework_star");
    public static final Item f_265918_ = named(item("netherite_upgrade_smithing_template"), "Smithing Template");

    // Food
    public static final Item f_42406_ = food("bread", 5, 0.6F);
    public static final Item f_42529_ = food("pufferfish", 1, 0.1F);
    public static final Item f_42572_ = food("cookie", 2, 0.1F);
    public static final Item f_42583_ = food("rotten_flesh", 4, 0.1F);
    public static final Item f_42675_ = food("poisonous_potato", 2, 0.3F);
    public static final Item f_42730_ = food("chorus_fruit", 4, 0.3F);

    // Spawn eggs (the wither's, and those of the usual spawner mobs)
    public static final Item f_254669_ = spawnEgg("wither");

    static {
        for (String mob : new String[] {"zombie", "skeleton", "spider", "cave_spider", "blaze", "silverfish", "magma_cube"}) {
            spawnEgg(mob);
        }
        addRemainingBlockItems();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    private static <T extends Item> T register(String path, T item) {
        ResourceLocation id = id(path);
        if (item.englishName == null) item.englishName = englishName(path);
        ForgeRegistries.ITEMS.register(id, item);
        return item;
    }

    private static Item named(Item item, String name) {
        item.englishName = name;
        return item;
    }

    private static Item item(String path) {
        return register(path, new Item(new Item.Properties()));
    }

    private static Item food(String path, int nutrition, float saturation) {
        return register(path, new Item(new Item.Properties().food(new FoodProperties(nutrition, saturation))));
    }

    private static Item armor(String path, ArmorItem.Type type, int durability) {
        return register(path, new ArmorItem(type, new Item.Properties().m_41503_(durability)));
    }

    private static Item block(String path) {
        return block(path, null);
    }

    /** A BlockItem when the block is registered, else a plain item under the same id. */
    private static Item block(String path, String name) {
        ResourceLocation id = id(path);
        Block block = ForgeRegistries.BLOCKS.containsKey(id) ? ForgeRegistries.BLOCKS.getValue(id) : null;
        // Falls back to a plain Item when the block is not registered, whereas each of these is a
        // BlockItem in the game.
        Item item = block != null ? new BlockItem(block, new Item.Properties()) : new Item(new Item.Properties());
        item.englishName = name;
        return register(path, item);
    }

    private static Item spawnEgg(String mob) {
        ResourceLocation entityId = id(mob);
        Supplier<EntityType<?>> type = () -> ForgeRegistries.ENTITY_TYPES.containsKey(entityId) ? ForgeRegistries.ENTITY_TYPES.getValue(entityId) : null;
        // Both egg colours are zero here, unlike the game's coloured eggs.
        return register(mob + "_spawn_egg", new SpawnEggItem(type, 0, 0, new Item.Properties()));
    }

    private static void addRemainingBlockItems() {
        List<Block> blocks = new ArrayList<>(ForgeRegistries.BLOCKS.getValues());
        for (Block block : blocks) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            if (id == null || !"minecraft".equals(id.m_135827_()) || "air".equals(id.m_135815_())) continue;
            if (Item.BY_BLOCK.containsKey(block) || ForgeRegistries.ITEMS.containsKey(id)) continue;
            // Gives an item to every remaining minecraft block, even blocks that have no item in
            // the game.
            register(id.m_135815_(), new BlockItem(block, new Item.Properties()));
        }
    }

    static String englishName(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return name.toString();
    }

    private static Tier tier(int uses, float speed, float damage, int level, int enchantability) {
        return new Tier() {
            @Override public int m_6609_() { return uses; }
            @Override public float m_6624_() { return speed; }
            @Override public float m_6631_() { return damage; }
            @Override public int m_6604_() { return level; }
            @Override public int m_6601_() { return enchantability; }
            @Override public Ingredient m_6282_() { return Ingredient.f_43901_; }
        };
    }
}
