/*
 * Runs on the server when a living entity blocks damage with a CHARGE-enchanted item in use that
 * still holds charge. It spends one charge to shock the living attacker with lightning damage and
 * push it away from the blocker. It then shows sparks and plays a sound. The chain position and a
 * 10-tick timer are written to the item, but no path.
 */
package com.elrono.elrono.event.enchantment;

import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.enchantment.ModEnchantmentHelper;
import com.elrono.elrono.enchantment.ModEnchantments;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * 蓄电附魔 — 盾牌格挡反击
 * 盾牌格挡时消耗1点充能，对攻击者电击并轻微击退
 */
@EventBusSubscriber(modid = "elrono")
public class ChargeShieldBlockEvent {

    /** 电击动画持续时间（tick） */
    private static final int CHAIN_DURATION_TICKS = 10;

    @SubscribeEvent
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        // Proceeds only when the block was the event's original outcome and it absorbed a positive
        // amount of damage.
        if (!event.getOriginalBlock()) return;
        if (event.getOriginalBlockedDamage() <= 0) return;

        LivingEntity blocker = event.getEntity();
        if (blocker.level().isClientSide()) return;

        // The item in active use is the raised one; only its enchantment is checked, not its item
        // type.
        ItemStack shield = blocker.getUseItem();
        if (shield.isEmpty()) return;

        if (ModEnchantmentHelper.getEnchantmentLevel(ModEnchantments.CHARGE, shield) <= 0) return;

        int charge = shield.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
        // Because charge is positive here, the spent value written below never drops under 0.
        if (charge <= 0) return;

        Entity attacker = event.getDamageSource().getEntity();
        // Ignores self-inflicted damage and sources without a living entity.
        if (!(attacker instanceof LivingEntity target) || target == blocker) return;

        ServerLevel serverLevel = (ServerLevel) blocker.level();

        // 消耗 1 点充能
        shield.set(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), charge - 1);

        // 写入 CHAIN_POS/CHAIN_TICKS（CHAIN_PATH 不写）
        shield.set(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_POS.get(),
            target.blockPosition().asLong());
        // The attack handler's tick countdown clears this only while the item is the copper shield
        // or a copper sword held in hand.
        shield.set(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get(), CHAIN_DURATION_TICKS);

        // 电击伤害（保底 1 点，充能高时略多）
        float shockDamage = 1f + charge / 50f;
        // Damage is 1 + charge/50, using the charge before the spend: charge 100 gives 3 and
        // charge 25 gives 1.5.
        target.hurt(target.damageSources().lightningBolt(), shockDamage);

        // 轻微击退
        target.knockback(0.3, blocker.getX() - target.getX(), blocker.getZ() - target.getZ());

        // 电击视觉
        Vec3 pos = target.position().add(0, target.getBbHeight() * 0.5, 0);
        // Integer division on the pre-spend charge: charge 25 gives 3 + 2 = 5 sparks.
        int particleCount = 3 + charge / 10;
        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
            pos.x, pos.y, pos.z, particleCount, 0.3, 0.3, 0.3, 0.05);

        // 音效
        serverLevel.playSound(null, target.blockPosition(), SoundEvents.COPPER_BREAK,
            blocker.getSoundSource(), 0.6f, 1.5f);
    }
}
