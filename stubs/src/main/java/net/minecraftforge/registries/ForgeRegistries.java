// Stand-in for Forge 47: ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    private static final RegistryManager M = RegistryManager.ACTIVE;

    /**
     * Vanilla entries are absent at creation: each registry loads them by initialising the named
     * class on its first lookup, and a missing class leaves it empty, whereas in Forge the game's
     * bootstrap fills them.
     */
    public static final IForgeRegistry<Block> BLOCKS = M.create("block", ForgeRegistry.holder("net.minecraft.world.level.block.Blocks"));
    public static final IForgeRegistry<Item> ITEMS = M.create("item", ForgeRegistry.holder("net.minecraft.world.item.Items"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = M.create("entity_type", r -> {
        for (EntityType<?> type : EntityType.vanillaTypes()) r.register(type.getId(), type);
    });
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = M.create("block_entity_type", ForgeRegistry.holder("net.minecraft.world.level.block.entity.BlockEntityType"));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = M.create("menu", ForgeRegistry.holder("net.minecraft.world.inventory.MenuType"));
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = M.create("recipe_serializer", ForgeRegistry.holder("net.minecraft.world.item.crafting.RecipeSerializer"));
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = M.create("recipe_type", ForgeRegistry.holder("net.minecraft.world.item.crafting.RecipeType"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = M.create("sound_event", ForgeRegistry.holder("net.minecraft.sounds.SoundEvents"));

    /** Makes sure the fields above exist before a registry is looked up by name. */
    static void init() {
    }
}
