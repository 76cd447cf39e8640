/*
 * Item with RARE rarity and m_41487_(1) that opens WitherFactoryGuideScreen on use and registers
 * under wither_factory_guide through ModRegistration.ITEMS. Its use handler mirrors the beginner
 * guide. Client-only code is reached through DistExecutor and the nested ClientAccess class.
 */
package com.evrotia.kineticcommerce.item;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.client.gui.WitherFactoryGuideScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

public class WitherFactoryGuideItem extends Item {

    public WitherFactoryGuideItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        if (level.f_46443_) {
            // The nested supplier keeps ClientAccess unresolved unless running on the physical
            // client, so server-side use never touches Minecraft or the screen class.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientAccess::openGuideScreen);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientAccess {
        private static void openGuideScreen() {
            Minecraft minecraft = Minecraft.m_91087_();
            // Opening is skipped whenever f_91080_ already holds a value.
            if (minecraft.f_91080_ == null) {
                minecraft.m_91152_(new WitherFactoryGuideScreen());
            }
        }
    }

    public static void register() {
        // A new instance is built by the supplier when the register resolves it.
        ModRegistration.ITEMS.register("wither_factory_guide", () -> new WitherFactoryGuideItem());
    }
}
