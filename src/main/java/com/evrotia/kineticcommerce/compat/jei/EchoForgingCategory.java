/*
 * Describes the echo forging recipe type to JEI: its title, a blank 177 by 100 background, an item
 * icon and where each ingredient sits. JEI calls setRecipe to place the beacon, tool and template
 * inputs and the result output. It then calls draw to add three grey lines of instructions that
 * end with the recipe's label.
 */
package com.evrotia.kineticcommerce.compat.jei;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.recipe.EchoForgingRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class EchoForgingCategory implements IRecipeCategory<EchoForgingRecipe> {

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("kineticcommerce", "echo_forging");
    /**
     * JEI matches recipes to this category through this type, which getRecipeType returns.
     */
    public static final RecipeType<EchoForgingRecipe> TYPE = RecipeType.create("kineticcommerce", "echo_forging", EchoForgingRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;
    private final Component title = Component.m_237113_("Echo Forging");

    public EchoForgingCategory(IGuiHelper guiHelper) {
        // The blank area has to hold the slots, the rightmost of which starts at x 141, and the
        // text lines from y 78 down.
        this.background = guiHelper.createBlankDrawable(177, 100);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModRegistration.ECHO_FORGE_ITEM.get()));
        this.slot = guiHelper.getSlotDrawable();
    }

    @Override public RecipeType<EchoForgingRecipe> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return title; }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    /**
     * Slot coordinates give the item's top-left corner, and the -1 offset puts the 18 pixel slot
     * frame one pixel outside the 16 pixel item.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, EchoForgingRecipe recipe, IFocusGroup focuses) {
        // Beacon slot, top left
        builder.addSlot(RecipeIngredientRole.INPUT, 21, 14)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.beacon());

        // Tool and template inputs on the lower row
        builder.addSlot(RecipeIngredientRole.INPUT, 21, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.tool());

        // Sits beside the tool on the same row, with 54 pixels between the two slots.
        builder.addSlot(RecipeIngredientRole.INPUT, 75, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.template());

        // Output on the right
        builder.addSlot(RecipeIngredientRole.OUTPUT, 141, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.result());
    }

    /**
     * Runs every frame the recipe is shown, placing the text below the slots with 10 pixels
     * between lines.
     */
    @Override
    public void draw(EchoForgingRecipe recipe, IRecipeSlotsView view, GuiGraphics graphics, double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Grey as an RGB value; the false passed to each drawString turns off the text shadow.
        int color = 0x888888;
        String label = recipe.label();

        // Process description
        graphics.m_280614_(font, Component.m_237113_("Drop Netherite Tool +"), 5, 78, color, false);
        graphics.m_280614_(font, Component.m_237113_("Echo Upgrade Template near"), 5, 88, color, false);
        // The label is joined into the sentence as it stands, e.g. a label of "Echo Sword" ends
        // the line with "forge Echo Sword.".
        graphics.m_280614_(font, Component.m_237113_("an Echo Forge to forge " + label + "."), 5, 98, color, false);

    }
}
