/*
 * Validates a multiblock built around a controller block. getComponents scans the three layers
 * from the controller's height up to two above, one block out horizontally, skipping the
 * controller's own column. It keeps only blocks of the type that layer requires. isStructureValid
 * requires both positions above the controller to pass m_46859_ and at least one accepted block of
 * each type, while the count methods report how many accepted blocks of one type were found. Every
 * query rescans the world and keeps no state between calls.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.ModRegistration;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class WitherFactoryHelper {
    public static boolean isController(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModRegistration.WITHER_FACTORY_CONTROLLER.get());
    }
    
    public static boolean isStabilizer(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModRegistration.SOUL_STABILIZER.get());
    }
    
    public static boolean isCore(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModRegistration.WITHER_CORE.get());
    }
    
    public static boolean isInfuser(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModRegistration.NETHER_STAR_INFUSER.get());
    }
    
    public static boolean isComponentBlock(Level level, BlockPos pos) {
        var block = level.m_8055_(pos).m_60734_();
        return block == ModRegistration.SOUL_STABILIZER.get() || 
               block == ModRegistration.WITHER_CORE.get() || 
               block == ModRegistration.NETHER_STAR_INFUSER.get();
    }

    
    /**
     * Checks 3 layers of 8 ring positions, 24 in all; a core at offset (1,1,0) is kept, while a
     * core at (1,0,0) is dropped because layer 0 expects a stabilizer.
     */
    public static Set<BlockPos> getComponents(Level level, BlockPos controllerPos) {
        Set<BlockPos> components = new HashSet<>();
        
        for (int dy = 0; dy <= 2; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The center column holds the controller and the two positions
                    // isStructureValid checks separately, so it never contributes components.
                    if (dx == 0 && dz == 0) {
                        continue; 
                    }
                    
                    BlockPos checkPos = controllerPos.m_7918_(dx, dy, dz);
                    if (isComponentBlock(level, checkPos) && isValidComponentPosition(level, controllerPos, checkPos)) {
                        components.add(checkPos);
                    }
                }
            }
        }
        
        return components;
    }
    

    public static boolean isValidComponentPosition(Level level, BlockPos controllerPos, BlockPos componentPos) {
        int dx = componentPos.m_123341_() - controllerPos.m_123341_();
        int dy = componentPos.m_123342_() - controllerPos.m_123342_();
        int dz = componentPos.m_123343_() - controllerPos.m_123343_();
        
        // Offsets outside the 3x3x3 box starting at the controller's layer are rejected before any
        // block is read, so any position may be passed in.
        if (Math.abs(dx) > 1 || dy < 0 || dy > 2 || Math.abs(dz) > 1) {
            return false;
        }
        
        // Excludes the controller's column, matching the skip in getComponents.
        if (dx == 0 && dz == 0) {
            return false;
        }
        
        // Each layer above the controller expects its own component type.
        var block = level.m_8055_(componentPos).m_60734_();
        // dy is already limited to 0..2 by the range check, so the default branch cannot be
        // reached through those checks.
        switch (dy) {
            case 0:
                return block == ModRegistration.SOUL_STABILIZER.get();
            case 1:
                return block == ModRegistration.WITHER_CORE.get();
            case 2:
                return block == ModRegistration.NETHER_STAR_INFUSER.get();
            default:
                return false;
        }
    }
    
    public static boolean isStructureValid(Level level, BlockPos controllerPos) {
        // The column positions at heights 1 and 2 must both pass m_46859_; either failing returns
        // false before any component scan.
        if (!level.m_46859_(controllerPos.m_7918_(0, 1, 0))) {
            return false; 
        }
        if (!level.m_46859_(controllerPos.m_7918_(0, 2, 0))) {
            return false;
        }
        
        Set<BlockPos> components = getComponents(level, controllerPos);
        
        boolean hasStabilizer = false;
        boolean hasCore = false;
        boolean hasInfuser = false;
        
        // getComponents already filters by layer, so each flag is set only when its type sits on
        // its own layer; e.g. a stabilizer at (0,0,1), a core at (1,1,1) and an infuser at
        // (-1,2,0), with the column checks passing, yield true.
        for (BlockPos pos : components) {
            var block = level.m_8055_(pos).m_60734_();
            if (block == ModRegistration.SOUL_STABILIZER.get()) {
                hasStabilizer = true;
            }
            if (block == ModRegistration.WITHER_CORE.get()) {
                hasCore = true;
            }
            if (block == ModRegistration.NETHER_STAR_INFUSER.get()) {
                hasInfuser = true;
            }
        }
        
        return hasStabilizer && hasCore && hasInfuser;
    }
    
    public static int countStabilizers(Level level, BlockPos controllerPos) {
        int count = 0;
        // Only stabilizers accepted by getComponents count, which limits them to the layer-0 ring,
        // so the result ranges from 0 to 8.
        Set<BlockPos> components = getComponents(level, controllerPos);
        
        for (BlockPos pos : components) {
            if (isStabilizer(level, pos)) {
                count++;
            }
        }
        
        return count;
    }
    
    public static int countCores(Level level, BlockPos controllerPos) {
        int count = 0;
        // Same pattern for cores, which are accepted only on layer 1, giving 0 to 8; each call
        // repeats the full 24-position scan.
        Set<BlockPos> components = getComponents(level, controllerPos);
        
        for (BlockPos pos : components) {
            if (isCore(level, pos)) {
                count++;
            }
        }
        
        return count;
    }
    
    public static int countInfusers(Level level, BlockPos controllerPos) {
        int count = 0;
        // Infusers are accepted only on layer 2, so this also ranges from 0 to 8 and rescans every
        // call.
        Set<BlockPos> components = getComponents(level, controllerPos);
        
        for (BlockPos pos : components) {
            if (isInfuser(level, pos)) {
                count++;
            }
        }
        
        return count;
    }
}
