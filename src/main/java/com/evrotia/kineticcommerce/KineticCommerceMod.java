/*
 * Acts as the Forge entry point. The constructor records the instance, attaches each deferred
 * register and the creative-tab listener to the mod event bus, assigns packet ids on the shared
 * channel, and runs client setup only on the client.
 */
package com.evrotia.kineticcommerce;

import com.evrotia.kineticcommerce.client.KineticClientBootstrap;
import com.evrotia.kineticcommerce.network.SetKineticSoundsPacket;
import com.evrotia.kineticcommerce.network.SetMusicToastPacket;
import com.evrotia.kineticcommerce.network.SyncMoneyPacket;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(KineticCommerceMod.MOD_ID)
public class KineticCommerceMod {
	public static final String MOD_ID = "kineticcommerce";

	public KineticCommerceMod() {
		// This makes the mod instance reachable as ModConstants.INSTANCE.
		ModConstants.INSTANCE = this;

		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		ModRegistration.BLOCKS.register(modEventBus);
		ModRegistration.ITEMS.register(modEventBus);
		ModRegistration.CREATE_DEEP_DARK_ITEMS.register(modEventBus);
		ModRegistration.CREATIVE_MODE_TABS.register(modEventBus);
		modEventBus.addListener(ModRegistration::addCreativeTabItems);
		ModRegistration.BLOCK_ENTITY_TYPES.register(modEventBus);
		ModRegistration.MENU_TYPES.register(modEventBus);
		ModRegistration.RECIPE_SERIALIZERS.register(modEventBus);
		ModRegistration.RECIPE_TYPES.register(modEventBus);
		// The discriminators 0, 1 and 2 identify each packet type on the wire. They must stay
		// unique and be assigned identically on client and server, so renumbering or reordering
		// these calls breaks communication with a peer that uses the old numbering.
		ModConstants.CHANNEL.registerMessage(0, SetMusicToastPacket.class, SetMusicToastPacket::encode, SetMusicToastPacket::decode, SetMusicToastPacket::handle);
		ModConstants.CHANNEL.registerMessage(1, SetKineticSoundsPacket.class, SetKineticSoundsPacket::encode, SetKineticSoundsPacket::decode, SetKineticSoundsPacket::handle);
		ModConstants.CHANNEL.registerMessage(2, SyncMoneyPacket.class, SyncMoneyPacket::encode, SyncMoneyPacket::decode, SyncMoneyPacket::handle);
		// The nested supplier keeps KineticClientBootstrap from being loaded on a dedicated
		// server, where the inner lambda is never run.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> KineticClientBootstrap.register(modEventBus));
	}
}
