// Stand-in for Minecraft 1.20.1: EntityType.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** Makes a fresh entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private static final List<EntityType<?>> VANILLA = new ArrayList<>();

    public static final EntityType<Player> PLAYER = vanilla("player", null);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", (t, l) -> new ItemEntity(t, l));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = vanilla("experience_orb", (t, l) -> new ExperienceOrb(t, l));
    public static final EntityType<Villager> VILLAGER = vanilla("villager", (t, l) -> new Villager(t, l));
    /**
     * Projectiles here are plain entities and mobs plain living entities, with none of Minecraft's
     * own classes or behaviour.
     */
    public static final EntityType<Entity> ARROW = vanilla("arrow", Entity::new);
    public static final EntityType<Entity> TRIDENT = vanilla("trident", Entity::new);
    public static final EntityType<LivingEntity> ZOMBIE = vanilla("zombie", LivingEntity::new);
    public static final EntityType<LivingEntity> HUSK = vanilla("husk", LivingEntity::new);
    public static final EntityType<LivingEntity> DROWNED = vanilla("drowned", LivingEntity::new);
    public static final EntityType<LivingEntity> ZOMBIE_VILLAGER = vanilla("zombie_villager", LivingEntity::new);
    public static final EntityType<LivingEntity> SKELETON = vanilla("skeleton", LivingEntity::new);
    public static final EntityType<LivingEntity> STRAY = vanilla("stray", LivingEntity::new);
    public static final EntityType<LivingEntity> WITHER_SKELETON = vanilla("wither_skeleton", LivingEntity::new);
    public static final EntityType<LivingEntity> CREEPER = vanilla("creeper", LivingEntity::new);
    public static final EntityType<LivingEntity> SPIDER = vanilla("spider", LivingEntity::new);
    public static final EntityType<LivingEntity> CAVE_SPIDER = vanilla("cave_spider", LivingEntity::new);
    public static final EntityType<LivingEntity> ENDERMAN = vanilla("enderman", LivingEntity::new);
    public static final EntityType<LivingEntity> BLAZE = vanilla("blaze", LivingEntity::new);
    public static final EntityType<LivingEntity> SILVERFISH = vanilla("silverfish", LivingEntity::new);
    public static final EntityType<LivingEntity> SLIME = vanilla("slime", LivingEntity::new);
    public static final EntityType<LivingEntity> MAGMA_CUBE = vanilla("magma_cube", LivingEntity::new);
    public static final EntityType<LivingEntity> WITCH = vanilla("witch", LivingEntity::new);
    public static final EntityType<LivingEntity> PIG = vanilla("pig", LivingEntity::new);
    public static final EntityType<LivingEntity> COW = vanilla("cow", LivingEntity::new);
    public static final EntityType<LivingEntity> SHEEP = vanilla("sheep", LivingEntity::new);
    public static final EntityType<LivingEntity> CHICKEN = vanilla("chicken", LivingEntity::new);
    public static final EntityType<LivingEntity> WOLF = vanilla("wolf", LivingEntity::new);
    public static final EntityType<LivingEntity> IRON_GOLEM = vanilla("iron_golem", LivingEntity::new);
    public static final EntityType<LivingEntity> WITHER = vanilla("wither", LivingEntity::new);
    public static final EntityType<LivingEntity> ENDER_DRAGON = vanilla("ender_dragon", LivingEntity::new);

    private final ResourceLocation id;
    private final EntityFactory<T> factory;

    /** id is the registry id; factory may be null for types that cannot be created this way (players). */
    public EntityType(ResourceLocation id, EntityFactory<T> factory) {
        // Only id and factory are kept; Minecraft's types also carry category, size and tracking
        // range.
        this.id = id;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> vanilla(String path, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(new ResourceLocation("minecraft", path), factory);
        VANILLA.add(type);
        return type;
    }

    /** Host hook: every vanilla type above, in order (the registry registers these). */
    public static List<EntityType<?>> vanillaTypes() { return Collections.unmodifiableList(VANILLA); }

    /** byString: the registered type with that id. */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null || !ForgeRegistries.ENTITY_TYPES.containsKey(location)) return Optional.empty();
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(location));
    }

    public ResourceLocation getId() { return id; }

    /** Host hook: a new entity of this type in the level (not yet added to it); null if it cannot be made. */
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    @Override
    public String toString() { return id.toString(); }
}
