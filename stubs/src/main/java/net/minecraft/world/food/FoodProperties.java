// Stand-in for Minecraft 1.20.1: FoodProperties.
package net.minecraft.world.food;

/**
 * No meat, always-edible or effect data.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturation;

    public FoodProperties(int nutrition, float saturation) {
        this.nutrition = nutrition;
        this.saturation = saturation;
    }

    public int getNutrition() { return nutrition; }
    public float getSaturation() { return saturation; }
}
