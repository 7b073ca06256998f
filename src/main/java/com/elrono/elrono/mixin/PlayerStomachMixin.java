/*
 * When the big stomach game rule is on, server-side players may eat while full because canEat is
 * forced to return true.
 */
package com.elrono.elrono.mixin;

import com.elrono.elrono.ModGameRules;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerStomachMixin {

    /**
     * 大胃袋游戏规则开启时，允许服务端玩家在吃饱的情况下吃东西
     */
    @Inject(method = "canEat(Z)Z", at = @At("HEAD"), cancellable = true)
    private void elrono$bigStomachCanEat(boolean canAlwaysEat, CallbackInfoReturnable<Boolean> cir) {
        // A true argument already permits eating, so the vanilla result is left alone.
        if (canAlwaysEat) return;
        Player self = (Player) (Object) this;
        // Client-side players fall through to vanilla logic, so only the server's decision
        // changes.
        if (!(self instanceof ServerPlayer sp)) return;
        if (sp.level().getGameRules().get(ModGameRules.BIG_STOMACH.get())) {
            cir.setReturnValue(true);
        }
    }
}
