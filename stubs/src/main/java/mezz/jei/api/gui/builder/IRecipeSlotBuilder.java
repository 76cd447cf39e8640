// Stand-in for the JEI API: IRecipeSlotBuilder.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);

    IRecipeSlotBuilder addIngredients(Ingredient ingredient);

    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
