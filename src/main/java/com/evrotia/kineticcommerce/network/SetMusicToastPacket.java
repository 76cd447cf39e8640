/*
 * Carries one flag saying whether music toasts are shown. encode and decode move it as a single
 * boolean. handle queues the client update and marks the packet handled.
 */
package com.evrotia.kineticcommerce.network;

import com.evrotia.kineticcommerce.client.KineticCommerceClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SetMusicToastPacket(boolean enabled) {
    public static void encode(SetMusicToastPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled());
    }

    public static SetMusicToastPacket decode(FriendlyByteBuf buffer) {
        return new SetMusicToastPacket(buffer.readBoolean());
    }

    public static void handle(SetMusicToastPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued with enqueueWork, so the setting changes on the thread the context schedules work
        // on rather than the network thread.
        context.enqueueWork(() -> KineticCommerceClient.setMusicToastsFromServer(packet.enabled()));
        context.setPacketHandled(true);
    }
}
