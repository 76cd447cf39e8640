// Stand-in for Minecraft 1.20.1: BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        if (block != null) BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String m_5524_() {
        // Builds the id from the item's registry id; the real class returns the block's.
        return descriptionId("block");
    }
}
