// Stand-in for Minecraft 1.20.1: Villager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerProfession profession = VillagerProfession.NONE;
    private int villagerLevel = 1;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerProfession getProfession() { return profession; }
    /**
     * Changing profession leaves offers alone; Minecraft's setVillagerData clears them.
     */
    public void setProfession(VillagerProfession profession) { this.profession = profession; }
    public int getVillagerLevel() { return villagerLevel; }
    public void setVillagerLevel(int villagerLevel) { this.villagerLevel = villagerLevel; }
}
