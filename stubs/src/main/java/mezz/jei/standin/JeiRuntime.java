// Stand-in for the JEI API: the small runtime that loads @JeiPlugin classes and lays out their recipes.
package mezz.jei.standin;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemStack;

/**
 * Start: {@link #start(List)} with the plugin classes ({@link #findPlugins(Path)} finds them under a
 * classes folder or jar). Plugins run registerCategories, registerRecipes, registerRecipeCatalysts,
 * then onRuntimeAvailable; {@link #render()} lays out and draws every recipe as text lines.
 */
public class JeiRuntime implements IJeiRuntime, IRecipeManager {
    private static JeiRuntime current;

    private final Map<RecipeType<?>, CategoryEntry<?>> categories = new LinkedHashMap<>();
    private final List<IModPlugin> plugins = new ArrayList<>();
    private final IGuiHelper guiHelper = new GuiHelper();
    private final List<String> errors = new ArrayList<>();

    /** The runtime started last, or null. */
    public static JeiRuntime get() {
        return current;
    }

    /** Names of the classes under root (a classes folder or a jar) annotated @JeiPlugin that implement IModPlugin. */
    public static List<Class<?>> findPlugins(Path root) throws IOException {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = JeiRuntime.class.getClassLoader();
        if (Files.isDirectory(root)) {
            collect(root, root, loader, found);
        } else {
            try (FileSystem jar = FileSystems.newFileSystem(root)) {
                collect(jar.getPath("/"), jar.getPath("/"), loader, found);
            }
        }
        return found;
    }

