/*
 * Finds the rotation speed reaching a block by asking the block entities next to it for a getSpeed
 * value through reflection. A block whose state has a FACING property reads only the neighbour on
 * that side. Any other block reads all six neighbours and keeps the largest speed.
 */
package com.evrotia.kineticcommerce.compat;

import com.evrotia.kineticcommerce.block.WitherKineticMachineBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class CreateKineticsHelper {
    private CreateKineticsHelper() {
    }

    public static int connectedRpm(Level level, BlockPos pos, BlockState state) {
        // A FACING value picks one shaft side, so a faster neighbour on any other side is ignored.
        Direction shaftSide = state.m_61138_(WitherKineticMachineBlock.FACING)
                ? state.m_61143_(WitherKineticMachineBlock.FACING)
                : null;
        if (shaftSide != null) {
            return rpmAt(level.m_7702_(pos.m_121945_(shaftSide)));
        }

        int highest = 0;
        for (Direction direction : Direction.values()) {
            highest = Math.max(highest, rpmAt(level.m_7702_(pos.m_121945_(direction))));
        }
        return highest;
    }

    /**
     * Gives 0 for a missing block entity, a class with no public getSpeed, a call that throws, or
     * a null or non-numeric result. The sign is dropped so both spin directions count alike, e.g.
     * -64 gives 64.
     */
    private static int rpmAt(BlockEntity blockEntity) {
        if (blockEntity == null) {
            return 0;
        }
        try {
            Object value = blockEntity.getClass().getMethod("getSpeed").invoke(blockEntity);
            if (!(value instanceof Number number)) {
                return 0;
            }
            return Math.abs(number.intValue());
        } catch (ReflectiveOperationException ignored) {
            return 0;
        }
    }
}
