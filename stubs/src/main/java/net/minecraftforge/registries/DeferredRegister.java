// Stand-in for Forge 47: DeferredRegister.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(RegistryManager.ACTIVE.getRegistry(key), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (registered) throw new IllegalStateException("Cannot add " + modid + ":" + name + " after the registry was filled");
        RegistryObject<I> ro = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        // No duplicate-name check here, unlike Forge, which throws at once; two entries with one
        // name clash only when RegisterEvent fires, in ForgeRegistry.register.
        entries.put(ro, sup);
        return ro;
    }

    /** Attaches to the mod bus: the entries are created when RegisterEvent fires for this registry. */
    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister for " + modid + " attached twice");
        attached = true;
        bus.register(new EventDispatcher());
    }

    private void addEntries() {
        registered = true;
        for (Map.Entry<RegistryObject<?>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(e.getKey().id(), value);
            // The object is bound straight to the supplier's result, not looked up again from the
            // registry as Forge does.
            e.getKey().bind(value);
        }
    }

    private class EventDispatcher {
        @SubscribeEvent
        public void handleEvent(RegisterEvent event) {
            if (event.getForgeRegistry() == registry) addEntries();
        }
    }
}
