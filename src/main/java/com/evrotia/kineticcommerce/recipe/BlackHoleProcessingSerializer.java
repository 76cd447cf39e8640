/*
 * Builds BlackHoleProcessingRecipe objects from data pack JSON and moves them across the network
 * as a buffer. The JSON path reads an ingredients array, a results array of item/count objects and
 * an optional processingTime. The buffer path writes and reads the same three parts in the same
 * order. The recipe returns the one shared INSTANCE as its serializer.
 */
package com.evrotia.kineticcommerce.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Serializer for Black Hole processing recipes.
 * Loads recipes from data pack JSON files.
 */
public class BlackHoleProcessingSerializer implements RecipeSerializer<BlackHoleProcessingRecipe> {
    public static final BlackHoleProcessingSerializer INSTANCE = new BlackHoleProcessingSerializer();
    
    /**
     * Private so that INSTANCE stays the only instance.
     */
    private BlackHoleProcessingSerializer() {}
    
    @Override
    public BlackHoleProcessingRecipe m_6729_(ResourceLocation id, JsonObject json) {
        // Load ingredients
        JsonArray ingredientsJson = GsonHelper.m_13933_(json, "ingredients");
        List<Ingredient> ingredients = new ArrayList<>();
        for (JsonElement elem : ingredientsJson) {
            ingredients.add(Ingredient.m_43917_(elem));
        }
        
        // Load results (multiple results with counts)
        JsonArray resultsJson = GsonHelper.m_13933_(json, "results");
        List<ItemStack> results = new ArrayList<>();
        for (JsonElement elem : resultsJson) {
            JsonObject obj = elem.getAsJsonObject();
            String itemId = GsonHelper.m_13906_(obj, "item");
            // Count defaults to 1 when the result object omits it; for example, {"item":
            // "minecraft:stone"} yields a one-item stack.
            int count = GsonHelper.m_13824_(obj, "count", 1);
            
            // When the lookup gives null, the entry is kept as ItemStack.f_41583_ rather than
            // dropped, so positions in results still follow the JSON array.
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(itemId));
            if (item != null) {
                results.add(new ItemStack(item, count));
            } else {
                // Fallback for invalid items
                results.add(ItemStack.f_41583_);
            }
        }
        
        // Load processing time (default 100 ticks = 5 seconds)
        int processingTime = GsonHelper.m_13824_(json, "processingTime", 100);
        
        return new BlackHoleProcessingRecipe(id, ingredients, results, processingTime);
    }
    
    @Override
    public BlackHoleProcessingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        // Read ingredients
        int count = buf.m_130242_();
        List<Ingredient> ingredients = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ingredients.add(Ingredient.m_43940_(buf));
        }
        
        // Read results
        count = buf.m_130242_();
        List<ItemStack> results = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            results.add(buf.m_130267_());
        }
        
        // Read processing time
        int processingTime = buf.m_130242_();
        
        return new BlackHoleProcessingRecipe(id, ingredients, results, processingTime);
    }
    
    @Override
    public void m_6178_(FriendlyByteBuf buf, BlackHoleProcessingRecipe recipe) {
        // Write ingredients
        buf.m_130130_(recipe.m_7527_().size());
        // Each list's size is written before its entries so the reader knows how many to read
        // back.
        for (Ingredient ing : recipe.m_7527_()) {
            ing.m_43923_(buf);
        }
        
        // Write results
        buf.m_130130_(recipe.getResults().size());
        for (ItemStack stack : recipe.getResults()) {
            buf.m_130055_(stack);
        }
        
        // Write processing time
        buf.m_130130_(recipe.getProcessingTime());
    }
}
