/*
 * Shows black hole processing recipes in JEI as one input slot and one output slot, with an
 * animated scene between them: a spinning encased fan on the left and the black hole item further
 * right. The fan stack is looked up once, when the category is built. draw repaints the title text
 * and both 3D items every frame. Each item is drawn inside its own pushed pose, and its batch is
 * flushed before the pose is popped, so no transform carries into what JEI draws later.
 */
package com.evrotia.kineticcommerce.compat.jei;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.recipe.BlackHoleProcessingRecipe;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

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
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FanBlackHoleCategory implements IRecipeCategory<BlackHoleProcessingRecipe> {

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("kineticcommerce", "fan_black_hole");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;
    private final Component title = Component.m_237113_("Black Hole Transmutation");
    private final ItemStack fanStack;

    public FanBlackHoleCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(177, 85);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModRegistration.BLACK_HOLE_ITEM.get()));
        this.slot = guiHelper.getSlotDrawable();
        // Looked up by id, so if the id resolves to air the stack is empty and drawFanAnimation
        // skips the fan.
        this.fanStack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("create:encased_fan")), 1);
    }

    @Override
    public RecipeType<BlackHoleProcessingRecipe> getRecipeType() {
        // Returns the type held by JEIPlugin rather than one declared here.
        return JEIPlugin.TYPE;
    }

    @Override
    public Component getTitle() { return title; }

    @Override
    public IDrawable getBackground() { return background; }

    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BlackHoleProcessingRecipe recipe, IFocusGroup focuses) {
        // Input slot
        if (recipe.m_7527_().isEmpty()) return;

        builder.addSlot(RecipeIngredientRole.INPUT, 21, 48)
                .setBackground(slot, -1, -1)
                .addIngredients(recipe.m_7527_().get(0));

        // Output slot
        ItemStack output = recipe.getResults().isEmpty() ? ItemStack.f_41583_ : recipe.getResults().get(0);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 141, 48)
                .setBackground(slot, -1, -1)
                .addItemStack(output);
    }

    @Override
    public void draw(BlackHoleProcessingRecipe recipe, IRecipeSlotsView view, GuiGraphics graphics, double mouseX, double mouseY) {
        // Draw background info text
        drawBackground(graphics);
        // Draw animated fan
        drawFanAnimation(graphics);
        // Draw black hole block in center
        drawBlackHoleBlock(graphics);
    }

    /**
     * The title sits at the top left, clear of the slots that start at y 48.
     */
    private void drawBackground(GuiGraphics graphics) {
        Font font = Minecraft.m_91087_().f_91062_;
        int color = 0x888888;
        graphics.m_280614_(font,
                Component.m_237113_("Black Hole Transmutation"),
                5, 5, color, false);
    }

    private void drawFanAnimation(GuiGraphics graphics) {
        // Empty when the fan id did not resolve, in which case only the black hole is drawn.
        if (fanStack.m_41619_()) return;

        // One full rotation every 7.2 seconds
        float rotation = (System.currentTimeMillis() % 7200) / 7200.0f * 360.0f;

        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();

        // Position of the fan, left of the black hole
        pose.m_252880_(44, 32, 100);
        // Scale to fill the slot, with Y flipped as GUI items need
        pose.m_85841_(32.0f, -32.0f, 32.0f);
        // Spin around the Z axis
        pose.m_252781_(Axis.f_252403_.m_252977_(rotation));

        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer renderer = mc.m_91291_();
        // With no level, no entity and seed 0, no world-based model override applies.
        BakedModel model = renderer.m_174264_(fanStack, null, null, 0);

        // 0xF000F0 is the packed full-brightness light value, so the model is drawn fully lit,
        // with no overlay tint.
        renderer.m_115143_(
                fanStack,
                ItemDisplayContext.GUI,
                false,
                pose,
                graphics.m_280091_(),
                0xF000F0,
                OverlayTexture.f_118083_,
                model
        );

        // Draws the batched model now, so it is finished before the pose is popped and before JEI
        // draws anything else.
        graphics.m_280091_().m_109911_();
        // Pairs with the push above; without it the translate, scale and spin would carry into
        // everything drawn after.
        pose.m_85849_();
    }

    private void drawBlackHoleBlock(GuiGraphics graphics) {
        // A new stack each frame, skipped when the registered item gives an empty stack.
        ItemStack blackHoleStack = new ItemStack(ModRegistration.BLACK_HOLE_ITEM.get());
        if (blackHoleStack.m_41619_()) return;

        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();

        // Position: center of the category area
        pose.m_252880_(88, 32, 100);
        // Scale to fill the slot, with Y flipped as GUI items need
        pose.m_85841_(32.0f, -32.0f, 32.0f);

        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer renderer = mc.m_91291_();
        BakedModel model = renderer.m_174264_(blackHoleStack, null, null, 0);

        renderer.m_115143_(
                blackHoleStack,
                ItemDisplayContext.GUI,
                false,
                pose,
                graphics.m_280091_(),
                0xF000F0,
                OverlayTexture.f_118083_,
                model
        );

        graphics.m_280091_().m_109911_();
        pose.m_85849_();
    }
}
