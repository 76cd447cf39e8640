/*
 * Item type whose constructor applies m_41486_ to the given properties and whose m_5812_ override
 * returns true for any stack.
 */
package com.evrotia.kineticcommerce.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SoulInfusedMechanismItem extends Item {

    public SoulInfusedMechanismItem(Properties properties) {
        super(properties.m_41486_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
