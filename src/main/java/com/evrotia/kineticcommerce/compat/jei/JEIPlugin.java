/*
 * Connects the mod's three processing categories to JEI. It creates the categories, registers
 * their recipes and catalyst items, and keeps the black hole recipe list in step with the client's
 * recipe manager. Black hole recipes come from a static cache that refreshCache fills from the
 * loaded world. registerRecipes gives JEI the cache during registration, and onRuntimeAvailable
 * and onTagsUpdated later push any cached recipe whose id is not yet in addedRecipeIds. Echo
 * forging and wither factory recipes are built in code rather than read from the recipe manager.
 */
package com.evrotia.kineticcommerce.compat.jei;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.recipe.BlackHoleProcessingRecipe;
import com.evrotia.kineticcommerce.recipe.EchoForgingRecipe;
import com.evrotia.kineticcommerce.recipe.WitherFactoryRecipe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@JeiPlugin
public class JEIPlugin implements IModPlugin {
    private static final Logger LOGGER = LogManager.getLogger("KineticCommerceJEI");
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("kineticcommerce", "jei_plugin");

    /**
     * The same type object is used for registration, catalysts and runtime pushes, so all three
     * reach one category.
     */
    public static final RecipeType<BlackHoleProcessingRecipe> TYPE =
            RecipeType.create("kineticcommerce", "fan_black_hole", BlackHoleProcessingRecipe.class);

    /**
     * Static, so every instance shares it and it persists between refreshes; refreshCache replaces
     * its contents in place rather than reassigning the field.
     */
    private static final List<BlackHoleProcessingRecipe> recipeCache = new ArrayList<>();
    private FanBlackHoleCategory fanBlackHoleCategory;
    /**
     * Null until onRuntimeAvailable runs; onTagsUpdated and pushRecipesToJei check it before
     * calling into JEI.
     */
    private IJeiRuntime jeiRuntime;
    /** Ids of the black hole recipes JEI holds since it last registered, so none is added twice. */
    private final Set<ResourceLocation> addedRecipeIds = new HashSet<>();

