package com.evrotia.kineticcommerce.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus and only on the client, where MoneyClientStorage holds the
 * value.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MoneyHudRenderer {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Draw once, after the hotbar overlay.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            GuiGraphics guiGraphics = event.getGuiGraphics();
            Minecraft mc = Minecraft.m_91087_();

            // Check if player exists and if HUD is visible.
            if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
                return;
            }

            // The balance is shown as the raw long, with no grouping or currency symbol.
            String moneyText = "Money: " + MoneyClientStorage.getMoney();
            // Width is measured so the text stays right-aligned and grows leftward as the balance
            // gains digits. With a 320-pixel window and 50-pixel text, x is 265.
            int textWidth = mc.f_91062_.m_92895_(moneyText);

            // Position at top-right:
            // 5 pixels padding from the right edge and a 5 pixel Y offset.
            int x = mc.m_91268_().m_85445_() - textWidth - 5;
            int y = 5;

            // Draw text in gold (0xFFD700) with a shadow.
            guiGraphics.m_280056_(mc.f_91062_, moneyText, x, y, 16766720, true);
        }
    }
}
