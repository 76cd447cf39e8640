package com.evrotia.kineticcommerce.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.evrotia.kineticcommerce.KineticCommerceConfig;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Mixin to modify the Level class's buildable height values.
 * Uses ModifyReturnValue to override the return values with configured values.
 */
@Mixin(Level.class)
public class LevelMixin {
    
    /**
     * The vanilla return value is discarded; every Level reports the configured minimum build
     * height.
     */
    @ModifyReturnValue(method = "getMinBuildHeight", at = @At("RETURN"))
    public int modifyMinBuildHeight(int original) {
        return KineticCommerceConfig.getBuildHeightMinY();
    }
    
    /**
     * The vanilla return value is ignored; the configured height is returned instead.
     */
    @ModifyReturnValue(method = "getHeight", at = @At("RETURN"))
    public int modifyHeight(int original) {
        return KineticCommerceConfig.getBuildHeightHeight();
    }
}