    private static void collect(Path base, Path root, ClassLoader loader, List<Class<?>> found) throws IOException {
        List<Path> classFiles;
        try (Stream<Path> walk = Files.walk(root)) {
            classFiles = walk.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().contains("-"))
                    .collect(Collectors.toList());
        }
        for (Path file : classFiles) {
            String rel = base.relativize(file).toString().replace('\\', '/');
            String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                    found.add(c);
                }
            } catch (Throwable ignored) {
                // Classes that cannot be loaded are not plugins.
            }
        }
    }

    /** Builds each plugin with its no-argument constructor and runs the registration phases. */
    public static JeiRuntime start(List<Class<?>> pluginClasses) {
        JeiRuntime runtime = new JeiRuntime();
        for (Class<?> c : pluginClasses) {
            try {
                runtime.plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                runtime.error("cannot create plugin " + c.getName() + ": " + e);
            }
        }
        for (IModPlugin plugin : runtime.plugins) {
            runtime.guard(plugin, () -> plugin.registerCategories(runtime.new CategoryRegistration()));
        }
        for (IModPlugin plugin : runtime.plugins) {
            runtime.guard(plugin, () -> plugin.registerRecipes(runtime::addRecipes0));
        }
        for (IModPlugin plugin : runtime.plugins) {
            runtime.guard(plugin, () -> plugin.registerRecipeCatalysts(runtime::addCatalyst));
        }
        current = runtime;
        for (IModPlugin plugin : runtime.plugins) {
            runtime.guard(plugin, () -> plugin.onRuntimeAvailable(runtime));
        }
        return runtime;
    }

    private void guard(IModPlugin plugin, Runnable phase) {
        try {
            phase.run();
        } catch (RuntimeException e) {
            error("plugin " + plugin.getClass().getName() + " failed: " + e);
        }
    }

    private void error(String message) {
        errors.add(message);
        System.err.println("[jei] " + message);
    }

    public List<String> errors() {
        return errors;
    }

    public List<IModPlugin> plugins() {
        return plugins;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
        addRecipes0(recipeType, recipes);
    }

    @SuppressWarnings("unchecked")
    private <T> void addRecipes0(RecipeType<T> recipeType, List<T> recipes) {
        CategoryEntry<T> entry = (CategoryEntry<T>) categories.get(recipeType);
        if (entry == null) {
            error("recipes added for " + recipeType.getUid() + ", which has no category");
            return;
        }
        entry.recipes.addAll(recipes);
    }

    private void addCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> type : types) {
            CategoryEntry<?> entry = categories.get(type);
            if (entry == null) {
                error("catalyst added for " + type.getUid() + ", which has no category");
            } else {
                entry.catalysts.add(catalyst);
            }
        }
    }

    /** Every category in registration order. */
    public List<CategoryEntry<?>> categories() {
        return new ArrayList<>(categories.values());
    }

    public CategoryEntry<?> category(RecipeType<?> type) {
        return categories.get(type);
    }

    /** Each category, its catalysts, and each recipe's slots and drawing, as text lines. */
    public List<String> render() {
        List<String> out = new ArrayList<>();
        for (CategoryEntry<?> entry : categories.values()) {
            entry.render(out);
        }
        return out;
    }

    public final class CategoryEntry<T> {
        public final IRecipeCategory<T> category;
        public final List<ItemStack> catalysts = new ArrayList<>();
        public final List<T> recipes = new ArrayList<>();

        CategoryEntry(IRecipeCategory<T> category) {
            this.category = category;
        }

        /** Lays out one recipe: its slots (from setRecipe). */
        public List<SlotLayout> layout(T recipe) {
            LayoutBuilder builder = new LayoutBuilder();
            // Passes an empty focus group, whereas JEI hands setRecipe the ingredients the player
            // is looking up.
            category.setRecipe(builder, recipe, new IFocusGroup() { });
            return builder.slots;
        }

        void render(List<String> out) {
            IDrawable background = category.getBackground();
            out.add("category " + category.getRecipeType().getUid() + " \"" + category.getTitle().getString() + "\" "
                    + (background == null ? "?" : background.getWidth() + "x" + background.getHeight())
                    + ", " + recipes.size() + " recipe(s)");
            for (ItemStack catalyst : catalysts) {
                out.add("  catalyst " + catalyst.m_41613_() + " " + ItemRenderer.idOf(catalyst));
            }
            for (int i = 0; i < recipes.size(); i++) {
                T recipe = recipes.get(i);
                out.add("  recipe " + (i + 1));
                try {
                    List<SlotLayout> slots = layout(recipe);
                    for (SlotLayout slot : slots) {
                        out.add("    slot " + slot.describe());
                    }
                    GuiGraphics graphics = new GuiGraphics();
                    if (background != null) background.draw(graphics, 0, 0);
                    for (SlotLayout slot : slots) {
                        if (slot.background != null) {
                            slot.background.draw(graphics, slot.x + slot.backgroundX, slot.y + slot.backgroundY);
                        }
                    }
                    IRecipeSlotsView view = new SlotsView(slots);
                    // The mouse position is always -1,-1 here, whereas JEI passes the cursor
                    // position relative to the recipe.
                    category.draw(recipe, view, graphics, -1, -1);
                    for (String line : graphics.lines) {
                        out.add("    " + line);
                    }
                } catch (RuntimeException e) {
                    out.add("    error " + e);
                }
            }
        }
    }

    /** One slot as the category laid it out. */
    public static final class SlotLayout {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();
        IDrawable background;
        int backgroundX;
        int backgroundY;

        SlotLayout(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public String describe() {
            String items = stacks.isEmpty() ? "empty" : stacks.stream()
                    .map(s -> s.m_41619_() ? "empty" : s.m_41613_() + " " + ItemRenderer.idOf(s))
                    .collect(Collectors.joining(" / "));
            return role + " " + x + "," + y + " " + items;
        }
    }

    private static final class SlotsView implements IRecipeSlotsView {
        final List<SlotLayout> slots;

        SlotsView(List<SlotLayout> slots) {
            this.slots = slots;
        }
    }

    private static final class LayoutBuilder implements IRecipeLayoutBuilder {
        final List<SlotLayout> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            SlotLayout slot = new SlotLayout(role, x, y);
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
                    slot.background = background;
                    slot.backgroundX = xOffset;
                    slot.backgroundY = yOffset;
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addIngredients(net.minecraft.world.item.crafting.Ingredient ingredient) {
                    slot.stacks.addAll(Arrays.asList(ingredient.m_43908_()));
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    slot.stacks.add(stack);
                    return this;
                }
            };
        }
    }

    private final class CategoryRegistration implements IRecipeCategoryRegistration {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void addRecipeCategories(IRecipeCategory<?>... added) {
            for (IRecipeCategory<?> category : added) {
                if (categories.containsKey(category.getRecipeType())) {
                    throw new IllegalArgumentException("duplicate category " + category.getRecipeType().getUid());
                }
                categories.put(category.getRecipeType(), new CategoryEntry(category));
            }
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return () -> guiHelper;
        }
    }

    private static final class GuiHelper implements IGuiHelper {
        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return new Drawable(width, height, null, null);
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack stack) {
            return new Drawable(16, 16, stack, null);
        }

        @Override
        public IDrawable getSlotDrawable() {
            return new Drawable(18, 18, null, "slot_frame");
        }
    }

    private record Drawable(int width, int height, ItemStack stack, String frame) implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            if (stack != null) {
                guiGraphics.item(stack, xOffset, yOffset);
            } else if (frame != null) {
                // Only a text line naming the frame is recorded, whereas JEI's slot drawable
                // paints the slot texture.
                guiGraphics.record(frame + " " + guiGraphics.at(xOffset, yOffset) + " " + width + "x" + height);
            }
        }
    }
}
