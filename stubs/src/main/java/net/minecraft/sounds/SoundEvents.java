// Stand-in for Minecraft 1.20.1: SoundEvents (the vanilla sounds the mod plays).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the sounds listed here exist, while vanilla SoundEvents defines every game sound.
 */
public final class SoundEvents {
    private SoundEvents() {}

    /** Makes a vanilla sound and puts it in ForgeRegistries.SOUND_EVENTS. */
    static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent e = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }

    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11737_ = register("block.beacon.ambient");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11860_ = register("block.conduit.activate");
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12404_ = register("particle.soul_escape");
    public static final SoundEvent f_12554_ = register("entity.wither.ambient");
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    public static final SoundEvent f_215776_ = register("entity.warden.emerge");
    public static final SoundEvent f_276532_ = register("block.amethyst_block.resonate");
    /** The raid horn, held as a registry holder. */
    public static final Holder.Reference<SoundEvent> f_12169_ = new Holder.Reference<>(null, register("event.raid.horn"));

    static {
        Musics.init();
    }
}
