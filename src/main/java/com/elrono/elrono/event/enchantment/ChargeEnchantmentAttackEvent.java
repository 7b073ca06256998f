/*
 * Runs on the server when a player hits a living entity with a vanilla copper sword that has
 * CHARGE and positive stored charge. It first deals extra lightning damage to the target. It then
 * chains from the target's midpoint to the nearest unvisited candidate within 8 blocks, hop by
 * hop, and each hop takes the same damage. After sounds and spark particles, it spends one charge
 * and records the chain start, the hop path and a 10-tick timer on the sword. The post-tick
 * handler counts that timer down on a held copper sword or copper shield and drops the path when
 * it reaches zero.
 */
package com.elrono.elrono.event.enchantment;

import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.enchantment.ModEnchantmentHelper;
import com.elrono.elrono.enchantment.ModEnchantments;
import com.elrono.elrono.item.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 监听玩家攻击事件，带蓄电附魔且有充能的铜剑攻击实体时造成电击伤害并连锁附近实体
 */
@EventBusSubscriber(modid = "elrono")
public class ChargeEnchantmentAttackEvent {

    /**
     * Serves as the box inflation for gathering candidates and as the maximum single-hop distance.
     */
    private static final double CHAIN_RANGE = 8.0;
    /**
     * Number of post-ticks, while the item is held in either hand, before the chain path is
     * removed.
     */
    private static final int CHAIN_DURATION_TICKS = 10;

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        Entity targetEntity = event.getTarget();
        if (!(targetEntity instanceof LivingEntity target)) return;

        ItemStack weapon = player.getMainHandItem();
        if (weapon.isEmpty()) return;

        // Only the vanilla copper sword qualifies; other enchanted weapons are ignored even if
        // they hold charge.
        if (!weapon.is(Items.COPPER_SWORD)) return;

        // 检查附魔和充能
        int enchantLevel = ModEnchantmentHelper.getEnchantmentLevel(ModEnchantments.CHARGE, weapon);
        if (enchantLevel <= 0) return;

        int charge = weapon.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
        // Zero charge means no lightning, no effects and no component writes.
        if (charge <= 0) return;

        // This cast holds because client-side levels already returned above.
        ServerLevel serverLevel = (ServerLevel) player.level();

        // 对主目标加伤（直接伤害）
        float targetExtra = Math.max(1f, charge / 10f);
        // Damage is charge/10 with a floor of 1. Charge 5 gives 0.5, raised to 1; charge 100 gives
        // 10.
        target.hurt(target.damageSources().lightningBolt(), targetExtra);
        target.invulnerableTime = 0; // 清除这次加伤的无敌帧，随后的剑击照常结算

        // 获取闪电伤害来源（用于 invulnerableTo 检查）
        DamageSource lightningSource = serverLevel.damageSources().lightningBolt();

        // 收集连锁候选：距离 <= 8 且未免疫
        float chainDamage = Math.max(1f, charge / 10f);
        // Candidates are gathered once, from a box around the target. Later hops choose only from
        // this list, so the chain never reaches outside the box. The player, the target, dead
        // entities and anything immune to lightning are excluded.
        List<LivingEntity> nearby = serverLevel.getEntitiesOfClass(LivingEntity.class,
            target.getBoundingBox().inflate(CHAIN_RANGE),
            e -> e.isAlive() && e != player && e != target
                && !e.isInvulnerableTo(serverLevel, lightningSource));

        // 最近邻连锁
        Vec3 targetCenter = target.position().add(0, target.getBbHeight() * 0.5, 0);
        List<LivingEntity> chainEntities = new ArrayList<>();
        Set<LivingEntity> visited = new HashSet<>();
        Vec3 chainCurrent = targetCenter;