    public JEIPlugin() {
        LOGGER.info("JEIPlugin constructed, registering with Forge event bus");
        // Registering this instance is what routes TagsUpdatedEvent to onTagsUpdated; without it
        // the cache would be filled only during JEI registration.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    private EchoForgingCategory echoForgingCategory;

    private WitherFactoryCategory witherFactoryCategory;

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        LOGGER.info("Registering FanBlackHoleCategory");
        fanBlackHoleCategory = new FanBlackHoleCategory(registration.getJeiHelpers().getGuiHelper());
        registration.addRecipeCategories(fanBlackHoleCategory);

        LOGGER.info("Registering EchoForgingCategory");
        echoForgingCategory = new EchoForgingCategory(registration.getJeiHelpers().getGuiHelper());
        registration.addRecipeCategories(echoForgingCategory);

        LOGGER.info("Registering WitherFactoryCategory");
        witherFactoryCategory = new WitherFactoryCategory(registration.getJeiHelpers().getGuiHelper());
        registration.addRecipeCategories(witherFactoryCategory);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Refreshing first means that, if a world is already loaded, its recipes go in with the
        // initial registration; otherwise the cache stays empty and the tags event fills it later.
        refreshCache();

        if (recipeCache.isEmpty()) {
            LOGGER.info("No recipes cached yet — will populate on TagsUpdatedEvent");
        } else {
            LOGGER.info("Registering {} recipe(s) with JEI", recipeCache.size());
        }

        // Register whatever we have (empty list is fine; recipes load on TagsUpdatedEvent)
        registration.addRecipes(TYPE, new ArrayList<>(recipeCache));
        // Resets the id set to exactly what was just registered: cached ids A and B give {A, B},
        // so later pushes skip those two and add only recipes found afterwards.
        addedRecipeIds.clear();
        recipeCache.forEach(recipe -> addedRecipeIds.add(recipe.m_6423_()));

        // Register Echo Forging recipes programmatically
        var beacon = new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_FORGE_ITEM.get());
        var template = new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_UPGRADE_TEMPLATE.get());

        var pickaxe = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42395_);
        var axe = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42396_);
        var shovel = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42394_);
        var hoe = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42397_);

        var echoPick = new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_PICKAXE.get());
        var echoAxe = new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_AXE.get());
        var echoShovel = new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_SHOVEL.get());
        var echoHoe = new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_HOE.get());

        // Four fixed recipes, one per tool; each pairs the same beacon and template stacks with a
        // base tool, the matching echo tool as output, and a display name.
        registration.addRecipes(EchoForgingCategory.TYPE, List.of(
            new EchoForgingRecipe(beacon, pickaxe, template, echoPick, "the Echo Pickaxe"),
            new EchoForgingRecipe(beacon, axe, template, echoAxe, "the Echo Axe"),
            new EchoForgingRecipe(beacon, shovel, template, echoShovel, "the Echo Shovel"),
            new EchoForgingRecipe(beacon, hoe, template, echoHoe, "the Echo Hoe")
        ));
        LOGGER.info("Registered Echo Forging recipes");

        // Register Wither Factory recipe programmatically
        registration.addRecipes(WitherFactoryCategory.TYPE, List.of(
            new WitherFactoryRecipe(
                WitherFactoryCategory.UID,
                List.of(),
                List.of(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42686_)),
                200
            )
        ));
        LOGGER.info("Registered Wither Factory recipe");
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Four items are catalysts for TYPE, so looking up any of them in JEI leads to the black
        // hole category.
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.BLACK_HOLE_ITEM.get()),
                TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.DYING_STAR_ITEM.get()),
                TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.SUPERNOVA_ITEM.get()),
                TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.WHITE_HOLE_ITEM.get()),
                TYPE);
        LOGGER.info("Registered 4 stellar blocks as catalysts for {}", TYPE.getUid());

        // Register Echo tools and Echo Forge as catalysts for the echo forging category
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_PICKAXE.get()),
                EchoForgingCategory.TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_AXE.get()),
                EchoForgingCategory.TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_SHOVEL.get()),
                EchoForgingCategory.TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_HOE.get()),
                EchoForgingCategory.TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.ECHO_FORGE_ITEM.get()),
                EchoForgingCategory.TYPE);
        LOGGER.info("Registered Echo tools and Echo Forge as catalysts for echo forging");

        // Register wither factory blocks as catalysts
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.WITHER_CORE_ITEM.get()),
                WitherFactoryCategory.TYPE);
        registration.addRecipeCatalyst(
                new net.minecraft.world.item.ItemStack(ModRegistration.WITHER_FACTORY_CONTROLLER_ITEM.get()),
                WitherFactoryCategory.TYPE);
        LOGGER.info("Registered Wither Core and Controller as catalysts for wither factory");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        LOGGER.info("JEI runtime now available");
        // Stores the runtime before pushing, because pushRecipesToJei returns early while it is
        // null; recipes cached after registration but before this call are sent here.
        this.jeiRuntime = runtime;
        pushRecipesToJei();
    }

    @SubscribeEvent
    public void onTagsUpdated(TagsUpdatedEvent event) {
        LOGGER.info("Tags updated — refreshing recipe cache for JEI");
        refreshCache();
        // The push is skipped when the runtime is missing or the refresh found nothing; in the
        // first case the recipes wait for onRuntimeAvailable.
        if (jeiRuntime != null && !recipeCache.isEmpty()) {
            pushRecipesToJei();
        }
    }

    /**
     * Adds the cached recipes that JEI does not hold yet to the live JEI runtime. Errors are logged
     * and not rethrown, so a failed push does not escape the runtime callback or the event handler.
     */
    private void pushRecipesToJei() {
        // Filters by id against addedRecipeIds: with cached A, B and C and ids {A}, only B and C
        // are sent, and a second call sends nothing.
        List<BlackHoleProcessingRecipe> newRecipes = recipeCache.stream().filter(recipe -> !addedRecipeIds.contains(recipe.m_6423_())).toList();
        if (jeiRuntime == null || newRecipes.isEmpty()) {
            return;
        }
        try {
            jeiRuntime.getRecipeManager().addRecipes(TYPE, new ArrayList<>(newRecipes));
            // Ids are recorded only after addRecipes returns, so if it throws, the same recipes
            // are tried again on the next push.
            newRecipes.forEach(recipe -> addedRecipeIds.add(recipe.m_6423_()));
            LOGGER.info("Pushed {} recipe(s) to JEI runtime", newRecipes.size());
        } catch (Exception e) {
            LOGGER.error("Failed to push recipes to JEI runtime", e);
        }
    }

    /**
     * Builds a new list and swaps it in at the end. If the client or its f_91073_ field is null,
     * or the recipe manager is null, it returns before the swap and the old cache stays. If an
     * exception is thrown midway, the recipes gathered before it still replace the cache.
     */
    private static void refreshCache() {
        List<BlackHoleProcessingRecipe> fresh = new ArrayList<>();
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91073_ == null) {
                LOGGER.info("World not ready yet, skipping cache refresh");
                return;
            }
            RecipeManager rm = mc.f_91073_.m_7465_();
            if (rm == null) return;

            List<BlackHoleProcessingRecipe> recipes = rm
                    .m_44013_(BlackHoleProcessingRecipe.TYPE);
            for (BlackHoleProcessingRecipe recipe : recipes) {
                // Keeps only recipes whose m_7527_ list is non-empty, that have at least one
                // result, and whose first result fails the m_41619_ check; all others are left out
                // of JEI.
                if (!recipe.m_7527_().isEmpty() && !recipe.getResults().isEmpty()) {
                    ItemStack output = recipe.getResults().get(0);
                    if (!output.m_41619_()) {
                        fresh.add(recipe);
                    }
                }
            }
            LOGGER.info("Found {} BlackHoleProcessingRecipe(s) in recipe manager", fresh.size());
        } catch (Exception e) {
            LOGGER.error("Failed to refresh JEI recipe cache", e);
        }
        recipeCache.clear();
        recipeCache.addAll(fresh);
    }
}
