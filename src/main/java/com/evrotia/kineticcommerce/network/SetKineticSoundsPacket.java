/*
 * Carries one flag saying whether kinetic sounds are on. encode writes it as a single boolean and
 * decode reads it back the same way. handle queues the client update and marks the packet handled.
 */
package com.evrotia.kineticcommerce.network;

import com.evrotia.kineticcommerce.client.KineticCommerceClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SetKineticSoundsPacket(boolean enabled) {
    public static void encode(SetKineticSoundsPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled());
    }

    public static SetKineticSoundsPacket decode(FriendlyByteBuf buffer) {
        return new SetKineticSoundsPacket(buffer.readBoolean());
    }

    public static void handle(SetKineticSoundsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued through enqueueWork rather than run at once, so the client setting changes on the
        // thread the context schedules work on, not on the network thread.
        context.enqueueWork(() -> KineticCommerceClient.setKineticSoundsFromServer(packet.enabled()));
        context.setPacketHandled(true);
    }
}
