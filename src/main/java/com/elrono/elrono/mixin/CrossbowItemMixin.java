/*
 * Lets crossbows load and fire bottled lightning through three injections at the start of vanilla
 * methods. The ammo predicate accepts the item. The shooting power is fixed whenever the charge
 * holds it. Projectile creation returns a BottledLightningProjectile instead of the vanilla arrow
 * for that ammo stack.
 */
package com.elrono.elrono.mixin;

import com.elrono.elrono.entity.custom.BottledLightningProjectile;
import com.elrono.elrono.item.ModItems;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CrossbowItem.class)
public abstract class CrossbowItemMixin {

    private static final float BOTTLED_LIGHTNING_POWER = 2.0F;

    /**
     * 允许弩装填瓶装闪电
     */
    @Inject(method = "getAllSupportedProjectiles()Ljava/util/function/Predicate;", at = @At("HEAD"), cancellable = true)
    private void elrono$addBottledLightningAmmo(CallbackInfoReturnable<Predicate<ItemStack>> cir) {
        // Returns before the vanilla body runs, so the result is ARROW_ONLY widened by a single
        // item check on the bottled lightning item.
        cir.setReturnValue(ProjectileWeaponItem.ARROW_ONLY.or(stack -> stack.is(ModItems.BOTTLED_LIGHTNING.get())));
    }

    /**
     * 当弩装填的是瓶装闪电时，射击威力固定为 2.0
     */
    @Inject(method = "getShootingPower(Lnet/minecraft/world/item/component/ChargedProjectiles;)F", at = @At("HEAD"), cancellable = true)
    private static void elrono$bottledLightningPower(ChargedProjectiles projectile, CallbackInfoReturnable<Float> cir) {
        // If any loaded stack in the charge is bottled lightning, this call returns 2.0; otherwise
        // the vanilla power calculation runs as normal.
        if (projectile.contains(ModItems.BOTTLED_LIGHTNING.get())) {
            cir.setReturnValue(BOTTLED_LIGHTNING_POWER);
        }
    }

    /**
     * 当瓶装闪电作为弩箭发射时，创建瓶装闪电投射物
     */
    @Inject(method = "createProjectile(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;Z)Lnet/minecraft/world/entity/projectile/Projectile;",
            at = @At("HEAD"), cancellable = true)
    private void elrono$createBottledLightningProjectile(Level level, LivingEntity shooter, ItemStack crossbow, ItemStack ammo,
                                                          boolean isCrit, CallbackInfoReturnable<Projectile> cir) {
        if (ammo.is(ModItems.BOTTLED_LIGHTNING.get())) {
            // Spawns at the shooter's position, 0.15 below eye height. Setting the return value
            // skips vanilla arrow creation, and isCrit is not passed to this projectile.
            BottledLightningProjectile projectile = new BottledLightningProjectile(level, ammo, shooter,
                    shooter.getX(), shooter.getEyeY() - 0.15F, shooter.getZ(), true);
            cir.setReturnValue(projectile);
        }
    }
}
