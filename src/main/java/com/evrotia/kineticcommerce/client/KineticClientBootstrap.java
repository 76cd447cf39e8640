/*
 * Forwards client setup to KineticCommerceClient.register on the given mod event bus, and the
 * private constructor blocks instances.
 */
package com.evrotia.kineticcommerce.client;

import net.minecraftforge.eventbus.api.IEventBus;

public final class KineticClientBootstrap {
    private KineticClientBootstrap() {
    }

    public static void register(IEventBus modEventBus) {
        KineticCommerceClient.register(modEventBus);
    }
}
