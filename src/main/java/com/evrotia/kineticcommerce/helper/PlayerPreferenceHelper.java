/*
 * Reads and flips per-player boolean preferences kept in KineticPlayerData, decides whether to
 * play mod sounds based on one of them, and sends two preference values to the player's client as
 * packets on ModConstants.CHANNEL. The three named getters default to true, so a player who never
 * set them has those features on.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.data.KineticPlayerData;
import com.evrotia.kineticcommerce.network.SetKineticSoundsPacket;
import com.evrotia.kineticcommerce.network.SetMusicToastPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.PacketDistributor;

public class PlayerPreferenceHelper {
            public static boolean getPlayerPreference(ServerPlayer player, String key, boolean defaultValue) {
                return KineticPlayerData.get(player.f_8924_.m_129783_()).getPreference(player.m_20148_(), key, defaultValue);
            }
        
            public static boolean togglePlayerPreference(ServerPlayer player, String key, boolean defaultValue) {
                // Returns what togglePreference returns; defaultValue is passed through for
                // players with no stored value.
                return KineticPlayerData.get(player.f_8924_.m_129783_()).togglePreference(player.m_20148_(), key, defaultValue);
            }
            public static boolean liveMarketMessagesEnabled(ServerPlayer player) {
                return getPlayerPreference(player, ModConstants.PREF_LIVE_MARKET_MESSAGES, true);
            }

            public static boolean modSoundsEnabled(ServerPlayer player) {
                return getPlayerPreference(player, ModConstants.PREF_MOD_SOUNDS, true);
            }

            public static boolean deathSoundEnabled(ServerPlayer player) {
                return getPlayerPreference(player, ModConstants.PREF_DEATH_SOUND, true);
            }
        
            public static void playModSound(ServerPlayer player, SoundEvent sound, SoundSource source, float volume, float pitch) {
                // Plays nothing when the player has turned mod sounds off.
                if (modSoundsEnabled(player)) {
                    player.m_6330_(sound, source, volume, pitch);
                }
            }
        
            public static void syncMusicToastPreference(ServerPlayer player, boolean enabled) {
                // Sends only to this player and leaves the stored server-side preference
                // unchanged.
                ModConstants.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SetMusicToastPacket(enabled));
            }

            public static void syncKineticSoundsPreference(ServerPlayer player, boolean enabled) {
                ModConstants.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SetKineticSoundsPacket(enabled));
            }
}
