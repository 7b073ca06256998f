/*
 * Strikes lightning on living entities carrying copper arrows while it rains. A static counter
 * advances on every server level tick, so a check runs on each twentieth tick. Each check scans
 * every living entity inside the world border that is alive, can see the sky and has a positive
 * copper-arrow count from its data attachment. It rolls a chance scaled by that count, and a
 * per-UUID miss counter forces a strike after enough misses. After the scan, counters for entities
 * that are gone, dead or without arrows are pruned.
 */
package com.elrono.elrono.event.entity;

import com.elrono.elrono.component.ModAttachments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "elrono")
public class CopperArrowLightningEvent {
    // 默认雷雨检测概率（生物有铜箭时触发的基础概率）
    private static final double THUNDER_CHANCE = 0.02;
    // 默认下雨检测概率（生物有铜箭时触发的基础概率）
    private static final double RAIN_CHANCE = 0.001;
    // 每隔多少游戏刻执行一次铜箭雷击检测（20 tick = 1 秒）
    private static final int CHECK_INTERVAL_TICKS = 20;

    // 基础保底阈值（实际使用时除以铜箭数量，保证平均间隔恒定）
    private static final int BASE_PITY_THRESHOLD = 100;
    // 记录每个拥有铜箭的生物连续未触发雷击的检测次数
    private static final Map<UUID, Integer> FAIL_COUNTS =
            new HashMap<>();

    // 静态计数器，用于记录自上次铜箭雷击检测以来经过的 tick 数
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // 仅在服务端世界触发
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // 增加计数器，若未达到检测间隔则直接返回
        tickCounter++;
        // The check passes only when the counter is a multiple of 20. The first check runs on the
        // 20th increment, then the 40th, and so on.
        if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;

        // 如果未下雨（包括雷雨），则不进行铜箭雷击检测
        if (!serverLevel.isRaining()) return;

        // 确定基础触发概率：雷雨天使用 THUNDER_CHANCE，下雨天使用 RAIN_CHANCE
        double perArrowChance = serverLevel.isThundering() ? THUNDER_CHANCE : RAIN_CHANCE;

        // 构造覆盖整个世界边界的包围盒，用于实体检索
        WorldBorder border = serverLevel.getWorldBorder();
        // The box spans the border horizontally and the full build height, with +1 on the top so
        // the highest block layer is included.
        AABB worldBounds = new AABB(
                border.getMinX(), serverLevel.getMinY(), border.getMinZ(),
                border.getMaxX(), serverLevel.getMaxY() + 1, border.getMaxZ()
        );

        // 遍历世界中的所有生物实体
        for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class, worldBounds, e -> true)) {
            // 跳过死亡或未暴露在天空下的生物
            if (!entity.isAlive() || !serverLevel.canSeeSky(entity.blockPosition())) continue;

            // 获取该生物身上矢量铜箭的数量，若无则跳过
            int arrowCount = getCopperArrowCount(entity);
            // Entities with no attachment count as 0 here, because getCopperArrowCount maps the
            // unsupported case to 0.
            if (arrowCount <= 0) continue;

            // 根据铜箭数量叠加触发概率：每支铜箭都独立增加一次触发机会
            double chance = perArrowChance * arrowCount;
            // 根据铜箭数量动态计算保底阈值，保证期望间隔大致不变；最低保底 5 次检测
            int maxFails = Math.max(5, BASE_PITY_THRESHOLD / arrowCount);
            UUID id = entity.getUUID();
            int fails = FAIL_COUNTS.getOrDefault(id, 0);

            // 判定是否触发闪电：随机概率胜出 或 达到保底次数
            boolean strike = entity.getRandom().nextDouble() < chance || fails >= maxFails;

            if (strike) {
                // 触发闪电，重置失败计数
                FAIL_COUNTS.put(id, 0);

                // 在生物位置生成闪电
                BlockPos pos = BlockPos.containing(entity.position());
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.spawn(serverLevel, pos, EntitySpawnReason.TRIGGERED);
                // spawn can return null when no bolt is created. The bolt is re-centred only if
                // one exists.
                if (bolt != null) {
                    // 将闪电位置精确对准生物实体中心
                    bolt.setPos(entity.getX(), entity.getY(), entity.getZ());
                }
            } else {
                // 未触发，失败计数 +1
                FAIL_COUNTS.put(id, fails + 1);
            }
        }

        // 清理无效实体的失败计数，防止内存泄漏：移除已死亡/已卸载实体或已无铜箭的生物缓存

        Iterator<Map.Entry<UUID, Integer>> it = FAIL_COUNTS.entrySet().iterator();
        // Pruning covers the whole map, including entities skipped this check for being under
        // cover. They keep their count while alive and carrying arrows.
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            LivingEntity e =
                    (LivingEntity) serverLevel.getEntity(entry.getKey());
            if (e == null || !e.isAlive() || getCopperArrowCount(e) <= 0) {
                it.remove();
            }
        }
    }

    /**
     * 获取生物身上矢量铜箭的数量
     * @param entity 目标生物实体
     * @return 铜箭数量，若实体不支持该 Data 属性则返回 0
     */
    public static int getCopperArrowCount(LivingEntity entity) {
        // A lookup that throws UnsupportedOperationException is reported as 0 arrows rather than
        // failing the tick.
        try {
            return entity.getData(ModAttachments.COPPER_ARROW_COUNT.get());
        } catch (UnsupportedOperationException e) {
            return 0;
        }
    }
}
