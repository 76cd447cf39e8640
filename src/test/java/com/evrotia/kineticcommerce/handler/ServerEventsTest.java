/*
 * Covers server-side handlers by running console scripts, then reading config files, scoreboards,
 * entities and the saved market. The tests check the home limit forced at start, a Deaths list
 * objective, villager names and offers, the dropped-item warning and trim, market restocks,
 * sugar-cane bone meal and two advancements. Tests that change shared state, such as item
 * entities, market offers or config files, either restore it in finally blocks or leave it as the
 * start handler would.
 */
package com.evrotia.kineticcommerce.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;
import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.data.MarketSavedData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** L2, E5, E6, E7, E9, E13, E14 (players Ev*, overworld x/z 2000..2100, nether and end near x 2000). */
class ServerEventsTest {
    /**
     * Substring filter that keeps output order, so an assert compares only one feature's messages.
     */
    private static List<String> lines(List<String> out, String part) {
        return out.stream().filter(l -> l.contains(part)).toList();
    }

    @Test
    void theStartForcesThreeHomesAndListsDeaths() throws Exception {
        Path dir = Game.get().gameDir;
        // Both configs must hold a limit of 3 after start: the snbt by a substring match, the json
        // by reading max_homes as a number.
        assertTrue(Files.readString(dir.resolve("config/ftbessentials.snbt")).contains("max: 3"));
        assertEquals(3, JsonParser.parseString(Files.readString(dir.resolve("world/serverconfig/ftb-homes-server.json"))).getAsJsonObject().get("max_homes").getAsInt());
        assertEquals("Deaths", Game.get().server.m_129896_().getDisplay("list"));
        // Steve asks for the score, so the last output line is his reply, holding EvDeath's one
        // death.
        List<String> out = Game.run("login EvDeath", "kill EvDeath generic", "respawn", "as Steve", "/scoreboard players get EvDeath Deaths");
        assertEquals("[chat Steve] EvDeath has 1 [Deaths]", out.get(out.size() - 1));
    }

    @Test
    void aRestartLowersOnlyTheHomeLimitInExistingConfigs() throws Exception {
        Path snbt = Game.get().gameDir.resolve("config/ftbessentials.snbt");
        Path json = Game.get().gameDir.resolve("world/serverconfig/ftb-homes-server.json");
        // Both files start with higher limits, 12 and 8, beside other keys. After the start event
        // only those two values may become 3, while cooldown and the back max stay and the snbt
        // keeps its tab layout exactly.
        Files.writeString(snbt, "{\n\tteleportation: {\n\t\thome: {\n\t\t\tcooldown: 10\n\t\t\tmax: 12\n\t\t}\n\t\tback: {\n\t\t\tmax: 10\n\t\t}\n\t}\n}\n");
        Files.writeString(json, "{\"max_homes\": 8, \"cooldown\": 5}");
        // Posting the event straight on the bus reruns the start handler on the running server.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(Game.get().server));
        assertEquals("{\n\tteleportation: {\n\t\thome: {\n\t\t\tcooldown: 10\n\t\t\tmax: 3\n\t\t}\n\t\tback: {\n\t\t\tmax: 10\n\t\t}\n\t}\n}\n", Files.readString(snbt));
        JsonObject homes = JsonParser.parseString(Files.readString(json)).getAsJsonObject();
        assertEquals(3, homes.get("max_homes").getAsInt());
        assertEquals(5, homes.get("cooldown").getAsInt());
    }

    /**
     * Finds the first villager at x on row z 2010; orElseThrow fails the test if none is there.
     */
    private static Villager villagerAt(double x) {
        return (Villager) Game.get().level("overworld").entities().stream()
                .filter(e -> e instanceof Villager && e.m_20185_() == x && e.m_20189_() == 2010).findFirst().orElseThrow();
    }

