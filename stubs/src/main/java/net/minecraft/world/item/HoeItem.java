// Stand-in for Minecraft 1.20.1: HoeItem.
package net.minecraft.world.item;

public class HoeItem extends Item {
    private final Tier tier;
    private final float attackDamage;
    private final float attackSpeed;

    public HoeItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
        this.tier = tier;
        this.attackDamage = attackDamageModifier + tier.m_6631_();
        this.attackSpeed = attackSpeedModifier;
    }

    public Tier getTier() {
        return tier;
    }

    public float getAttackDamage() {
        return attackDamage;
    }

    public float getAttackSpeed() {
        return attackSpeed;
    }
}
