/*
 * Applies short status effects to a server player while a matching echo tool is held. Each method
 * compares one item registered in ModRegistration against the stack from m_21205_; the shield
 * method also checks m_21206_. On a match it applies two hidden effects, or one for the shield.
 * The effects last only 100 or 40 ticks, so they lapse unless these methods run again before then.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.ModRegistration;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class EchoPickaxeHelper {

    public static void applyEchoPickaxeEffects(ServerPlayer player) {
        if (!player.m_21205_().m_150930_(ModRegistration.ECHO_PICKAXE.get())) return;

        // A duration of 100 ticks is five seconds at 20 ticks per second, and amplifier 1 is level
        // II. The two false flags make the effect non-ambient and hide its particles.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 100, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 100, 1, false, false));
    }

    public static void applyEchoAxeEffects(ServerPlayer player) {
        if (!player.m_21205_().m_150930_(ModRegistration.ECHO_AXE.get())) return;

        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 100, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0, false, false));
    }

    public static void applyEchoShovelEffects(ServerPlayer player) {
        if (!player.m_21205_().m_150930_(ModRegistration.ECHO_SHOVEL.get())) return;

        // Amplifier 2 gives level III of f_19598_, one level above the pickaxe and axe.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 100, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 100, 0, false, false));
    }

    public static void applyEchoHoeEffects(ServerPlayer player) {
        if (!player.m_21205_().m_150930_(ModRegistration.ECHO_HOE.get())) return;

        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 100, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 0, false, false));
    }

    public static void applyEchoShieldEffects(ServerPlayer player) {
        // Either stack counts, so the shield grants its effect from both places. The 40-tick
        // duration is two seconds.
        if (!player.m_21206_().m_150930_(ModRegistration.ECHO_SHIELD.get())
                && !player.m_21205_().m_150930_(ModRegistration.ECHO_SHIELD.get())) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
    }
}