        // Greedy nearest-neighbour walk. Each pass picks the closest unvisited candidate to the
        // current point and moves there. The visited set stops an entity from being hit twice and
        // ends the loop once the finite list runs out.
        while (true) {
            LivingEntity nearest = null;
            double nearestDist = Double.MAX_VALUE;
            for (LivingEntity e : nearby) {
                if (visited.contains(e)) continue;
                Vec3 ep = e.position().add(0, e.getBbHeight() * 0.5, 0);
                double d = chainCurrent.distanceToSqr(ep);
                // Distances are compared squared against 64, so a gap of exactly 8 blocks does not
                // count. On equal distances the earlier list entry wins.
                if (d < CHAIN_RANGE * CHAIN_RANGE && d < nearestDist) {
                    nearestDist = d;
                    nearest = e;
                }
            }
            // No candidate lies within range of the current point, so the chain stops here.
            if (nearest == null) break;
            visited.add(nearest);
            chainEntities.add(nearest);
            chainCurrent = nearest.position().add(0, nearest.getBbHeight() * 0.5, 0);
        }

        // 对连锁目标加伤
        for (LivingEntity e : chainEntities) {
            // Each chained entity is hurt once with the same damage as the main target.
            e.hurt(e.damageSources().lightningBolt(), chainDamage);
        }

        // 主目标音效
        serverLevel.playSound(null, target.blockPosition(), SoundEvents.COPPER_BREAK,
            player.getSoundSource(), 0.9f, 1.4f);

        // 主目标粒子
        spawnParticleBurst(serverLevel, targetCenter, charge);

        // 连锁目标音效 + 粒子
        int idx = 0;
        // Pitch rises 0.15 per hop: 0.85, then 1.0, then 1.15, and so on.
        for (LivingEntity next : chainEntities) {
            Vec3 pos = next.position().add(0, next.getBbHeight() * 0.5, 0);
            spawnParticleBurst(serverLevel, pos, charge);

            serverLevel.playSound(null, next.blockPosition(), SoundEvents.COPPER_BREAK,
                player.getSoundSource(), 0.4f, 0.85f + idx * 0.15f);
            idx++;
        }

        // 消耗充能（每次攻击只消耗 1 点）
        weapon.set(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), Math.max(0, charge - 1));
        // 记录连锁起点
        weapon.set(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_POS.get(), BlockPos.containing(targetCenter).asLong());
        // 设置动画计时器
        weapon.set(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get(), CHAIN_DURATION_TICKS);

        // 写入连锁路径数据到组件（实体ID,x,y,z，以 ; 分隔）
        if (!chainEntities.isEmpty()) {
            // Path format is id,x,y,z pairs joined by ';', in hop order, using block coordinates
            // of each entity's midpoint. An example is "42,10,64,-3;57,12,64,-1".
            StringBuilder sb = new StringBuilder();
            for (LivingEntity e : chainEntities) {
                if (!sb.isEmpty()) sb.append(';');
                Vec3 ep = e.position().add(0, e.getBbHeight() * 0.5, 0);
                BlockPos bp = BlockPos.containing(ep);
                sb.append(e.getId()).append(',').append(bp.getX()).append(',').append(bp.getY()).append(',').append(bp.getZ());
            }
            weapon.set(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_PATH.get(), sb.toString());
        } else {
            // Clears a path left by an earlier attack when this attack chained to nobody.
            weapon.remove(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_PATH.get());
        }
    }

    /**
     * Integer division: charge 37 gives 5 + 3 = 8 sparks.
     */
    private static void spawnParticleBurst(ServerLevel level, Vec3 pos, int charge) {
        int count = 5 + charge / 10;
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
            pos.x, pos.y, pos.z, count, 0.3, 0.3, 0.3, 0.05);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        // Only the two hands are checked, so a sword moved out of hand keeps its remaining ticks
        // until held again.
        decrementChainTicks(player.getMainHandItem());
        decrementChainTicks(player.getOffhandItem());
    }

    private static void decrementChainTicks(ItemStack stack) {
        if (stack.isEmpty()) return;
        // The copper shield is included because the shield handler writes the same timer
        // component.
        if (!stack.is(Items.COPPER_SWORD) && !stack.is(ModItems.COPPER_SHIELD.get())) return;

        int remaining = stack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get(), 0);
        if (remaining > 0) {
            stack.set(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get(), remaining - 1);
            // The path is removed when the timer reaches zero; CHAIN_POS and the zeroed tick value
            // stay on the stack.
            if (remaining - 1 <= 0) {
                stack.remove(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_PATH.get());
            }
        }
    }
}
