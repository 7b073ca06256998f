/*
 * Lowers the stuck-arrow count that ArrowLayer draws on a player by the copper arrow count exposed
 * through CopperArrowCountAccess, so copper arrows are not shown as ordinary arrows.
 */
package com.elrono.elrono.mixin;

import com.elrono.elrono.duck.CopperArrowCountAccess;

import net.minecraft.client.renderer.entity.layers.ArrowLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 铜箭不应计入渲染（头上显示的普通箭数量）
 */
@Mixin(ArrowLayer.class)
public class ArrowLayerMixin {

    @Inject(method = "numStuck", at = @At("RETURN"), cancellable = true)
    private void subtractCopperArrows(AvatarRenderState renderState, CallbackInfoReturnable<Integer> cir) {
        // Render states that do not implement the access interface keep the vanilla count
        // unchanged.
        if (renderState instanceof CopperArrowCountAccess access) {
            int copper = access.elrono$getCopperArrowCount();
            if (copper > 0) {
                int total = cir.getReturnValue();
                // Clamped at zero, so 3 stuck arrows and 5 copper arrows draw 0, not -2.
                cir.setReturnValue(Math.max(0, total - copper));
            }
        }
    }
}
