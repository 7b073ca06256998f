/*
 * Injects at the end of LivingEntityRenderer's render-state extraction and copies two values onto
 * the state: the entity's synced copper arrow count and its entity id. Render layers receive only
 * the state, not the entity, so this is how both values reach them each frame.
 */
package com.elrono.elrono.mixin;

import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.duck.CopperArrowCountAccess;
import com.elrono.elrono.duck.EntityIdAccess;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 提取渲染状态时写入铜箭数量与实体 ID，供铜箭渲染层使用
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    /**
     * TAIL runs after the original method has filled the state, so these values are not
     * overwritten. The casts succeed because LivingEntityRenderStateMixin makes every
     * living-entity render state implement both interfaces.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("TAIL"))
    private void elrono$extractCopperArrows(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        ((CopperArrowCountAccess) state).elrono$setCopperArrowCount(entity.getData(ModAttachments.COPPER_ARROW_COUNT.get()));
        ((EntityIdAccess) state).elrono$setEntityId(entity.getId());
    }
}
