/*
 * Wire form of a quest sent from server to client: an id, a display name and a flag telling
 * whether the quest is an entity.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 服务器 → 客户端：同步当前任务
 */
public record QuestSyncPayload(String questId, String questName, boolean isEntity) implements CustomPacketPayload {
    public static final Type<QuestSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "quest_sync"));

    /**
     * Fields go on the buffer with no tags, so the reader must call readUtf, readUtf, readBoolean
     * in exactly the order the writer wrote them.
     */
    public static final StreamCodec<FriendlyByteBuf, QuestSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUtf(payload.questId);
                buf.writeUtf(payload.questName);
                buf.writeBoolean(payload.isEntity);
            },
            buf -> new QuestSyncPayload(buf.readUtf(), buf.readUtf(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
