/*
 * Carries a single long money value over the network: encode writes it, decode reads it back in
 * the same order, and handle queues the value into MoneyClientStorage on the context's work queue
 * before marking the packet handled.
 */
package com.evrotia.kineticcommerce.network;

import com.evrotia.kineticcommerce.client.MoneyClientStorage;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncMoneyPacket(long money) {
    public static void encode(SyncMoneyPacket packet, FriendlyByteBuf buffer) {
        buffer.writeLong(packet.money());
    }

    public static SyncMoneyPacket decode(FriendlyByteBuf buffer) {
        return new SyncMoneyPacket(buffer.readLong());
    }

    public static void handle(SyncMoneyPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> MoneyClientStorage.setMoney(packet.money()));
        context.setPacketHandled(true);
    }
}
