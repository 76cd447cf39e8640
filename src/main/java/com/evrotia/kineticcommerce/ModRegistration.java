/*
 * Declares the mod's blocks, items, block entity types, creative tab, menu types and recipe
 * entries as static registry handles, using Forge DeferredRegister instances that hold suppliers
 * until the matching registry event fires. No block, item or type object is built while the class
 * loads; each supplier runs later, and dependent suppliers (block items, block entity types, the
 * creative tab) read earlier handles through get(). Most entries get IDs under kineticcommerce,
 * but the echo tools and template go through a second item register under create_deep_dark. A
 * separate event method adds those echo items to creative tabs in that namespace, because the
 * mod's own tab leaves them out.
 */
package com.evrotia.kineticcommerce;

import com.evrotia.kineticcommerce.block.AutoRepairPedestalBlock;
import com.evrotia.kineticcommerce.block.BlackHoleBlock;
import com.evrotia.kineticcommerce.block.DyingStarBlock;
import com.evrotia.kineticcommerce.block.EchoForgeBlock;
import com.evrotia.kineticcommerce.block.LavaSpongeBlock;
import com.evrotia.kineticcommerce.block.NetherStarInfuserBlock;
import com.evrotia.kineticcommerce.block.SoulAccumulatorBlock;
import com.evrotia.kineticcommerce.block.SoulConduitBlock;
import com.evrotia.kineticcommerce.block.SoulStabilizerBlock;
import com.evrotia.kineticcommerce.block.SupernovaBlock;
import com.evrotia.kineticcommerce.block.WhiteHoleBlock;
import com.evrotia.kineticcommerce.block.WitherCoreBlock;
import com.evrotia.kineticcommerce.block.WitherFactoryControllerBlock;
import com.evrotia.kineticcommerce.block.WitherResonanceChamberBlock;
import com.evrotia.kineticcommerce.block.entity.AutoRepairPedestalBlockEntity;
import com.evrotia.kineticcommerce.block.entity.BlackHoleBlockEntity;
import com.evrotia.kineticcommerce.block.entity.EchoForgeBlockEntity;
import com.evrotia.kineticcommerce.block.entity.NetherStarInfuserBlockEntity;
import com.evrotia.kineticcommerce.block.entity.SoulAccumulatorBlockEntity;
import com.evrotia.kineticcommerce.block.entity.SoulConduitBlockEntity;
import com.evrotia.kineticcommerce.block.entity.SoulStabilizerBlockEntity;
import com.evrotia.kineticcommerce.block.entity.WitherCoreBlockEntity;
import com.evrotia.kineticcommerce.block.entity.WitherFactoryControllerBlockEntity;
import com.evrotia.kineticcommerce.block.entity.WitherResonanceChamberBlockEntity;
import com.evrotia.kineticcommerce.item.SoulInfusedMechanismItem;
import com.evrotia.kineticcommerce.item.WitherFactoryBeginnerGuideItem;
import com.evrotia.kineticcommerce.item.WitherFactoryGuideItem;
import com.evrotia.kineticcommerce.recipe.BlackHoleProcessingRecipe;
import com.evrotia.kineticcommerce.recipe.BlackHoleProcessingSerializer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All fields are static and run in declaration order when the class first initializes, so reading
 * any register field fills every register with all of the entries below.
 */
public class ModRegistration {
    /**
     * Built at class load. Only the pickaxe, axe, shovel and hoe use it; the shield does not.
     */
    public static final Tier ECHO_TOOL_TIER = new Tier() {
        @Override
        public int m_6609_() { return 2181; } // Durability
        @Override
        public float m_6624_() { return 27.0F; } // Mining Speed
        @Override
        public float m_6631_() { return 5.0F; } // Attack Damage
        @Override
        public int m_6604_() { return 5; } // Mining Level
        @Override
        public int m_6601_() { return 15; } // Enchantability
        @Override
        public Ingredient m_6282_() { 
            // Repair material: Echo ingot, if registered
            Item echoIngot = ForgeRegistries.ITEMS.getValue(ModConstants.ECHO_INGOT_ID);
            // The registry lookup runs on every call instead of once at class load, so it finds
            // the ingot as long as that item is registered before repair is checked. A null result
            // falls back to Ingredient.f_43901_ so that Ingredient.m_43929_ is never given null.
            return echoIngot == null ? Ingredient.f_43901_ : Ingredient.m_43929_(echoIngot);
        }
    };

