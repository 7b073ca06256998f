/*
 * Queues the received quest id, name and entity flag onto the client thread, where PaintProcessor
 * records them as the active quest.
 */
package com.elrono.elrono.network.handler;

import com.elrono.elrono.network.payload.QuestSyncPayload;
import com.elrono.elrono.screen.custom.PaintProcessor;

import net.minecraft.client.Minecraft;

public class QuestSyncHandler {
    public static void handle(QuestSyncPayload payload) {
        Minecraft.getInstance().execute(() -> PaintProcessor.setActiveQuestFromServer(payload.questId(), payload.questName(), payload.isEntity()));
    }
}
