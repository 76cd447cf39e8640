// Stand-in for Minecraft 1.20.1: DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** msgId is the damage type's message id (e.g. "drown", "explosion", "arrow"). */
    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        // Takes a bare id; Minecraft derives msgId from a damage-type holder.
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId) { this(msgId, null, null); }

    public String m_19385_() { return msgId; }
    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
