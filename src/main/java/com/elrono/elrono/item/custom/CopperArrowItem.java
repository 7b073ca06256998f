/*
 * Arrow ammo that fires a CopperArrowProjectile instead of a plain arrow; bows and crossbows call
 * createArrow when they shoot it.
 */
package com.elrono.elrono.item.custom;

import com.elrono.elrono.entity.custom.CopperArrowProjectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 铜箭：弓和弩射出的是铜箭投射物
 */
public class CopperArrowItem extends ArrowItem {
    public CopperArrowItem(Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, ItemStack weapon) {
        // copyWithCount(1) gives the projectile a single arrow as its own stack, leaving the ammo
        // stack itself unchanged here.
        return new CopperArrowProjectile(level, shooter, ammo.copyWithCount(1), weapon);
    }
}
