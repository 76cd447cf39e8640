// Stand-in for Minecraft 1.20.1: RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> result = new ArrayList<>();
        for (Recipe<?> recipe : recipes.values()) {
            if (recipe.m_6671_() == type) result.add((T) recipe);
        }
        return result;
    }

    public void addRecipe(Recipe<?> recipe) {
        recipes.put(recipe.m_6423_(), recipe);
    }

    /** Reads a recipe JSON through the serializer its "type" names and adds it. */
    public Recipe<?> fromJson(ResourceLocation id, JsonObject json) {
        if (!json.has("type")) throw new JsonSyntaxException("Missing type, expected to find a string");
        String type = json.get("type").getAsString();
        ResourceLocation typeId = ResourceLocation.m_135820_(type);
        RecipeSerializer<?> serializer = typeId == null ? null : ForgeRegistries.RECIPE_SERIALIZERS.getValue(typeId);
        if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        Recipe<?> recipe = serializer.m_6729_(id, json);
        // Storing the parsed recipe is extra here; vanilla's fromJson is static and only parses.
        addRecipe(recipe);
        return recipe;
    }

    /**
     * Gives the recipe or null, where vanilla's byKey returns an Optional.
     */
    public Recipe<?> byKey(ResourceLocation id) {
        return recipes.get(id);
    }

    public Collection<Recipe<?>> getRecipes() {
        return Collections.unmodifiableCollection(recipes.values());
    }

    public void clear() {
        recipes.clear();
    }
}
