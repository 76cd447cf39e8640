// Stand-in for Forge 47: BuildCreativeModeTabContentsEvent (mod bus, once per creative tab).
package net.minecraftforge.event;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final Consumer<ItemStack> output;

    /** output receives each stack added to the tab, in order. */
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, Consumer<ItemStack> output) {
        this.tabKey = tabKey;
        this.output = output;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public void m_246326_(ItemLike item) {
        output.accept(new ItemStack(item));
    }
}
