/*
 * Holds a wither factory recipe with the same shape as the black hole one: ingredients copied into
 * a new list, results kept as given, and a processing time in ticks. Matching tests only the first
 * ingredient against index 0 of the container. Both result methods draw on the first result alone,
 * while getResults and getProcessingTime expose the rest.
 */
package com.evrotia.kineticcommerce.recipe;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Recipe for Wither Factory processing.
 * Converts inputs into processed outputs over time.
 */
public class WitherFactoryRecipe implements Recipe<Container> {
    public static final ResourceLocation TYPE_ID = ResourceLocation.fromNamespaceAndPath("kineticcommerce", "wither_factory");
    public static final RecipeType<WitherFactoryRecipe> TYPE = RecipeType.simple(TYPE_ID);
    
    private final ResourceLocation id;
    private final NonNullList<Ingredient> ingredients;
    private final List<ItemStack> results;
    private final int processingTime; // In ticks
    
    public WitherFactoryRecipe(ResourceLocation id, List<Ingredient> ingredients, List<ItemStack> results, int processingTime) {
        this.id = id;
        // The copy keeps the recipe's ingredients apart from the caller's list, while results
        // stays the same list object the caller passed.
        this.ingredients = NonNullList.m_122779_();
        this.ingredients.addAll(ingredients);
        this.results = results;
        this.processingTime = processingTime;
    }
    
    @Override
    public boolean m_5818_(Container inv, Level world) {
        // The input slot is handled by matching the first ingredient.
        if (ingredients.isEmpty()) return false;
        // An empty ingredient list never matches, and later ingredients are not checked.
        return ingredients.get(0).test(inv.m_8020_(0));
    }

    @Override
    public ItemStack m_5874_(Container inv, RegistryAccess registryAccess) {
        return results.isEmpty() ? ItemStack.f_41583_ : results.get(0).m_41777_();
    }

    /**
     * Returns true for any width and height, so no grid size is ruled out.
     */
    @Override
    public boolean m_8004_(int width, int height) { return true; }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return results.isEmpty() ? ItemStack.f_41583_ : results.get(0).m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return null; }

    @Override
    public RecipeType<?> m_6671_() { return TYPE; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    public List<ItemStack> getResults() { return results; }

    public int getProcessingTime() { return processingTime; }
}
