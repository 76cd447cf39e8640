// Stand-in for Minecraft 1.20.1: HoeItem (a tool whose durability comes from its tier).
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
    }
}
