/*
 * Opens server menus on a player's client through Forge NetworkHooks. Each menu factory is paired
 * with extra data written into the opening packet, so the client can build its side of the same
 * menu. The editor sends a trimmed folder path, and a trade sends session and player details to
 * both players. The auction and claim entry points open nothing and only send a red chat message.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.menu.KubeJsEditorMenu;
import com.evrotia.kineticcommerce.menu.TogglePanelMenu;
import com.evrotia.kineticcommerce.menu.TradeMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkHooks;

public class MenuHelper {
    public static void openTogglePanel(ServerPlayer player) {
        NetworkHooks.openScreen(
            player,
            new SimpleMenuProvider(
                (id, inventory, ignored) -> new TogglePanelMenu(id, inventory),
                Component.m_237113_("Kinetic Toggle Panel")
            )
        );
    }

    public static void openKubeJsEditor(ServerPlayer player, String folder) {
        // A null folder becomes the empty string, so neither the menu factory nor the buffer
        // writer ever sees null. The same trimmed value goes into the server menu and is written
        // to the client through m_130072_ with 256 as its limit.
        String safePath = folder == null ? "" : folder.trim();
        NetworkHooks.openScreen(
            player,
            new SimpleMenuProvider(
                (id, inventory, ignored) -> new KubeJsEditorMenu(id, inventory, safePath),
                Component.m_237113_("Kinetic KubeJS Editor")
            ),
            buffer -> buffer.m_130072_(safePath, 256)
        );
    }

    /**
     * Opens one trade session for both players. Each buffer holds the session id, that viewer's
     * id, then both players' ids and names, in the order TradeMenu.fromNetwork reads them.
     */
    public static void openTrade(ServerPlayer first, ServerPlayer second) {
        // Both menus share this one session. Each loop pass changes only the viewer, so both
        // clients get the same session id and player ids but their own viewer id.
        TradeMenu.TradeSession session = TradeMenu.createSession(first, second);
        for (ServerPlayer viewer : new ServerPlayer[]{first, second}) {
            NetworkHooks.openScreen(
                viewer,
                new SimpleMenuProvider(
                    (id, inventory, ignored) -> new TradeMenu(id, inventory, session.id(), viewer.m_20148_()),
                    Component.m_237113_("Trade")
                ),
                buffer -> buffer.m_130077_(session.id()).m_130077_(viewer.m_20148_()).m_130077_(session.firstId())
                    .m_130077_(session.secondId()).m_130072_(session.firstName(), 16).m_130072_(session.secondName(), 16)
            );
        }
    }

    public static void openAuctionMenu(ServerPlayer player) {
        // Only a red notice is sent, and no screen opens. The claim menu below behaves the same
        // way.
        player.m_213846_(Component.m_237113_("Market has been removed.").m_130940_(ChatFormatting.RED));
    }

    public static void openClaimMenu(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("Claim menu has been removed.").m_130940_(ChatFormatting.RED));
    }

}
