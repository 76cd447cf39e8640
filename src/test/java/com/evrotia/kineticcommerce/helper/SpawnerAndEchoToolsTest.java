/*
 * Scripts spawner harvesting and held echo tools, then reads item entities and effects.
 * droppedNear lists the ids of items lying within one block of a spot, sorted so spawn order does
 * not matter. effect gives an effect's level counted from 1.
 */
package com.evrotia.kineticcommerce.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrotia.kineticcommerce.Game;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** E8 (MiscHelpers.dropSpawnerHarvest) and E10 (EchoPickaxeHelper); players Ev*, overworld x/z 2000..2100. */
class SpawnerAndEchoToolsTest {
    private static List<String> droppedNear(double x, double z) {
        return Game.get().level("overworld").entities().stream()
                .filter(e -> e instanceof ItemEntity && Math.abs(e.m_20185_() - x) < 1 && Math.abs(e.m_20189_() - z) < 1)
                .map(e -> ForgeRegistries.ITEMS.getKey(((ItemEntity) e).m_32055_().m_41720_()).toString()).sorted().toList();
    }

    @Test
    void onlyASilkTouchPickaxeHarvestsASpawnerWithItsEgg() {
        // Both spawners get the wither egg. Steve enchants the pickaxe selected by select 1, and
        // select 2 holds the other one, so 2023 is broken without silk touch and 2021 with it.
        Game.run("login EvMiner", "tp overworld 2021 -60 2020", "setblock 2021 -60 2021 spawner", "setblock 2023 -60 2021 spawner",
                "give wither_spawn_egg", "use 2021 -60 2021", "use 2023 -60 2021", "give netherite_pickaxe", "give netherite_pickaxe",
                "select 1", "as Steve", "/enchant EvMiner silk_touch", "as EvMiner", "select 2");
        Game.run("break 2023 -60 2021", "select 1", "break 2021 -60 2021");
        // 2023.5 and 2021.5 are block centres, and droppedNear accepts anything less than a block
        // away in x and z.
        assertEquals(List.of(), droppedNear(2023.5, 2021.5));
        assertEquals(List.of("minecraft:spawner", "minecraft:wither_spawn_egg"), droppedNear(2021.5, 2021.5));
        Game.run("pickup");
    }

    private static String effect(ServerPlayer player, MobEffect effect) {
        MobEffectInstance instance = player.getEffect(effect);
        // Amplifier 0 reads as level 1, and an absent effect as none.
        return instance == null ? "none" : "level " + (instance.getAmplifier() + 1);
    }

    @Test
    void heldEchoToolsAndTheShieldGiveTheirEffects() {
        Game.run("login EvEcho", "tp overworld 2080 -60 2010", "give create_deep_dark:echo_pickaxe", "give create_deep_dark:echo_hoe",
                "offhand create_deep_dark:echo_shield", "tick 20");
        ServerPlayer player = Game.get().player("EvEcho");
        // With slot 0, the hoe in slot 1 and the shield in the offhand, the four effects read 2,
        // 2, 1 and none. Selecting slot 1 raises the first to 3 and adds the last at level 1.
        assertEquals(List.of("level 2", "level 2", "level 1", "none"), List.of(effect(player, MobEffects.f_19598_),
                effect(player, MobEffects.f_19618_), effect(player, MobEffects.f_19606_), effect(player, MobEffects.f_19596_)));
        Game.run("as EvEcho", "select 1", "tick 20");
        assertEquals(List.of("level 3", "level 1"), List.of(effect(player, MobEffects.f_19598_), effect(player, MobEffects.f_19596_)));
    }
}
