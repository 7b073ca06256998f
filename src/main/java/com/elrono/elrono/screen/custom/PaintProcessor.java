/*
 * Keeps the quest from the latest server sync in one static field shared by all callers;
 * getActiveQuest returns null until the first sync, and each sync replaces the previous quest.
 */
package com.elrono.elrono.screen.custom;

/**
 * 绘画任务：保存服务器同步来的当前任务
 */
public class PaintProcessor {
    public record Quest(String id, String name, boolean isEntity) {}

    private static Quest activeQuest;

    public static void setActiveQuestFromServer(String questId, String questName, boolean isEntity) {
        activeQuest = new Quest(questId, questName, isEntity);
    }

    public static Quest getActiveQuest() {
        return activeQuest;
    }
}
