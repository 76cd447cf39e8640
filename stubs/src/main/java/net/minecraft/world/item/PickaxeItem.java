// Stand-in for Minecraft 1.20.1: PickaxeItem (a tool whose durability comes from its tier).
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
    }
}
