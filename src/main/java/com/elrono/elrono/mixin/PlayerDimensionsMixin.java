/*
 * Scales the collision dimensions of any living entity by its stomach fatness attachment. Width
 * changes in proportion to fatness, and height rises only when fatness is positive.
 */
package com.elrono.elrono.mixin;

import com.elrono.elrono.component.ModAttachments;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class PlayerDimensionsMixin {

    @Inject(method = "getDimensions(Lnet/minecraft/world/entity/Pose;)Lnet/minecraft/world/entity/EntityDimensions;", at = @At("RETURN"), cancellable = true)
    private void modifyFatDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        LivingEntity self = (LivingEntity) (Object) this;

        float fatness;
        try {
            fatness = self.getData(ModAttachments.STOMACH_FATNESS.get());
        } catch (UnsupportedOperationException e) {
            // Entities that cannot hold the attachment throw here and keep their vanilla
            // dimensions.
            return;
        }

        if (fatness == 0) return;

        // 宽度：每百分点 0.02，70% 传递
        float widthGrowth = fatness * 0.02f;
        // Example: fatness 10 gives growth 0.2, a width factor of 1.14 and a height factor of 1 +
        // 0.05 × 0.417 ≈ 1.021. Negative fatness narrows the width and leaves the height factor at
        // 1.
        float wFactor = 1.0f + widthGrowth * 0.7f;

        // 高度：仅在变胖时按宽度增量的 0.25 × 0.417 增长
        float hFactor = fatness > 0 ? 1.0f + (widthGrowth * 0.25f) * 0.417f : 1.0f;

        EntityDimensions original = cir.getReturnValue();
        EntityDimensions scaled = original.scale(wFactor, hFactor);
        cir.setReturnValue(scaled);
    }
}
