/*
 * Groups the beacon, tool, template and result stacks with a text label.
 */
package com.evrotia.kineticcommerce.recipe;

import net.minecraft.world.item.ItemStack;

public record EchoForgingRecipe(
    ItemStack beacon,
    ItemStack tool,
    ItemStack template,
    ItemStack result,
    String label
) {}
