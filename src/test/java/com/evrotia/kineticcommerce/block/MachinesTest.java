/*
 * Builds each machine with console lines in the shared game, runs a set number of ticks, then
 * reads the world back. It reads item entities near a block, what a player holds, block states,
 * block entity fields and printed output. Each scenario logs in its own player and uses its own
 * coordinates, so scenarios sharing the one world do not touch each other's blocks. Every helper
 * below reads the overworld of that single game.
 */
package com.evrotia.kineticcommerce.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;
import com.evrotia.kineticcommerce.block.entity.BlackHoleBlockEntity;
import com.evrotia.kineticcommerce.block.entity.SoulAccumulatorBlockEntity;
import com.evrotia.kineticcommerce.block.entity.WitherResonanceChamberBlockEntity;

import java.util.List;

import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The machines (M1-M8), each built in its own corner of x/z 3000..3100 and driven through the console. */
class MachinesTest {
    /**
     * Every reader below takes the level through this call, so each one sees the same overworld
     * the console lines change.
     */
    private static ServerLevel level() {
        return Game.get().level("overworld");
    }

    /** How many items of that id lie as item entities within r blocks of the block's centre. */
    private static int items(String id, int x, int y, int z, double r) {
        int count = 0;
        // The search box is the block's cube grown by r on every side. Entities for which
        // m_213877_ is true are skipped, and stack sizes are added together, so two stacks of 64
        // count as 128.
        for (ItemEntity e : level().m_45976_(ItemEntity.class, new AABB(new BlockPos(x, y, z)).m_82400_(r))) {
            if (!e.m_213877_() && ForgeRegistries.ITEMS.getKey(e.m_32055_().m_41720_()).toString().equals(id)) count += e.m_32055_().m_41613_();
        }
        return count;
    }

