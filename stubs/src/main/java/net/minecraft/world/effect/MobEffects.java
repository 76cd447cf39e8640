// Stand-in for Minecraft 1.20.1: MobEffects.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

/**
 * Effects here are bare ids, without Minecraft's category, colour or per-tick behaviour.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = make("speed");
    public static final MobEffect f_19598_ = make("haste");
    public static final MobEffect f_19600_ = make("strength");
    public static final MobEffect f_19603_ = make("jump_boost");
    public static final MobEffect f_19605_ = make("regeneration");
    public static final MobEffect f_19606_ = make("resistance");
    public static final MobEffect f_19607_ = make("fire_resistance");
    public static final MobEffect f_19611_ = make("night_vision");
    public static final MobEffect f_19618_ = make("saturation");
    public static final MobEffect f_19621_ = make("luck");
    public static final MobEffect f_19591_ = make("slow_falling");

    private static MobEffect make(String path) {
        return new MobEffect(new ResourceLocation("minecraft", path));
    }
}
