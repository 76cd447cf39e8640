// Stand-in for Minecraft 1.20.1: SpawnEggItem.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnEggItem extends Item {
    private static final List<SpawnEggItem> EGGS = new ArrayList<>();
    private final Supplier<? extends EntityType<?>> type;

    public SpawnEggItem(Supplier<? extends EntityType<?>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
        EGGS.add(this);
    }

    public EntityType<?> getType() {
        return type.get();
    }

    /** The spawn egg of that entity type, or null. */
    public static SpawnEggItem m_43213_(EntityType<?> entityType) {
        if (entityType == null) return null;
        Item load = Items.f_41852_;
        ResourceLocation wanted = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        // Scans a list and returns the first match by instance or registry id, where the game
        // looks the type up in a map.
        for (SpawnEggItem egg : EGGS) {
            EntityType<?> eggType = egg.getType();
            if (eggType == entityType) return egg;
            if (wanted != null && eggType != null && wanted.equals(ForgeRegistries.ENTITY_TYPES.getKey(eggType))) return egg;
        }
        return null;
    }
}