    private static String held(String player) {
        ItemStack stack = Game.get().player(player).m_21120_(InteractionHand.MAIN_HAND);
        // Count first, then id. An empty hand therefore reads "0 minecraft:air", which the
        // pedestal scenario depends on.
        return stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    @Test
    void blackHoleTransmutesInFanAirListsRecipesHumsConvertsItsSlotAndDropsIt() {
        // One run feeds 64 cobblestone into a black hole with a fan blowing west. It uses the hole
        // with a book and then, while sneaking, with a stick. It lets a conduit feed dirt into a
        // second hole, breaks that hole, and places a supernova. Every line printed along the way
        // is collected in out.
        List<String> out = Game.run("login MachHole", "tp overworld 3010.5 -60 3013.5",
                "setblock 3010 -60 3010 kineticcommerce:black_hole", "setblock 3011 -60 3010 create:encased_fan facing=west",
                "spawnitem cobblestone 64 3009.5 -60 3010.5", "tick 1",
                "give book", "use 3010 -60 3010", "give stick", "select 1", "sneak on", "use 3010 -60 3010", "sneak off",
                // a conduit pushes dirt into the slot of a black hole beside it, which turns it to grass
                "setblock 3010 -60 3020 kineticcommerce:soul_conduit", "setblock 3011 -60 3020 kineticcommerce:black_hole",
                "spawnitem dirt 5 3010.5 -60 3020.5", "tick 2", "break 3011 -60 3020",
                "place 3010 -60 3009 kineticcommerce:supernova");
        // All 64 cobblestone came out as 64 iron ingots within one tick, lying just west of the
        // hole, where the fan pushed them.
        assertEquals(64, items("minecraft:iron_ingot", 3009, -60, 3010, 0.5));
        // Only presence is checked here, not order. Each of these lines must have been printed
        // somewhere in the run.
        assertTrue(out.containsAll(List.of("[advancement MachHole] challenge:into_the_void", "[advancement MachHole] challenge:iron_rush",
                "[advancement MachHole] challenge:black_hole_processor", "[chat MachHole] §7Cobblestone §8→ §71x Iron Ingot",
                "[actionbar MachHole] §5The star begins to hum...")), out::toString);
        // Breaking the second hole dropped its slot: all five items, now grass, lie within a block
        // of where the hole stood.
        assertEquals(5, items("minecraft:grass_block", 3011, -60, 3020, 1));
        // The client's copy hums too, which its particles follow.
        assertTrue(((BlackHoleBlockEntity) Game.get().minecraft.f_91073_.m_7702_(new BlockPos(3010, -60, 3010))).isHumming());
        // The total is 64, not 69, so the five dirt the conduit pushed into the slot do not count
        // as blackholed for this player.
        assertTrue(Game.run("as MachHole", "/stats").contains("[chat MachHole] Misc: 0 food eaten, 0 listings cancelled, 64 items blackholed"));
        // Any line in the run that starts with [error] fails the check, and the whole output is
        // shown with it.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[error]")), out::toString);
        assertTrue(level().m_8055_(new BlockPos(3010, -60, 3009)).m_60734_() instanceof SupernovaBlock);
    }

    @Test
    void anOutputPastTheStackSizeIsSplitIntoFullStacks() {
        // The manager is shared by every scenario, so its recipes are copied first and restored
        // afterwards.
        RecipeManager recipes = level().m_7465_();
        List<Recipe<?>> loaded = List.copyOf(recipes.getRecipes());
        // One stick gives two arrows, so 64 sticks give 2 × 64 = 128 arrows, more than the 64 that
        // fit in one stack.
        recipes.fromJson(ResourceLocation.fromNamespaceAndPath("kineticcommerce", "sticks_to_arrows"), JsonParser.parseString("{\"type\": \"kineticcommerce:blackhole_processing\", "
                + "\"ingredients\": [{\"item\": \"minecraft:stick\"}], \"results\": [{\"item\": \"minecraft:arrow\", \"count\": 2}], \"processingTime\": 20}").getAsJsonObject());
        try {
            Game.run("login MachSplit", "tp overworld 3070.5 -60 3036.5", "setblock 3070 -60 3030 kineticcommerce:black_hole",
                    "setblock 3071 -60 3030 create:encased_fan facing=west", "spawnitem stick 64 3069.5 -60 3030.5", "tick 1");
            // The 128 arrows lie as two item entities of 64 each, not as one oversized stack.
            assertEquals(List.of(64, 64), level().m_45976_(ItemEntity.class, new AABB(new BlockPos(3069, -60, 3030))).stream()
                    .filter(e -> e.m_32055_().m_150930_(Items.f_42412_)).map(e -> e.m_32055_().m_41613_()).toList());
        } finally {
            // This restore runs even when the check fails, so the extra stick recipe never reaches
            // other scenarios.
            recipes.clear();
            loaded.forEach(recipes::addRecipe);
        }
    }

    @Test
    void aStellarNeighbourHalvesTheCooldownAndDoublesThePull() {
        Game.run("login MachStar", "tp overworld 3030.5 -60 3016.5",
                "setblock 3030 -60 3010 kineticcommerce:black_hole", "setblock 3031 -60 3010 create:encased_fan facing=west",
                "setblock 3030 -59 3010 kineticcommerce:dying_star",
                "spawnitem cobblestone 1 3029.5 -60 3010.5", "tick 1", "spawnitem cobblestone 1 3029.5 -60 3010.5", "tick 50");
        // After 1 + 50 = 51 ticks, one of the two cobblestones is still waiting next to the dying
        // star.
        assertEquals(1, items("minecraft:cobblestone", 3029, -60, 3010, 0.5));
        Game.run("tick 1");
        // At tick 52 both are iron, so with the star the second conversion lands on exactly this
        // tick.
        assertEquals(2, items("minecraft:iron_ingot", 3029, -60, 3010, 0.5));
        // 2.9 blocks from the centre (out of the white hole's own reach): 0.06 per tick toward it with a star, 0.03 without
        Game.run("setblock 3030 -60 3030 kineticcommerce:black_hole", "setblock 3050 -60 3030 kineticcommerce:black_hole",
                "setblock 3049 -60 3030 kineticcommerce:white_hole",
                "spawnitem stone 1 3033.4 -59.5 3030.5", "spawnitem stone 1 3053.4 -59.5 3030.5", "tick 2");
        // Both stones started at 3033.4 and 3053.4, that is 2.9 blocks east of their hole's centre
        // at 3030.5 and 3050.5, and both still lie by their holes.
        assertEquals(1, items("minecraft:stone", 3032, -60, 3030, 0.5));
        assertEquals(1, items("minecraft:stone", 3052, -60, 3030, 0.5));
        // Each box holds only its own stone, so get(0) picks that one entity.
        ItemEntity plain = level().m_45976_(ItemEntity.class, new AABB(new BlockPos(3032, -60, 3030)).m_82400_(1)).get(0);
        ItemEntity starred = level().m_45976_(ItemEntity.class, new AABB(new BlockPos(3052, -60, 3030)).m_82400_(1)).get(0);
        // Each stone moved by one tick's pull: 3033.4 - 0.03 = 3033.37 for the plain hole and
        // 3053.4 - 0.06 = 3053.34 for the one with the white hole beside it.
        assertEquals(3033.37, plain.m_20185_(), 0.001);
        assertEquals(3053.34, starred.m_20185_(), 0.001);
    }

    @Test
    void witherFactoryTurnsSoulSandAndSkullsIntoStarsThatAreClaimed() {
        // The controller is used once before its ring exists, then stabilizer, core and infuser
        // are set at three heights. A motor turns at 32 and a conduit takes in 8 soul sand and
        // then 6 skulls. The player then uses a stabilizer placed away from the factory, the
        // infuser, and, while sneaking, the controller. Finally the player attacks the controller
        // twice.
        List<String> out = Game.run("login MachWither", "tp overworld 3060.5 -60 3066.5",
                "setblock 3060 -60 3060 kineticcommerce:wither_factory_controller", "use 3060 -60 3060",
                "setblock 3061 -60 3060 kineticcommerce:soul_stabilizer", "setblock 3061 -59 3060 kineticcommerce:wither_core",
                "setblock 3059 -58 3059 kineticcommerce:nether_star_infuser", "setblock 3059 -60 3060 create:creative_motor",
                "setblock 3060 -60 3061 kineticcommerce:soul_conduit", "speed 3059 -60 3060 32", "setblock 3066 -60 3066 kineticcommerce:soul_stabilizer",
                "spawnitem soul_sand 8 3060.5 -60 3061.5", "tick 22", "spawnitem wither_skeleton_skull 6 3060.5 -60 3061.5", "tick 60",
                "use 3066 -60 3066", "use 3059 -58 3059", "sneak on", "use 3060 -60 3060", "sneak off", "attack 3060 -60 3060", "attack 3060 -60 3060");
        // The sneaking use shows 2 stars made and no soul sand or skulls left. Each attack then
        // claims one star, taking the stored count from 2 to 1 to 0. Using the infuser prints no
        // status line of its own.
        assertEquals(List.of(
                "[actionbar MachWither] §cStructure incomplete! Need 1+ Stabilizer (bottom ring), Core (middle ring), Infuser (top ring)",
                "[actionbar MachWither] §7Soul Stabilizer - not connected to a Wither Factory",
                "[actionbar MachWither] §5Wither Factory §7- RPM: §a32 §7Stabilizers: §51 §7Cores: §51 §7Infusers: §51 §7| SS: §50 §7Skulls: §50 §7Stars: §52",
                "[actionbar MachWither] Claimed Nether Star. Stored: 1", "[actionbar MachWither] Claimed Nether Star. Stored: 0"),
                out.stream().filter(l -> l.startsWith("[actionbar")).toList());
        // Both claimed stars end up in the main hand as one stack of 2.
        assertEquals("2 minecraft:nether_star", held("MachWither"));
    }

    @Test
    void witherFactoryStandsStillWithoutSpeedAndWithAFilledColumn() {
        // The controller is read three times. First with no speed set. Next after the motor is set
        // to -20. Last after stone fills the spot two blocks above the controller and 100 ticks
        // pass.
        List<String> out = Game.run("login MachIdle", "tp overworld 3060.5 -60 3086.5",
                "setblock 3060 -60 3080 kineticcommerce:wither_factory_controller",
                "setblock 3060 -60 3081 kineticcommerce:soul_stabilizer", "setblock 3060 -59 3081 kineticcommerce:wither_core",
                "setblock 3060 -58 3081 kineticcommerce:nether_star_infuser", "setblock 3059 -60 3080 create:creative_motor",
                "tick 1", "use 3060 -60 3080", "speed 3059 -60 3080 -20", "tick 1", "use 3060 -60 3080",
                "setblock 3060 -58 3080 stone", "tick 100", "use 3060 -60 3080");
        List<String> status = out.stream().filter(l -> l.startsWith("[actionbar MachIdle] ")).toList();
        // Exactly one status line per use. Any other status line for this player would make the
        // count wrong.
        assertEquals(3, status.size(), out::toString);
        assertTrue(status.get(0).startsWith("[actionbar MachIdle] §5RPM: §70 §7Stabilizers: §51"), status::toString);
        // A speed of -20 is shown as RPM 20, so only the size of the speed shows, not its
        // direction.
        assertTrue(status.get(1).startsWith("[actionbar MachIdle] §5RPM: §a20 §7Stabilizers: §51"), status::toString);
        // Filling that spot alone is enough to report the structure as incomplete, even though
        // stabilizer, core and infuser are still in place.
        assertTrue(status.get(2).startsWith("[actionbar MachIdle] §cStructure incomplete!"), status::toString);
    }

    @Test
    void soulConduitAbsorbsItemsAndOrbsAndPushesItemsOn() {
        Game.run("login MachConduit", "tp overworld 3080.5 -60 3046.5", "setblock 3080 -60 3040 kineticcommerce:soul_conduit");
        // Both start three blocks off and are pulled against the conduit's faces.
        level().m_7967_(new ExperienceOrb(level(), 3080.5, -60, 3043.5, 7));
        // Over 40 ticks the conduit draws in the three diamonds and the 7-point orb. Then a black
        // hole is set beside it, and 21 more ticks pass before the second reading.
        List<String> out = Game.run("spawnitem diamond 3 3083.5 -60 3040.5", "tick 40", "use 3080 -60 3040",
                "setblock 3081 -60 3040 kineticcommerce:black_hole", "tick 21", "use 3080 -60 3040");
        // Items drop from 3 to 0 while XP stays at 7, so only items are passed on to the
        // neighbour.
        assertEquals(List.of("[actionbar MachConduit] §5Soul Conduit §7- Items: §53 §7XP: §57",
                "[actionbar MachConduit] §5Soul Conduit §7- Items: §50 §7XP: §57"), out.stream().filter(l -> l.startsWith("[actionbar")).toList());
        // The black hole's slot now holds all three diamonds as one stack.
        ItemStack pushed = ((BlackHoleBlockEntity) level().m_7702_(new BlockPos(3081, -60, 3040))).getStoredStack();
        assertEquals("3 minecraft:diamond", pushed.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(pushed.m_41720_()));
    }

    @Test
    void soulAccumulatorChargesIntoTiersEffectsStatusAndComparator() {
        BlockPos pos = new BlockPos(3090, -60, 3010);
        Game.run("login MachSoul", "tp overworld 3090.5 -60 3016.5", "setblock 3090 -60 3010 kineticcommerce:soul_accumulator");
        SoulAccumulatorBlockEntity accumulator = (SoulAccumulatorBlockEntity) level().m_7702_(pos);
        // A charge of 99 is not yet enough to give the player the f_19598_ effect after a tick.
        accumulator.addCharge(99);
        Game.run("tick 1");
        assertFalse(Game.get().player("MachSoul").hasEffect(MobEffects.f_19598_));
        // With 20099 charge, 101 ticks are enough for the status to read 15/15 at tier 4 and for
        // all six effects to be on.
        accumulator.addCharge(20000);
        List<String> out = Game.run("tick 101", "use 3090 -60 3010");
        assertEquals("[actionbar MachSoul] §5Soul Accumulator §7- Charge: §515/15 §7Tier: §54", out.get(out.size() - 1));
        for (var effect : List.of(MobEffects.f_19598_, MobEffects.f_19596_, MobEffects.f_19606_, MobEffects.f_19603_, MobEffects.f_19600_, MobEffects.f_19605_)) {
            assertTrue(Game.get().player("MachSoul").hasEffect(effect), effect::toString);
        }
        BlockState state = level().m_8055_(pos);
        // m_6782_ reports 15 at this charge.
        assertEquals(15, state.m_60734_().m_6782_(state, level(), pos));
        // drainCharge returns what it took, all 9501 here. The charge left is enough for tier 1,
        // and m_6782_ on the same state now reports 0.
        assertEquals(9501, accumulator.drainCharge(9501));
        assertEquals(1, accumulator.getTier());
        assertEquals(0, state.m_60734_().m_6782_(state, level(), pos));
    }

    @Test
    void resonanceChamberTurnsTheShaftSpeedOnItsFacingIntoAMultiplier() {
        // Motors touch the chamber from below and from the east, the east one at 320. The chamber
        // is placed after them, so its FACING comes from placement.
        Game.run("login MachReso", "tp overworld 3090.5 -60 3096.5", "setblock 3090 -61 3090 create:creative_motor",
                "setblock 3091 -60 3090 create:creative_motor", "speed 3091 -60 3090 320",
                "place 3090 -60 3090 kineticcommerce:wither_resonance_chamber", "tick 1");
        WitherResonanceChamberBlockEntity chamber = (WitherResonanceChamberBlockEntity) level().m_7702_(new BlockPos(3090, -60, 3090));
        // The east motor turns at 320, yet the reading is 0 RPM, inactive, multiplier 1. So the
        // chamber reads only the motor below, which has no speed set yet.
        assertEquals("0 false 1", chamber.getRpm() + " " + chamber.isActive() + " " + chamber.getSpeedMultiplier());
        Game.run("speed 3090 -61 3090 -72", "tick 1");
        // A speed of -72 reads as 72 RPM, active, with a multiplier of 4, so the sign of the speed
        // is dropped.
        assertEquals("72 true 4", chamber.getRpm() + " " + chamber.isActive() + " " + chamber.getSpeedMultiplier());
        Game.run("speed 3090 -61 3090 400", "tick 1");
        // At 400 RPM the multiplier reads 10.
        assertEquals(10, chamber.getSpeedMultiplier());
    }

    @Test
    void pedestalRepairsItsItemWhileTurnedAndHandsItBack() {
        // The pedestal is placed facing west with a motor to its east that starts with no speed.
        // The first use therefore reports RPM 0 and no repair.
        List<String> out = Game.run("login MachPedestal", "tp overworld 3020.5 -60 3096.5", "setblock 3022 -60 3090 create:creative_motor",
                "place 3021 -60 3090 kineticcommerce:auto_repair_pedestal west", "use 3021 -60 3090", "give netherite_pickaxe", "select 0");
        assertTrue(out.contains("[actionbar MachPedestal] §bAuto-Repair Pedestal §7- RPM: §70 §7Repairing: §7No"), out::toString);
        // a worn pickaxe, 5 uses short of whole
        Game.get().player("MachPedestal").m_21120_(InteractionHand.MAIN_HAND).m_41721_(5);
        // Using the pedestal while holding the worn pickaxe hands it over, leaving the hand empty.
        Game.run("use 3021 -60 3090", "tick 5");
        assertEquals("0 minecraft:air", held("MachPedestal"));
        // The pedestal turns at 64 for 4 ticks, then a use with an empty hand gives the pickaxe
        // back.
        Game.run("speed 3022 -60 3090 64", "tick 4", "use 3021 -60 3090");
        assertEquals("1 minecraft:netherite_pickaxe", held("MachPedestal"));
        // Damage went from 5 to 1 between the hand-over and the return.
        assertEquals(1, Game.get().player("MachPedestal").m_21120_(InteractionHand.MAIN_HAND).m_41773_());
    }

    @Test
    void lavaSpongeSoaksUpLavaSourcesWithinFiveAndRechargesFromWater() {
        // Four lava sources and one flowing lava at level=3 surround the spot where the sponge is
        // placed, at 3041 -60 3090.
        List<String> out = Game.run("login MachSponge", "tp overworld 3040.5 -60 3096.5",
                "setblock 3040 -60 3090 lava", "setblock 3042 -59 3092 lava", "setblock 3046 -60 3090 lava",
                "setblock 3047 -60 3090 lava", "setblock 3041 -60 3091 lava level=3",
                "give kineticcommerce:lava_sponge", "select 0", "place 3041 -60 3090 kineticcommerce:lava_sponge");
        // Soaking up lava plays the fire extinguish sound for the player.
        assertTrue(out.contains("[sound MachSponge] minecraft:block.fire.extinguish"), out::toString);
        // Sources 1 and 5 blocks away along x, and one a step off in all three axes, are gone. The
        // source 6 blocks away stays. The flowing lava right beside the sponge stays too. The
        // sponge is now marked USED.
        assertEquals(List.of("minecraft:air", "minecraft:air", "minecraft:air", "minecraft:lava", "minecraft:lava", "true"),
                List.of(block(3040, -60, 3090), block(3042, -59, 3092), block(3046, -60, 3090), block(3047, -60, 3090),
                        block(3041, -60, 3091), "" + level().m_8055_(new BlockPos(3041, -60, 3090)).m_61143_(LavaSpongeBlock.USED)));
        // Water set directly above the used sponge is taken up at once.
        Game.run("setblock 3041 -59 3090 water");
        assertEquals("minecraft:air", block(3041, -59, 3090));
        // Taking up water sets the sponge back to unused.
        assertFalse(level().m_8055_(new BlockPos(3041, -60, 3090)).m_61143_(LavaSpongeBlock.USED));
    }

    /**
     * Gives the registry id of the block at that overworld position, so an empty spot reads
     * "minecraft:air".
     */
    private static String block(int x, int y, int z) {
        return ForgeRegistries.BLOCKS.getKey(level().m_8055_(new BlockPos(x, y, z)).m_60734_()).toString();
    }

    @Test
    void echoForgeTurnsATemplateAndANetheriteToolIntoAnEchoToolAfterAHundredTicks() {
        // Two of each lie in range: one of each is taken.
        List<String> out = Game.run("login MachForge", "tp overworld 3005.5 -60 3066.5", "setblock 3005 -60 3060 kineticcommerce:echo_forge",
                "spawnitem create_deep_dark:echo_upgrade_template 1 3006.5 -60 3060.5", "spawnitem create_deep_dark:echo_upgrade_template 1 3005.5 -60 3061.5",
                "spawnitem netherite_axe 1 3004.5 -60 3060.5", "spawnitem netherite_axe 1 3004.5 -60 3061.5", "tick 100");
        // After 100 ticks one template and one axe are already gone from the ground, but no echo
        // axe exists yet.
        assertEquals(0, items("create_deep_dark:echo_axe", 3005, -60, 3060, 3));
        assertEquals(1, items("minecraft:netherite_axe", 3005, -60, 3060, 3));
        assertEquals(1, items("create_deep_dark:echo_upgrade_template", 3005, -60, 3060, 3));
        out = Game.run("tick 1");
        // One tick later the echo axe appears a block above the forge, with its advancement
        // printed in the same tick.
        assertEquals(1, items("create_deep_dark:echo_axe", 3005, -59, 3060, 1));
        assertTrue(out.contains("[advancement MachForge] challenge:echo_forge_axe"), out::toString);
    }
}
