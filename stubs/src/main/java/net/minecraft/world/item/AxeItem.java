// Stand-in for Minecraft 1.20.1: AxeItem (a tool whose durability comes from its tier).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Tier tier, float attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
    }
}