    /**
     * Each register does nothing until its register method is called with the mod event bus. Its
     * namespace string becomes the first half of every ID it hands out, so this one yields IDs
     * like kineticcommerce:echo_forge.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "kineticcommerce");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "kineticcommerce");
    /**
     * Items registered here get create_deep_dark IDs, for example create_deep_dark:echo_pickaxe,
     * even though the item objects are built by this class. They therefore never share a key with
     * entries in ITEMS.
     */
    public static final DeferredRegister<Item> CREATE_DEEP_DARK_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "create_deep_dark");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "kineticcommerce");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "kineticcommerce");
    public static final DeferredRegister<net.minecraft.world.inventory.MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "kineticcommerce");
    /**
     * Serializers and recipe types are separate registries, so an entry in each can use the same
     * path without a clash.
     */
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZERS = net.minecraftforge.registries.DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.RECIPE_SERIALIZERS, "kineticcommerce");
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPES = net.minecraftforge.registries.DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.RECIPE_TYPES, "kineticcommerce");

    /**
     * The supplier returns the existing BlackHoleProcessingRecipe.TYPE object rather than building
     * a new one. The registered handle and the static field therefore refer to the same instance,
     * and this entry shares the path blackhole_processing with the serializer at the end of the
     * class.
     */
    public static final RegistryObject<net.minecraft.world.item.crafting.RecipeType<?>> BLACK_HOLE_PROCESSING_TYPE =
        RECIPE_TYPES.register("blackhole_processing", () -> BlackHoleProcessingRecipe.TYPE);

    public static final RegistryObject<Block> ECHO_FORGE = BLOCKS.register("echo_forge",
        () -> new EchoForgeBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50273_)));

    /**
     * The four cosmic blocks use the same chain and differ only in MapColor and the constant in
     * the last lambda: 7, 10, 12 and 15 in declaration order. The lambda ignores its argument, so
     * every state of a block gets the same number.
     */
    public static final RegistryObject<Block> BLACK_HOLE = BLOCKS.register("black_hole",
        () -> new BlackHoleBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_284180_(MapColor.f_283927_).m_60977_().m_60953_(s -> 7)));

    public static final RegistryObject<Block> DYING_STAR = BLOCKS.register("dying_star",
        () -> new DyingStarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_284180_(MapColor.f_283889_).m_60977_().m_60953_(s -> 10)));

    public static final RegistryObject<Block> SUPERNOVA = BLOCKS.register("supernova",
        () -> new SupernovaBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_284180_(MapColor.f_283913_).m_60977_().m_60953_(s -> 12)));

    public static final RegistryObject<Block> WHITE_HOLE = BLOCKS.register("white_hole",
        () -> new WhiteHoleBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_284180_(MapColor.f_283811_).m_60977_().m_60953_(s -> 15)));

    /**
     * The chain is the same shape as the cosmic blocks, with m_60913_(50f, 1200f) added at the
     * end.
     */
    public static final RegistryObject<Block> WITHER_CORE = BLOCKS.register("wither_core",
        () -> new WitherCoreBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_284180_(MapColor.f_283927_).m_60977_().m_60953_(s -> 10).m_60913_(50f, 1200f)));

    public static final RegistryObject<Block> SOUL_STABILIZER = BLOCKS.register("soul_stabilizer",
        () -> new SoulStabilizerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50135_).m_284180_(MapColor.f_283748_).m_60913_(3f, 6f)));

    /**
     * Built from Blocks.f_50080_, like the resonance chamber and the infuser, and then given its
     * own colour, constant and m_60913_ pair.
     */
    public static final RegistryObject<Block> SOUL_CONDUIT = BLOCKS.register("soul_conduit",
        () -> new SoulConduitBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_284180_(MapColor.f_283889_).m_60953_(s -> 5).m_60913_(10f, 600f)));

    public static final RegistryObject<Block> WITHER_RESONANCE_CHAMBER = BLOCKS.register("wither_resonance_chamber",
        () -> new WitherResonanceChamberBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_284180_(MapColor.f_283784_).m_60953_(s -> 7).m_60913_(10f, 600f)));

    public static final RegistryObject<Block> SOUL_ACCUMULATOR = BLOCKS.register("soul_accumulator",
        () -> new SoulAccumulatorBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_).m_284180_(MapColor.f_283772_).m_60977_().m_60953_(s -> 8).m_60913_(30f, 900f)));

    public static final RegistryObject<Block> NETHER_STAR_INFUSER = BLOCKS.register("nether_star_infuser",
        () -> new NetherStarInfuserBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_284180_(MapColor.f_283832_).m_60953_(s -> 12).m_60913_(20f, 800f)));

    /**
     * Unlike the other blocks, this one calls m_60978_ with a single value instead of m_60913_
     * with a pair.
     */
    public static final RegistryObject<Block> LAVA_SPONGE = BLOCKS.register("lava_sponge",
        () -> new LavaSpongeBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50056_).m_284180_(MapColor.f_283913_).m_60978_(0.6f)));

    public static final RegistryObject<Block> AUTO_REPAIR_PEDESTAL = BLOCKS.register("auto_repair_pedestal",
        () -> new AutoRepairPedestalBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_284180_(MapColor.f_283818_).m_60913_(3f, 6f)));

    public static final RegistryObject<Block> WITHER_FACTORY_CONTROLLER = BLOCKS.register("wither_factory_controller",
        () -> new WitherFactoryControllerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_284180_(MapColor.f_283913_).m_60953_(s -> 4).m_60913_(5f, 10f)));

    /**
     * The supplier calls BLACK_HOLE.get(), which works because Forge fires block registration
     * before item registration. Calling get() on a RegistryObject before its entry is registered
     * throws, so this call must stay inside the supplier and not move into a field initializer.
     */
    public static final RegistryObject<Item> BLACK_HOLE_ITEM = ITEMS.register("black_hole",
        () -> new BlockItem(BLACK_HOLE.get(), new Item.Properties()));

    public static final RegistryObject<Item> DYING_STAR_ITEM = ITEMS.register("dying_star",
        () -> new BlockItem(DYING_STAR.get(), new Item.Properties()));

    public static final RegistryObject<Item> SUPERNOVA_ITEM = ITEMS.register("supernova",
        () -> new BlockItem(SUPERNOVA.get(), new Item.Properties()));

    public static final RegistryObject<Item> WHITE_HOLE_ITEM = ITEMS.register("white_hole",
        () -> new BlockItem(WHITE_HOLE.get(), new Item.Properties()));

    /**
     * A plain Item with no block. It can appear in the creative tab but has no placeable form.
     */
    public static final RegistryObject<Item> CRUSHED_FLINT = ITEMS.register("crushed_flint",
        () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> WITHER_CORE_ITEM = ITEMS.register("wither_core",
        () -> new BlockItem(WITHER_CORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> SOUL_STABILIZER_ITEM = ITEMS.register("soul_stabilizer",
        () -> new BlockItem(SOUL_STABILIZER.get(), new Item.Properties()));

    public static final RegistryObject<Item> SOUL_CONDUIT_ITEM = ITEMS.register("soul_conduit",
        () -> new BlockItem(SOUL_CONDUIT.get(), new Item.Properties()));

    public static final RegistryObject<Item> WITHER_RESONANCE_CHAMBER_ITEM = ITEMS.register("wither_resonance_chamber",
        () -> new BlockItem(WITHER_RESONANCE_CHAMBER.get(), new Item.Properties()));

    public static final RegistryObject<Item> SOUL_ACCUMULATOR_ITEM = ITEMS.register("soul_accumulator",
        () -> new BlockItem(SOUL_ACCUMULATOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> NETHER_STAR_INFUSER_ITEM = ITEMS.register("nether_star_infuser",
        () -> new BlockItem(NETHER_STAR_INFUSER.get(), new Item.Properties()));

    public static final RegistryObject<Item> LAVA_SPONGE_ITEM = ITEMS.register("lava_sponge",
        () -> new BlockItem(LAVA_SPONGE.get(), new Item.Properties()));

    public static final RegistryObject<Item> AUTO_REPAIR_PEDESTAL_ITEM = ITEMS.register("auto_repair_pedestal",
        () -> new BlockItem(AUTO_REPAIR_PEDESTAL.get(), new Item.Properties()));

    public static final RegistryObject<Item> WITHER_FACTORY_CONTROLLER_ITEM = ITEMS.register("wither_factory_controller",
        () -> new BlockItem(WITHER_FACTORY_CONTROLLER.get(), new Item.Properties()));

    public static final RegistryObject<Item> ECHO_FORGE_ITEM = ITEMS.register("echo_forge",
        () -> new BlockItem(ECHO_FORGE.get(), new Item.Properties()));

    /**
     * Uses its own item class; the other ingredient-style items nearby are plain Item instances.
     */
    public static final RegistryObject<Item> SOUL_INFUSED_MECHANISM = ITEMS.register("soul_infused_mechanism",
        () -> new SoulInfusedMechanismItem(new Item.Properties()));

    public static final RegistryObject<Item> STABILIZED_SOUL_FRAGMENT = ITEMS.register("stabilized_soul_fragment",
        () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> WITHER_ESSENCE = ITEMS.register("wither_essence",
        () -> new Item(new Item.Properties()));

    // Create Deep Dark items
    public static final RegistryObject<Item> ECHO_PICKAXE = CREATE_DEEP_DARK_ITEMS.register("echo_pickaxe",
        () -> new net.minecraft.world.item.PickaxeItem(
            ECHO_TOOL_TIER,
            0, // Attack damage modifier (added to tool's attack damage)
            -2.8f, // Attack speed modifier
            new Item.Properties()));

    /**
     * The damage modifier is added to the tier's 5.0F from m_6631_. Worked through, that gives the
     * pickaxe 0 + 5 = 5, the axe 5 + 5 = 10 and the shovel 1.5 + 5 = 6.5. The axe has the highest
     * damage and also the slowest speed modifier of the four tools.
     */
    public static final RegistryObject<Item> ECHO_AXE = CREATE_DEEP_DARK_ITEMS.register("echo_axe",
        () -> new net.minecraft.world.item.AxeItem(
            ECHO_TOOL_TIER,
            5f, // Attack damage modifier
            -3.0f, // Attack speed modifier
            new Item.Properties()));

    public static final RegistryObject<Item> ECHO_SHOVEL = CREATE_DEEP_DARK_ITEMS.register("echo_shovel",
        () -> new net.minecraft.world.item.ShovelItem(
            ECHO_TOOL_TIER,
            1.5f, // Attack damage modifier
            -3.0f, // Attack speed modifier
            new Item.Properties()));

    /**
     * The shield takes its durability from its own properties, not from ECHO_TOOL_TIER.
     */
    public static final RegistryObject<Item> ECHO_SHIELD = CREATE_DEEP_DARK_ITEMS.register("echo_shield",
        () -> new net.minecraft.world.item.ShieldItem(
            new Item.Properties().m_41503_(2181))); // Durability

    /**
     * Works out to -3 + 5 = 2 damage. Its speed modifier is 0.0f, the least negative of the four
     * tools.
     */
    public static final RegistryObject<Item> ECHO_HOE = CREATE_DEEP_DARK_ITEMS.register("echo_hoe",
        () -> new net.minecraft.world.item.HoeItem(
            ECHO_TOOL_TIER,
            -3, // Attack damage modifier
            0.0f, // Attack speed modifier
            new Item.Properties()));

    // Echo upgrade template
    public static final RegistryObject<Item> ECHO_UPGRADE_TEMPLATE = CREATE_DEEP_DARK_ITEMS.register("echo_upgrade_template",
        () -> new Item(new Item.Properties().m_41487_(64))); // Stackable

    /**
     * Registered through ITEMS, so it receives a kineticcommerce ID even though it comes after the
     * create_deep_dark entries. The constructor takes no Item.Properties here.
     */
    public static final RegistryObject<Item> WITHER_FACTORY_GUIDE = ITEMS.register("wither_factory_guide",
        () -> new WitherFactoryGuideItem());

    public static final RegistryObject<Item> WITHER_FACTORY_BEGINNER_GUIDE = ITEMS.register("wither_factory_beginner_guide",
        () -> new WitherFactoryBeginnerGuideItem());

    /**
     * The icon supplier and the display lambda run only when the tab is built or shown, after
     * items exist, so their get() calls are valid. The explicit list in the lambda decides which
     * items appear; anything not listed does not show in this tab.
     */
    public static final RegistryObject<CreativeModeTab> KINETIC_COMMERCE_TAB = CREATIVE_MODE_TABS.register("kinetic_commerce",
        () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.KineticCommerce.kinetic_commerce"))
            .m_257737_(() -> new ItemStack(BLACK_HOLE_ITEM.get()))
            .m_257501_((params, output) -> {
                // Items appear in the tab in the order of these calls. To reorder the tab, reorder
                // these lines.
                output.m_246326_(BLACK_HOLE_ITEM.get());
                output.m_246326_(DYING_STAR_ITEM.get());
                output.m_246326_(SUPERNOVA_ITEM.get());
                output.m_246326_(WHITE_HOLE_ITEM.get());
                output.m_246326_(LAVA_SPONGE_ITEM.get());
                output.m_246326_(AUTO_REPAIR_PEDESTAL_ITEM.get());
                output.m_246326_(CRUSHED_FLINT.get());
                output.m_246326_(WITHER_CORE_ITEM.get());
                output.m_246326_(SOUL_STABILIZER_ITEM.get());
                output.m_246326_(SOUL_CONDUIT_ITEM.get());
                output.m_246326_(WITHER_RESONANCE_CHAMBER_ITEM.get());
                output.m_246326_(SOUL_ACCUMULATOR_ITEM.get());
                output.m_246326_(NETHER_STAR_INFUSER_ITEM.get());
                output.m_246326_(WITHER_FACTORY_CONTROLLER_ITEM.get());
                output.m_246326_(ECHO_FORGE_ITEM.get());
                output.m_246326_(SOUL_INFUSED_MECHANISM.get());
                output.m_246326_(STABILIZED_SOUL_FRAGMENT.get());
                output.m_246326_(WITHER_ESSENCE.get());
                output.m_246326_(WITHER_FACTORY_GUIDE.get());
                // The six create_deep_dark items are left out here, so they are shown only by
                // addCreativeTabItems. Adding one here as well would list it in two places.
                output.m_246326_(WITHER_FACTORY_BEGINNER_GUIDE.get());
                // Echo upgrade template is added via the event handler
            }).m_257652_());

    // Add Create Deep Dark items to Create Deep Dark's creative tabs via event handler
    public static void addCreativeTabItems(net.minecraftforge.event.BuildCreativeModeTabContentsEvent event) {
        // Runs once for each creative tab being built and takes effect only when subscribed to
        // BuildCreativeModeTabContentsEvent. Only the namespace of the tab's ID is compared, not
        // its path.
        ResourceLocation tabId = event.getTabKey().m_135782_();
        // Check if it's Create Deep Dark tab by namespace
        if ("create_deep_dark".equals(tabId.m_135827_())) {
            // Every tab in the create_deep_dark namespace matches, so with two such tabs, each one
            // gets all six items. If no tab uses that namespace, these items appear in no creative
            // tab at all.
            event.m_246326_(ECHO_PICKAXE.get());
            event.m_246326_(ECHO_AXE.get());
            event.m_246326_(ECHO_SHOVEL.get());
            event.m_246326_(ECHO_SHIELD.get());
            event.m_246326_(ECHO_HOE.get());
            event.m_246326_(ECHO_UPGRADE_TEMPLATE.get());
        }
    }

    /**
     * One block entity type is shared by four blocks, so a BlackHoleBlockEntity can sit in a black
     * hole, dying star, supernova or white hole block. Block entity types register after blocks,
     * which is what makes the four get() calls valid inside this supplier.
     */
    public static final RegistryObject<BlockEntityType<BlackHoleBlockEntity>> BLACK_HOLE_BE = BLOCK_ENTITY_TYPES.register(
        "black_hole",
        () -> BlockEntityType.Builder.m_155273_(
            BlackHoleBlockEntity::new,
            BLACK_HOLE.get(),
            DYING_STAR.get(),
            SUPERNOVA.get(),
            WHITE_HOLE.get()
            ).m_58966_(null));

    /**
     * Each remaining type serves exactly one block. Adding another valid block means passing it as
     * an extra argument to m_155273_, as BLACK_HOLE_BE does.
     */
    public static final RegistryObject<BlockEntityType<WitherCoreBlockEntity>> WITHER_CORE_BE = BLOCK_ENTITY_TYPES.register(
        "wither_core",
        () -> BlockEntityType.Builder.m_155273_(
            WitherCoreBlockEntity::new,
            WITHER_CORE.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SoulStabilizerBlockEntity>> SOUL_STABILIZER_BE = BLOCK_ENTITY_TYPES.register(
        "soul_stabilizer",
        () -> BlockEntityType.Builder.m_155273_(
            SoulStabilizerBlockEntity::new,
            SOUL_STABILIZER.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SoulConduitBlockEntity>> SOUL_CONDUIT_BE = BLOCK_ENTITY_TYPES.register(
        "soul_conduit",
        () -> BlockEntityType.Builder.m_155273_(
            SoulConduitBlockEntity::new,
            SOUL_CONDUIT.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WitherResonanceChamberBlockEntity>> WITHER_RESONANCE_CHAMBER_BE = BLOCK_ENTITY_TYPES.register(
        "wither_resonance_chamber",
        () -> BlockEntityType.Builder.m_155273_(
            WitherResonanceChamberBlockEntity::new,
            WITHER_RESONANCE_CHAMBER.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SoulAccumulatorBlockEntity>> SOUL_ACCUMULATOR_BE = BLOCK_ENTITY_TYPES.register(
        "soul_accumulator",
        () -> BlockEntityType.Builder.m_155273_(
            SoulAccumulatorBlockEntity::new,
            SOUL_ACCUMULATOR.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<NetherStarInfuserBlockEntity>> NETHER_STAR_INFUSER_BE = BLOCK_ENTITY_TYPES.register(
        "nether_star_infuser",
        () -> BlockEntityType.Builder.m_155273_(
            NetherStarInfuserBlockEntity::new,
            NETHER_STAR_INFUSER.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WitherFactoryControllerBlockEntity>> WITHER_FACTORY_CONTROLLER_BE = BLOCK_ENTITY_TYPES.register(
        "wither_factory_controller",
        () -> BlockEntityType.Builder.m_155273_(
            WitherFactoryControllerBlockEntity::new,
            WITHER_FACTORY_CONTROLLER.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<AutoRepairPedestalBlockEntity>> AUTO_REPAIR_PEDESTAL_BE = BLOCK_ENTITY_TYPES.register(
        "auto_repair_pedestal",
        () -> BlockEntityType.Builder.m_155273_(
            AutoRepairPedestalBlockEntity::new,
            AUTO_REPAIR_PEDESTAL.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<EchoForgeBlockEntity>> ECHO_FORGE_BE = BLOCK_ENTITY_TYPES.register(
        "echo_forge",
        () -> BlockEntityType.Builder.m_155273_(
            EchoForgeBlockEntity::new,
            ECHO_FORGE.get()
            ).m_58966_(null));

    /**
     * Returns the serializer's existing singleton under the same path as
     * BLACK_HOLE_PROCESSING_TYPE.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.crafting.RecipeSerializer<?>> BLACK_HOLE_PROCESSING_SERIALIZER = RECIPE_SERIALIZERS.register("blackhole_processing",
        () -> BlackHoleProcessingSerializer.INSTANCE);

    /**
     * IForgeMenuType.create builds a menu type whose client-side factory receives the window id,
     * the player inventory and an extra buffer written by the server when the menu opens.
     * KubeJsEditorMenu.fromNetwork reads that buffer, so the server side must write what it
     * expects.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.evrotia.kineticcommerce.menu.KubeJsEditorMenu>> KUBEJS_EDITOR_MENU = 
        MENU_TYPES.register("kubejs_editor",
        () -> net.minecraftforge.common.extensions.IForgeMenuType.create(com.evrotia.kineticcommerce.menu.KubeJsEditorMenu::fromNetwork));

    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.evrotia.kineticcommerce.menu.TradeMenu>> TRADE_MENU = 
        MENU_TYPES.register("trade",
        () -> net.minecraftforge.common.extensions.IForgeMenuType.create(com.evrotia.kineticcommerce.menu.TradeMenu::fromNetwork));

    /**
     * This factory ignores the extra buffer and builds the menu from only the window id and
     * inventory. Opening it therefore needs no payload, and anything written to the buffer is
     * never read.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.evrotia.kineticcommerce.menu.TogglePanelMenu>> TOGGLE_PANEL_MENU = 
        MENU_TYPES.register("toggle_panel",
        () -> net.minecraftforge.common.extensions.IForgeMenuType.create((windowId, inv, data) -> 
            new com.evrotia.kineticcommerce.menu.TogglePanelMenu(windowId, inv)));

    /**
     * Like the editor and trade menus, the market menu rebuilds its client copy from the opening
     * buffer through fromNetwork.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.evrotia.kineticcommerce.menu.MarketMenu>> MARKET_MENU = 
        MENU_TYPES.register("market",
        () -> net.minecraftforge.common.extensions.IForgeMenuType.create(com.evrotia.kineticcommerce.menu.MarketMenu::fromNetwork));
}