    @Test
    void villagersGetNamesEndlessOffersAndTheFarmerExtras() {
        // EvBobby is named at summon and the other villager is not. The two trades of 2 emeralds
        // each use up the 4 given.
        List<String> out = Game.run("login EvVillage", "tp overworld 2010 -60 2010", "summon villager 2011 -60 2010",
                "summon villager 2012 -60 2010 EvBobby", "give emerald 4", "tradewith EvBobby", "tradewith EvBobby");
        assertEquals(2, lines(out, "[trade EvVillage] 2 Emerald -> 32 Bone Meal").size(), out::toString);
        Villager unnamed = villagerAt(2011);
        Villager bobby = villagerAt(2012);
        assertTrue(Arrays.asList(ModConstants.VILLAGER_NAMES).contains(unnamed.m_7770_().getString()));
        assertEquals(ChatFormatting.GOLD, unnamed.m_7770_().m_7383_().getColor());
        assertEquals("EvBobby", bobby.m_7770_().getString());
        // Trading used the bone meal offer twice; each trade resets its uses.
        for (MerchantOffer offer : bobby.m_6616_()) {
            // Checked on every offer, not only the traded bone meal one.
            assertEquals(1000000, offer.m_45373_());
            assertEquals(0, offer.m_45371_());
        }
        // Any id ending in _sapling becomes "sapling", so whichever sapling the offer holds
        // passes. The list keeps the offer order.
        List<String> results = bobby.m_6616_().stream().map(o -> {
            String id = ForgeRegistries.ITEMS.getKey(o.getResult().m_41720_()).toString();
            return o.getResult().m_41613_() + " " + (id.endsWith("_sapling") ? "sapling" : id);
        }).toList();
        assertEquals(List.of("32 minecraft:bone_meal", "4 minecraft:composter", "16 sapling", "24 create:wheat_flour", "16 create:dough"), results);
    }

    @Test
    void droppedItemsOfALevelWarnFrom900AndAreTrimmedTo900Above1000() {
        ServerLevel nether = Game.get().level("the_nether");
        // The first run adds 600 items, under the 900 warning mark. The second adds 401 more,
        // giving 600 + 401 = 1001, which is above both 900 and the 1000 cleanup mark, so it warns
        // once and trims 1001 - 900 = 101.
        List<String> first = new ArrayList<>(List.of("login EvDrop", "tp the_nether 2050 -60 2050"));
        List<String> second = new ArrayList<>();
        for (int i = 0; i < 600; i++) first.add("spawnitem cobblestone 1 2050 -60 2050");
        for (int i = 0; i < 401; i++) second.add("spawnitem cobblestone 1 2050 -60 2050");
        first.add("tick 100");
        second.add("tick 100");
        try {
            assertEquals(List.of(), lines(Game.run(first.toArray(String[]::new)), "dropped item entities"));
            // Items already lying there count together with new ones, however many cleanup passes ran between them.
            List<String> out = Game.run(second.toArray(String[]::new));
            assertEquals(List.of("[chat EvDrop] Warning: 1001 dropped item entities are loaded. Cleanup starts above 1000.",
                    "[chat EvDrop] Cleared 101 dropped item entities to prevent item lag."), lines(out, "dropped item entities"));
            assertEquals(900, nether.entities().stream().filter(e -> e instanceof ItemEntity && !e.m_213877_()).count());
        } finally {
            // Applies m_146870_ to every item entity of the nether, pass or fail, since the level
            // is shared with later tests.
            nether.entities().stream().filter(e -> e instanceof ItemEntity).forEach(Entity::m_146870_);
        }
    }

