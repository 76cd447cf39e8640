// Stand-in for Minecraft 1.20.1: MerchantOffer.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack result;
    private int uses;
    private int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /**
     * Returns the stored stack as given, while vanilla scales its count by demand and special
     * price.
     */
    public ItemStack getCostA() {
        return costA;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getXp() {
        return xp;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    public int m_45371_() {
        return uses;
    }

    public int m_45373_() {
        return maxUses;
    }

    public boolean m_45380_() {
        return uses >= maxUses;
    }

    public void m_45372_() {
        uses = 0;
    }

    public void increaseUses() {
        uses++;
    }

    @Override
    public String toString() {
        return costA + " -> " + result + " (" + uses + "/" + maxUses + ")";
    }
}
