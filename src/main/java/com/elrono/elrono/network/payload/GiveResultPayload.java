/*
 * Carries a resource-key string and a flag telling whether it names an entity or an item, under
 * elrono:give_result.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 同步给予结果
 * id 为资源键（如 "minecraft:diamond"），isEntity 区分物品/实体
 */
public record GiveResultPayload(String id, boolean isEntity) implements CustomPacketPayload {
    public static final Type<GiveResultPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "give_result"));

    public static final StreamCodec<FriendlyByteBuf, GiveResultPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The id string comes before the boolean, and the decoder reads them in that same
                // order.
                buf.writeUtf(payload.id);
                buf.writeBoolean(payload.isEntity);
            },
            buf -> new GiveResultPayload(buf.readUtf(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
