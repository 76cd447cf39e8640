// Stand-in for Minecraft 1.20.1: InteractionResult.
package net.minecraft.world;

/**
 * Lacks Minecraft's CONSUME_PARTIAL value.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
