/*
 * Keeps a per-player starvation countdown in ticks while the big-stomach rule is on. On each
 * post-tick for a player who is not in creative or spectator mode, the timer in HUNGER_TIMERS is
 * created at the configured maximum, or lowered by one. When it runs out, the player takes
 * starvation damage of Float.MAX_VALUE. resetTimer, called when nutritious food is eaten, fills
 * the timer back to the maximum. The client gets the remaining ticks through
 * BigStomachHungerSyncPayload, spaced by LAST_SYNC_TICK, and gets 0 whenever the entry is cleared
 * by death, timeout or the rule being turned off.
 */
package com.elrono.elrono.event;

import com.elrono.elrono.Config;
import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.network.payload.BigStomachHungerSyncPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 大肚子模式下的饥饿机制处理器。
 * <p>
 * 大肚子模式开启时，会为玩家进行进食倒计时，进食后重置。
 * 倒计时结束若仍未进食，则会给予极大的饥饿伤害。
 * 此外，通过周期性的网络包将剩余时间同步到客户端显示。</p>
 */
@EventBusSubscriber(modid = "elrono")
public class BigStomachHungerEvent {

    /** 最大允许的饥饿空腹倒计时（基于配置换算为游戏 Tick） */
    private static int getMaxHungerTimer(){
        // Seconds become ticks at 20 per second, so 300 seconds give 6000 ticks. The config is
        // read on every call, so a change takes effect at the next reset or new timer.
        return Config.STARVATION_TIMER_SECONDS.get() * 20;
    }
    /** 同步到客户端的间隔（Tick，每秒同步一次） */
    private static final int SYNC_INTERVAL = 20;

    /** 记录每个玩家当前剩余的饥饿耐受时间 */
    private static final Map<UUID, Integer> HUNGER_TIMERS = new HashMap<>();
    /** 记录每个玩家上一次发送同步包时的服务器 Tick */
    private static final Map<UUID, Integer> LAST_SYNC_TICK = new HashMap<>();

    /**
     * 重置玩家的饥饿进食计时器
     * <p>玩家成功吃下有营养的食物时触发。</p>
     *
     * @param player 服务端玩家实例
     */
    public static void resetTimer(ServerPlayer player) {
        // 如果大肚子模式游戏规则已关闭，则无需计时
        if (!player.level().getGameRules().get(ModGameRules.BIG_STOMACH.get())) return;
        if (player.isCreative() || player.isSpectator()) return;
        HUNGER_TIMERS.put(player.getUUID(), getMaxHungerTimer());
        // The full value is sent at once instead of waiting for the periodic sync, so the display
        // refills as soon as the player eats.
        PacketDistributor.sendToPlayer(player, new BigStomachHungerSyncPayload(getMaxHungerTimer()));
    }

    /** 获取玩家当前的饥饿计时器数据，如果不存在返回 -1 */
    public static int getTimer(ServerPlayer player) {
        // -1 marks a player with no entry in the map.
        return HUNGER_TIMERS.getOrDefault(player.getUUID(), -1);
    }

    /**
     * 监听玩家死亡事件
     * <p>
     * 玩家死亡时，需要清空与其相关的倒计时记录，避免遗留状态问题，
     * 同时向客户端发送同步包重置计时显示。
     * </p>
     *
     * @param event 玩家死亡事件
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.getUUID();
        // Only players with a running timer get the reset packet; after respawn the next tick
        // creates a fresh full timer.
        if (HUNGER_TIMERS.containsKey(uuid)) {
            HUNGER_TIMERS.remove(uuid);
            LAST_SYNC_TICK.remove(uuid);
            // 发送 0 通知客户端重置计时展示
            PacketDistributor.sendToPlayer(player, new BigStomachHungerSyncPayload(0));
        }
    }

    /**
     * 每 Tick 触发的玩家逻辑更新核心
     * <p>
     * 处理逻辑：
     * 1. 过滤掉创造和旁观者模式。
     * 2. 大肚子模式是否开启，若未开启，清除已有的计时器（例如在游玩途中关闭了该规则）。
     * 3. 递减计时器，检查归零状态，如果在此状态仍没有成功进食，则赋予玩家“最大值”级别的饥饿伤害。
     * 4. 按照固定间隔时间（20 Tick）同步更新客户端显示。
     * </p>
     *
     * @param event 服务端玩家的 Tick 更新事件
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Creative and spectator players return before any change, so any timer they hold is
        // frozen, not cleared.
        if (player.isCreative() || player.isSpectator()) return;

        GameRules rules = player.level().getGameRules();
        boolean bigStomachOn = rules.get(ModGameRules.BIG_STOMACH.get());
        UUID uuid = player.getUUID();
        Integer currentTimer = HUNGER_TIMERS.get(uuid);

        // 如果大肚子规则被关闭，清理已有状态并通知客户端
        if (!bigStomachOn) {
            // Clearing happens once, on the first tick after the rule is turned off; later ticks
            // find no entry and only return.
            if (currentTimer != null) {
                HUNGER_TIMERS.remove(uuid);
                LAST_SYNC_TICK.remove(uuid);
                PacketDistributor.sendToPlayer(player, new BigStomachHungerSyncPayload(0));
            }
            return;
        }

        // 该玩家尚无计时器时，初始化为最大值
        if (currentTimer == null) {
            HUNGER_TIMERS.put(uuid, getMaxHungerTimer());
            PacketDistributor.sendToPlayer(player, new BigStomachHungerSyncPayload(getMaxHungerTimer()));
            // The first tick only creates the timer; counting down starts on the next tick.
            return;
        }


        // 每 Tick 递减一次计时器
        int newTimer = currentTimer - 1;

        // Example: after a reset to 6000, the value reaches 0 on the 6000th following tick and
        // this branch runs.
        if (newTimer <= 0) {
            // 时间耗尽仍未进食，造成极大的饥饿伤害导致死亡
            HUNGER_TIMERS.remove(uuid);
            LAST_SYNC_TICK.remove(uuid);
            PacketDistributor.sendToPlayer(player, new BigStomachHungerSyncPayload(0));

            // State is cleared before the damage is applied, so a player who survives gets a new
            // full timer on the next tick.
            player.hurt(player.damageSources().starve(), Float.MAX_VALUE);
            return;
        }

        HUNGER_TIMERS.put(uuid, newTimer);

        // 根据间隔周期同步至客户端
        if (player.level() instanceof ServerLevel) {
            ServerLevel serverLevel = player.level();
            int serverTick = serverLevel.getServer().getTickCount();
            Integer lastSync = LAST_SYNC_TICK.get(uuid);

            // The spacing uses the server tick count, not the timer value. With a last sync at
            // tick 100, the next one is sent at tick 120, even if resetTimer ran in between.
            if (lastSync == null || serverTick - lastSync >= SYNC_INTERVAL) {
                LAST_SYNC_TICK.put(uuid, serverTick);
                PacketDistributor.sendToPlayer(player, new BigStomachHungerSyncPayload(newTimer));
            }
        }
    }
}
