/*
 * Runs callbacks after a given number of game ticks in one server level. schedule stores the due
 * game time, and after each tick of that level the handler runs every task whose time has come.
 */
package com.elrono.elrono.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * 延迟任务：在指定世界经过若干 tick 后执行
 */
@EventBusSubscriber(modid = "elrono")
public class TickScheduler {
    private record Task(ServerLevel level, long dueTime, Runnable task) {}

    private static final List<Task> TASKS = new ArrayList<>();

    public static void schedule(ServerLevel level, int ticks, Runnable task) {
        TASKS.add(new Task(level, level.getGameTime() + ticks, task));
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels also fire this event; only server levels can hold tasks.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Due tasks are collected and removed before any of them runs, so a task that schedules
        // another does not alter the list while it is being walked.
        List<Task> due = TASKS.stream().filter(t -> t.level() == level && t.dueTime() <= level.getGameTime()).toList();
        TASKS.removeAll(due);
        due.forEach(t -> t.task().run());
    }
}
