// Stand-in for Minecraft 1.20.1: SpawnerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** A spawner: holds the id of the entity it spawns, saved as SpawnData.entity.id. */
public class SpawnerBlockEntity extends BlockEntity {
    private String entityId = "";

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SPAWNER, pos, state);
    }

    public String getEntityId() { return entityId; }

    public void setEntityId(String id) {
        this.entityId = id == null ? "" : id;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The game's spawner also saves its delay, spawn potentials and range values. This stub
        // writes only the entity id.
        if (!entityId.isEmpty()) {
            CompoundTag entity = new CompoundTag();
            entity.m_128359_("id", entityId);
            CompoundTag spawnData = new CompoundTag();
            spawnData.m_128365_("entity", entity);
            tag.m_128365_("SpawnData", spawnData);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        entityId = tag.m_128469_("SpawnData").m_128469_("entity").m_128461_("id");
    }
}
