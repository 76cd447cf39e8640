// Stand-in for Minecraft 1.20.1: Blocks.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod and the start use, each under its vanilla id (see BY_ID), registered in ForgeRegistries.BLOCKS. */
public class Blocks {
    private static final Map<ResourceLocation, Block> REGISTERED = new LinkedHashMap<>();
    /** Every block created here by id; the Forge block registry takes them in. */
    public static final Map<ResourceLocation, Block> BY_ID = Collections.unmodifiableMap(REGISTERED);

    public static final Block f_50016_ = register("air", new Block(new Properties().air()));
    public static final Block f_50069_ = register("stone", new Block(new Properties().m_60913_(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(new Properties().m_60978_(0.6F)));
    public static final Block DIRT = register("dirt", new Block(new Properties().m_60978_(0.5F)));
    public static final Block f_50652_ = register("cobblestone", new Block(new Properties().m_60913_(2.0F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(new Properties().m_60913_(-1.0F, 3600000.0F)));
    public static final LiquidBlock WATER = register("water", new LiquidBlock(Fluids.WATER, new Properties().noCollision().m_60978_(100.0F)));
    public static final LiquidBlock f_49991_ = register("lava", new LiquidBlock(Fluids.LAVA, new Properties().noCollision().m_60978_(100.0F).m_60953_(s -> 15)));
    public static final Block f_50056_ = register("sponge", new Block(new Properties().m_284180_(MapColor.f_283832_).m_60978_(0.6F)));
    /**
     * A plain Block, so it does not slow entities inside it as vanilla's cobweb does.
     */
    public static final Block f_50033_ = register("cobweb", new Block(new Properties().noCollision().m_60978_(4.0F)));
    public static final Block f_50075_ = register("iron_block", new Block(new Properties().m_60913_(5.0F, 6.0F)));
    public static final Block f_50080_ = register("obsidian", new Block(new Properties().m_284180_(MapColor.f_283927_).m_60913_(50.0F, 1200.0F)));
    /**
     * Plain Blocks, so fire neither spreads nor hurts entities as vanilla's does.
     */
    public static final Block f_50083_ = register("fire", new Block(new Properties().noCollision().m_60953_(s -> 15)));
    public static final Block f_50084_ = register("soul_fire", new Block(new Properties().noCollision().m_60953_(s -> 10)));
    public static final Block f_50085_ = register("spawner", new SpawnerBlock(new Properties().m_60978_(5.0F)));
    public static final Block CHEST = register("chest", new ChestBlock(new Properties().m_60978_(2.5F)));
    /**
     * A plain Block: no growth and no contact damage, unlike vanilla's cactus.
     */
    public static final Block f_50128_ = register("cactus", new Block(new Properties().m_60977_().m_60978_(0.4F)));
    public static final Block f_50130_ = register("sugar_cane", new Block(new Properties().noCollision().m_60977_()));
    public static final Block f_50135_ = register("soul_sand", new Block(new Properties().m_60978_(0.5F)));
    public static final Block f_50145_ = register("cake", new Block(new Properties().m_60978_(0.5F)));
    public static final Block f_50273_ = register("beacon", new BeaconBlock(new Properties().m_60978_(3.0F).m_60953_(s -> 15)));
    public static final Block f_50335_ = register("hay_block", new Block(new Properties().m_60978_(0.5F)));
    public static final Block WHITE_BED = register("white_bed", new BedBlock(new Properties().m_60978_(0.2F)));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(new Properties().m_60978_(2.0F)));
    /**
     * A plain Block, with no damage to entities standing on it as in vanilla.
     */
    public static final Block f_50450_ = register("magma_block", new Block(new Properties().m_60977_().m_60978_(0.5F).m_60953_(s -> 3)));
    /**
     * Lights at level 15 in every state, where vanilla's campfire gives light only while lit.
     */
    public static final Block f_50683_ = register("campfire", new Block(new Properties().m_60978_(2.0F).m_60953_(s -> 15)));
    public static final Block f_50684_ = register("soul_campfire", new Block(new Properties().m_60978_(2.0F).m_60953_(s -> 10)));
    public static final Block f_50715_ = register("composter", new Block(new Properties().m_60978_(0.6F)));
    public static final Block f_50723_ = register("crying_obsidian", new Block(new Properties().m_284180_(MapColor.f_283927_).m_60913_(50.0F, 1200.0F).m_60953_(s -> 10)));
    public static final Block f_152499_ = register("powder_snow", new Block(new Properties().noCollision().m_60978_(0.25F)));
    public static final Block f_152550_ = register("deepslate", new Block(new Properties().m_60913_(3.0F, 6.0F)));
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(new Properties().m_60913_(3.5F, 6.0F)));

    private static <B extends Block> B register(String path, B block) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        REGISTERED.put(id, block);
        ForgeRegistries.BLOCKS.register(id, block);
        return block;
    }
}
