/*
 * Turns food eaten by an already-full player into stomach fatness while the big-stomach game rule
 * is on. When eating starts, the food's nutrition is cached under the player's UUID, but only if
 * the player does not need food and the rule is on. When eating finishes, that cached value is
 * taken out, multiplied by the configured multiplier and added to the fatness attachment. The new
 * total is then checked against the weight advancement thresholds. A stopped use discards the
 * cached value, so fatness is only added when Start and Finish both run for the same eating.
 */
package com.elrono.elrono.event;

import com.elrono.elrono.Config;
import com.elrono.elrono.Elrono;
import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.component.ModAttachments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * 大肚子模式下进食事件处理器。
 * <p>
 * 监听 {@link LivingEntityUseItemEvent.Start} 提前记录进食时的营养值，
 * 并在 {@link LivingEntityUseItemEvent.Finish} 中对进食的营养值乘以增长系数转换为肚子脂肪。
 * 监听 {@link LivingEntityUseItemEvent.Stop} 处理中断进食时的缓存清理。
 * 全部方法仅在服务端执行。</p>
 */
@EventBusSubscriber(modid = "elrono")
public class BigStomachEvent {

    /** 记录进食中的玩家 UUID 与预计营养值的映射（服务端线程安全，因为事件都在服务端） */
    private static final Map<UUID, Float> PENDING_EAT_NUTRITION = new HashMap<>();

    /**
     * 拦截进食开始事件
     * <p>
     * 如果玩家未吃饱或“大肚子模式”未开启，则直接放行不处理。
     * 否则，获取正在进食的食物的营养值，并保存进 PENDING_EAT_NUTRITION 缓存中。
     * </p>
     *
     * @param event 进食开始事件对象
     */
    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        // Only server players are tracked, so the UUID-keyed cache is only filled on the server
        // side.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        // 丢弃上一次未完成进食（如中途换手）残留的营养值
        PENDING_EAT_NUTRITION.remove(player.getUUID());

        // 玩家还未吃饱，不处理
        if (player.getFoodData().needsFood()) return;

        // 检查大肚子模式游戏规则是否开启
        if (!player.level().getGameRules().get(ModGameRules.BIG_STOMACH.get())) return;

        // 获取食物自带的营养价值
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        // Items with no food component or zero nutrition leave no entry, so Finish adds no fatness
        // for them.
        if (food != null && food.nutrition() > 0) {
            // The fullness check is made here at Start; Finish does not check again and relies
            // only on whether this entry exists.
            PENDING_EAT_NUTRITION.put(player.getUUID(), (float) food.nutrition());
        }
    }

    /**
     * 拦截进食完成事件
     * <p>
     * 如果吃下的是有营养的食物且大肚子模式开启，重置饥饿计时器。
     * 从缓存中取出预存的营养值，乘以增长系数，累加给玩家的肚子脂肪属性。
     * 累加完成后，如果肚子脂肪到达某些里程碑阈值，则会触发发放对应的成就。
     * </p>
     *
     * @param event 进食完成事件对象
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        // 如果是正常进食的食物，重置饥饿计时器
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        // The starvation countdown is refilled for any nutritious food while the rule is on, even
        // when the player was hungry and no fatness is added.
        if (food != null && food.nutrition() > 0) {
            if (player.level().getGameRules().get(ModGameRules.BIG_STOMACH.get())) {
                BigStomachHungerEvent.resetTimer(player);
            }
        }

        // 取出进食时缓存的营养值
        Float nutrition = PENDING_EAT_NUTRITION.remove(player.getUUID());

        // Example: current fatness 20, cached nutrition 6 and multiplier 0.5 give 20 + 3 = 23,
        // which passes 8 and 22 and awards plump and overweight.
        if (nutrition != null && nutrition > 0) {
            // 转换为脂肪 (营养值乘以增长系数)
            float current = player.getData(ModAttachments.STOMACH_FATNESS.get());
            float newFatness = current + nutrition * Config.FOOD_FATNESS_MULTIPLIER.get().floatValue();

            // 更新玩家附件状态并刷新其渲染尺寸
            player.setData(ModAttachments.STOMACH_FATNESS.get(), newFatness);
            // Asks the game to recompute the player's dimensions right after the attachment has
            // changed.
            player.refreshDimensions();

            // 检查并发放对应的加重/减轻体重成就
            checkWeightAdvancements(player, newFatness);
        }
    }

    /**
     * 处理中断进食事件
     * <p>如果玩家进食到一半松开按键中断了，清理缓存中未确认的营养数据。</p>
     *
     * @param event 进食中断事件对象
     */
    @SubscribeEvent
    public static void onItemUseStop(LivingEntityUseItemEvent.Stop event) {
        // This runs without the rule or fullness checks; removing a UUID that has no entry leaves
        // the map unchanged.
        if (event.getEntity() instanceof ServerPlayer player) {
            // 进食被中断，清除待处理的营养值
            PENDING_EAT_NUTRITION.remove(player.getUUID());
        }
    }

    // =======================================================
    // 以下为体型成就发放工具方法
    // =======================================================

    /** 脂肪增加的阈值列表 */
    private static final float[] FAT_THRESHOLDS = {8f, 22f, 45f, 70f, 100f, 140f};
    /** 对应阈值的成就路径列表 */
    private static final String[] FAT_ADVANCEMENTS = {"stomach/plump", "stomach/overweight", "stomach/obese", "stomach/severely_obese", "stomach/morbidly_obese", "stomach/titanic"};
    /** 脂肪减少的阈值列表 */
    private static final float[] SLIM_THRESHOLDS = {-3f, -12f, -24f, -40f};
    /** 对应阈值的成就路径列表 */
    private static final String[] SLIM_ADVANCEMENTS = {"stomach/slim", "stomach/thin", "stomach/skeletal", "stomach/emaciated"};

    /**
     * 检查脂肪量是否触发了相应的成就解锁条件
     *
     * @param player 服务端玩家实例
     * @param fatness 当前的具体脂肪含量
     */
    public static void checkWeightAdvancements(ServerPlayer player, float fatness) {
        // 检查肥胖相关成就
        for (int i = 0; i < FAT_THRESHOLDS.length; i++) {
            // Every threshold reached is awarded, not just the highest one, so a jump to 50 awards
            // plump, overweight and obese in a single call.
            if (fatness >= FAT_THRESHOLDS[i]) {
                grantAdvancement(player, FAT_ADVANCEMENTS[i]);
            }
        }

        // 检查消瘦相关成就
        for (int i = 0; i < SLIM_THRESHOLDS.length; i++) {
            // Slim thresholds are negative and compared with <=, so -15 awards slim (-3) and thin
            // (-12), while any value above -3 and below 8 awards nothing.
            if (fatness <= SLIM_THRESHOLDS[i]) {
                grantAdvancement(player, SLIM_ADVANCEMENTS[i]);
            }
        }
    }

    /**
     * 发放对应路径的单个成就进度
     *
     * @param player 服务端玩家实例
     * @param path   成就资源的唯一标识路径
     */
    public static void grantAdvancement(ServerPlayer player, String path) {
        AdvancementHolder adv = player.server.getAdvancements()
                .get(Elrono.id(path));
        // An id that the server has not loaded is skipped without error; the criterion name
        // "unlock" must match the one defined in the advancement.
        if (adv != null) {
            player.getAdvancements().award(adv, "unlock");
        }
    }
}
