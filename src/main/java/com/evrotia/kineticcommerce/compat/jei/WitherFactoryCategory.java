/*
 * Defines the JEI category for the wither factory: a fixed layout of two input slots and one
 * output slot on a blank panel, with three lines of grey text. setRecipe and draw ignore the
 * recipe's own fields, so every recipe of this type looks the same. JEIPlugin registers the
 * category, its catalysts and its single recipe under TYPE.
 */
package com.evrotia.kineticcommerce.compat.jei;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.recipe.WitherFactoryRecipe;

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
import net.minecraft.world.item.Items;

/**
 * JEI category for the Wither Factory multiblock.
 * Shows Soul Sand + Wither Skeleton Skulls as inputs, Nether Star + XP as output.
 */
public class WitherFactoryCategory implements IRecipeCategory<WitherFactoryRecipe> {

    /**
     * UID is passed into the recipe that JEIPlugin builds; TYPE is the key under which recipes and
     * catalysts are registered.
     */
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("kineticcommerce", "wither_factory");
    public static final RecipeType<WitherFactoryRecipe> TYPE =
            RecipeType.create("kineticcommerce", "wither_factory", WitherFactoryRecipe.class);

    private final Component title = Component.m_237113_("Wither Factory");
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;

    public WitherFactoryCategory(IGuiHelper guiHelper) {
        // A blank 177 by 95 area; the slot coordinates and text positions below are set against
        // this size, the last text line at y 85.
        this.background = guiHelper.createBlankDrawable(177, 95);
        // The category tab shows the wither core item as its icon.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModRegistration.WITHER_CORE_ITEM.get()));
        this.slot = guiHelper.getSlotDrawable();
    }

    @Override
    public RecipeType<WitherFactoryRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, WitherFactoryRecipe recipe, IFocusGroup focuses) {
        // The slots sit on one row at y 48, at x 21, 75 and 141, each with the slot drawable
        // offset by -1 on both axes so it frames the item; stack counts of 4 and 3 are fixed here.
        builder.addSlot(RecipeIngredientRole.INPUT, 21, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(new ItemStack(Items.f_42049_, 4));

        builder.addSlot(RecipeIngredientRole.INPUT, 75, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(new ItemStack(Items.f_42679_, 3));

        builder.addSlot(RecipeIngredientRole.OUTPUT, 141, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(new ItemStack(Items.f_42686_));
    }

    @Override
    public void draw(WitherFactoryRecipe recipe, IRecipeSlotsView view, GuiGraphics graphics,
                     double mouseX, double mouseY) {
        // Text starts at x 5: a heading at y 5 and two lines at y 75 and 85, below the slot row,
        // all in colour 0x888888.
        Font font = Minecraft.m_91087_().f_91062_;

        graphics.m_280614_(font, Component.m_237113_("Wither Factory"), 5, 5, 0x888888, false);
        graphics.m_280614_(font, Component.m_237113_("Soul Sand + Wither Skulls"), 5, 75, 0x888888, false);
        graphics.m_280614_(font, Component.m_237113_("produces Wither Stars + XP"), 5, 85, 0x888888, false);
    }
}
