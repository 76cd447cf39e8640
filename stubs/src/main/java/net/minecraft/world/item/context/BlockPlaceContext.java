// Stand-in for Minecraft 1.20.1: BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stores the values as given, while the real context derives the target position from a hit result
 * and may reuse a replaceable clicked block.
 */
public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    /** clickedPos is where the block goes; clickedFace the face of the block it was placed against. */
    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemInHand, BlockPos clickedPos, Direction clickedFace) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    public Direction m_43719_() {
        return clickedFace;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }
}