    @Test
    void theMarketRestocksFromCreateItemsEvery24000Ticks() {
        ServerLevel overworld = Game.get().level("overworld");
        MarketSavedData market = MarketSavedData.get(overworld);
        // A copy taken before the test and put back in finally, because a restock changes this
        // list that other tests read.
        List<MarketSavedData.MarketOffer> before = List.copyOf(market.currentOffers);
        try {
            Game.run("login EvMarket", "tp overworld 2060 -60 2060");
            List<String> out = List.of();
            // A coin flip decides each 24000th tick; twenty misses in a row are one in a million.
            for (int i = 0; i < 20 && out.isEmpty(); i++) {
                // Each run ticks to the next multiple of 24000 (from 1000 it runs 23000 ticks).
                // The loop stops at the first run printing the restock line, after at most 20
                // runs.
                out = lines(Game.run("as EvMarket", "tick " + (24000 - overworld.m_46467_() % 24000)), "[chat EvMarket] The market has restocked!");
            }
            assertEquals(1, out.size());
            assertEquals(0, overworld.m_46467_() % 24000);
            assertEquals(3, market.currentOffers.size());
            for (MarketSavedData.MarketOffer offer : market.currentOffers) {
                String namespace = ForgeRegistries.ITEMS.getKey(offer.item().m_41720_()).m_135827_();
                assertTrue(List.of("create", "createdeco", "create_deep_dark").contains(namespace), namespace);
                // Below the armor and echo prices, the price follows the count the offer holds.
                int count = offer.item().m_41613_();
                // With integer division done after the multiplication: 1 item costs 50, 2 items
                // cost 50 + 450 / 63 = 57, 8 items cost 50 + 3150 / 63 = 100, and 64 items cost 50
                // + 450 = 500. Any offer at 5000 or more must hold a single item.
                assertTrue(offer.cost() >= 5000 ? count == 1 : offer.cost() == 50 + (count - 1) * 450 / 63, offer::toString);
                assertTrue(offer.cost() >= 50 && offer.cost() < 15000, offer::toString);
            }
        } finally {
            market.currentOffers.clear();
            market.currentOffers.addAll(before);
        }
    }

    @Test
    void boneMealGrowsSugarCaneOneBlockWhileThereIsRoom() {
        // The cane is at -60 and stone at -57. The first use grows -59, the second, aimed at -59,
        // grows -58, and the third finds stone right above.
        Game.run("login EvCane", "tp overworld 2040 -60 2040", "setblock 2041 -60 2040 sugar_cane", "setblock 2041 -57 2040 stone", "give bone_meal 3",
                "bonemeal 2041 -60 2040", "bonemeal 2041 -59 2040", "bonemeal 2041 -60 2040");
        ServerLevel level = Game.get().level("overworld");
        assertTrue(level.m_8055_(new BlockPos(2041, -59, 2040)).m_60713_(Blocks.f_50130_));
        assertTrue(level.m_8055_(new BlockPos(2041, -58, 2040)).m_60713_(Blocks.f_50130_));
        assertTrue(level.m_8055_(new BlockPos(2041, -57, 2040)).m_60713_(Blocks.f_50069_));
        // Two uses grew the cane; the third found stone on top and kept its bone meal.
        assertEquals(1, Game.get().player("EvCane").m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42499_)).mapToInt(s -> s.m_41613_()).sum());
    }

    @Test
    void anExplosionNearAModdedMachineAwardsPlayersWithin20Blocks() {
        // The blast is 25 blocks from EvFar at x 2095 and 10 from EvBoom at z 2070. The first
        // blast has no machine at the spot and awards nothing; after the cogwheel is placed, only
        // EvBoom is awarded.
        List<String> out = Game.run("login EvFar", "tp overworld 2095 -60 2080", "login EvBoom", "tp overworld 2070 -60 2070",
                "explode 2070 -60 2080");
        assertEquals(List.of(), lines(out, "this_was_not_the_plan"));
        out = Game.run("setblock 2070 -60 2080 create:cogwheel", "explode 2070 -60 2080");
        assertEquals(List.of("[advancement EvBoom] challenge:this_was_not_the_plan"), lines(out, "this_was_not_the_plan"));
    }

    @Test
    void leavingTheEndAwardsNextGeneration() {
        // Entering the nether and then the End awards nothing; only the step from the End to the
        // overworld does.
        List<String> out = Game.run("login EvPortal", "tp the_nether 2010 -60 2090", "tp the_end 2010 -60 2090");
        assertEquals(List.of(), lines(out, "next_generation"));
        out = Game.run("tp overworld 2010 -60 2090");
        assertEquals(List.of("[advancement EvPortal] challenge:next_generation"), lines(out, "next_generation"));
    }
}
