// Stand-in for Minecraft 1.20.1: LocalPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's own player; messages shown to it print like any player's ([chat <name>] / [actionbar <name>]). */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
