/*
 * Tests client rendering by running console scripts through Game.run and keeping only the
 * "[render]" lines it prints. For the echo forge, the items dropped on it orbit its centre, and
 * the crafted result then sinks. For the wither resonance chamber, the blade is drawn as solid
 * vertices whose colour depends on the motor's speed, and nothing is drawn once the motor stops.
 * World state carries over between Game.run calls within one test, so a later call continues from
 * the ticks already run.
 */
package com.evrotia.kineticcommerce.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrotia.kineticcommerce.Game;

import java.util.List;

import org.junit.jupiter.api.Test;

class RenderersTest {
    /**
     * Keeps the render lines in their printed order, because the tests pick lines out by index.
     */
    private static List<String> rendered(List<String> out) {
        return out.stream().filter(l -> l.startsWith("[render]")).toList();
    }

    @Test
    void theEchoForgeOrbitsItsInputsThenLowersTheResultAndTheChamberSpinsABlade() {
        List<String> out = Game.run("login CliRender", "tp overworld 4010 -59 4010", "setblock 4010 -60 4010 kineticcommerce:echo_forge",
                "spawnitem netherite_shovel 1 4010.5 -59 4010.5", "spawnitem create_deep_dark:echo_upgrade_template 1 4010.5 -59 4010.5",
                "tick 25", "render 4010 -60 4010");
        List<String> spin = rendered(out);
        // One leading line plus one line for each orbiting stack: two stacks were dropped, so
        // three lines.
        assertEquals(3, spin.size(), spin::toString);
        // The orbiting stacks are listed in the order they were spawned.
        assertTrue(spin.get(1).endsWith(" 1 minecraft:netherite_shovel") && spin.get(2).endsWith(" 1 create_deep_dark:echo_upgrade_template"), spin::toString);
        // After 25 + 45 = 70 ticks the result has formed, and ten ticks later it is rendered
        // again, so index 1 and index 3 are the same item ten ticks apart.
        List<String> descend = rendered(Game.run("tick 45", "render 4010 -60 4010", "tick 10", "render 4010 -60 4010"));
        // The result sits at the block-relative centre 0.500 on x and z, and its height is left
        // free.
        assertTrue(descend.get(1).matches("\\[render] item GROUND 0\\.500,[\\d.]+,0\\.500 1 create_deep_dark:echo_shovel"), descend::toString);
        // Ten ticks later in the same phase the client's copy has sunk the result by 1.25 (its bob is at most 0.16).
        assertTrue(Double.parseDouble(descend.get(1).split("[ ,]")[4]) - Double.parseDouble(descend.get(3).split("[ ,]")[4]) > 1, descend::toString);

        // The chamber is placed at 0 rpm: its client copy learns the new speed from the server.
        out = Game.run("setblock 4020 -60 4010 create:creative_motor", "place 4021 -60 4010 kineticcommerce:wither_resonance_chamber east",
                "tick 1", "speed 4020 -60 4010 64", "tick 5", "render 4021 -60 4010");
        // At 64 rpm the blade is drawn as twelve vertex lines.
        assertEquals(12, rendered(out).size(), out::toString);
        // At 64 rpm every vertex gets the brighter colour 90,90,100; the slower chamber in the
        // other test gets 55,55,65.
        assertTrue(rendered(out).stream().allMatch(l -> l.startsWith("[render] vertex solid ") && l.endsWith(" rgba 90,90,100,255")), out::toString);
    }

    /** Degrees around the forge's centre of the first orbiting item in a render. */
    private static double orbitAngle(List<String> out) {
        // Field 3 of the first orbiting item's line is its "x,y,z" position.
        String[] xyz = rendered(out).get(1).split(" ")[3].split(",");
        // The angle is measured around the block centre (0.5, 0.5), from +x toward -z.
        return Math.toDegrees(Math.atan2(0.5 - Double.parseDouble(xyz[2]), Double.parseDouble(xyz[0]) - 0.5));
    }

    @Test
    void theEchoForgeOrbitsSmoothlyInAWorldOfGreatAge() {
        Game.run("login CliOrbit", "tp the_end 4040 -59 4040");
        // A large game time checks that the orbit angle still advances by a small, even step.
        Game.get().level("the_end").gameTime = 1_000_000;
        double before = orbitAngle(Game.run("setblock 4040 -60 4040 kineticcommerce:echo_forge",
                "spawnitem netherite_pickaxe 1 4040.5 -59 4040.5", "spawnitem create_deep_dark:echo_upgrade_template 1 4040.5 -59 4040.5",
                "tick 25", "render 4040 -60 4040"));
        double turned = orbitAngle(Game.run("tick 1", "render 4040 -60 4040")) - before;
        // Adding 540 and taking % 360 - 180 wraps the difference into [-180, 180). For example,
        // turned = -359.7 gives 180.3 % 360 - 180 = 0.3, which is the expected step per tick
        // within 0.1.
        assertEquals(0.3, Math.abs((turned + 540) % 360 - 180), 0.1);
    }

    @Test
    void aSlowChamberIsDarkerAndAStoppedOneDrawsNoBlade() {
        List<String> out = Game.run("login CliBlade", "tp overworld 4030 -59 4030", "setblock 4030 -60 4030 create:creative_motor",
                "speed 4030 -60 4030 32", "place 4031 -60 4030 kineticcommerce:wither_resonance_chamber east", "tick 1", "render 4031 -60 4030");
        assertTrue(rendered(out).get(0).endsWith(" rgba 55,55,65,255"), out::toString);
        // At speed 0 the chamber prints no render lines at all.
        assertEquals(List.of(), rendered(Game.run("speed 4030 -60 4030 0", "tick 1", "render 4031 -60 4030")));
    }
}
