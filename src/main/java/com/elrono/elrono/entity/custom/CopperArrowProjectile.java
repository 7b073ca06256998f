/*
 * An arrow with base damage 1.5 that, on hitting a living entity on the server, raises a
 * per-entity counter attachment, capped at 100. Each raise schedules a matching decrement 1200
 * ticks later, so a hit only counts toward the total for a limited time. The current value is read
 * through CopperArrowLightningEvent's getter, and the counter is written back directly through the
 * attachment.
 */
package com.elrono.elrono.entity.custom;

import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.entity.ModEntities;
import com.elrono.elrono.event.entity.CopperArrowLightningEvent;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.util.TickScheduler;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jspecify.annotations.NonNull;

public class CopperArrowProjectile extends AbstractArrow {
    private static final int MAX_INTERNAL_COUNT = 100;
    /**
     * 1200 ticks, one minute at 20 ticks per second.
     */
    private static final int ARROW_LIFETIME_TICKS = 20 * 60;

    public CopperArrowProjectile(EntityType<? extends CopperArrowProjectile> type, Level level) {
        super(type, level);
        this.setBaseDamage(1.5);
    }

    public CopperArrowProjectile(Level level, LivingEntity shooter, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        super(ModEntities.COPPER_ARROW.get(), shooter, level, pickupItemStack, firedFromWeapon);
        this.setBaseDamage(1.5);
    }

    public CopperArrowProjectile(Level level, double x, double y, double z, ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        super(ModEntities.COPPER_ARROW.get(), x, y, z, level, pickupItemStack, firedFromWeapon);
        this.setBaseDamage(1.5);
    }

    @Override
    protected @NonNull ItemStack getDefaultPickupItem() {
        return new ItemStack(ModItems.COPPER_ARROW.get());
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        // The target is captured before the base hit handling runs. The count is raised only if
        // the entity is still alive afterwards.
        Entity target = hitResult.getEntity();
        super.onHitEntity(hitResult);
        if (!this.level().isClientSide() && target instanceof LivingEntity living && living.isAlive()) {
            int count = CopperArrowLightningEvent.getCopperArrowCount(living);
            // At the cap neither an increment nor a decrement is scheduled, so the pending
            // decrements match the increments made.
            if (count < MAX_INTERNAL_COUNT) {
                living.setData(ModAttachments.COPPER_ARROW_COUNT.get(), count + 1);

                // Each embedded arrow stops counting after its lifetime
                ServerLevel serverLevel = (ServerLevel) this.level();
                TickScheduler.schedule(serverLevel, ARROW_LIFETIME_TICKS, () -> {
                    // Dead entities are skipped, and the counter never drops below zero.
                    if (living.isAlive()) {
                        int current = CopperArrowLightningEvent.getCopperArrowCount(living);
                        if (current > 0) {
                            living.setData(ModAttachments.COPPER_ARROW_COUNT.get(), current - 1);
                        }
                    }
                });
            }
        }
    }
}
