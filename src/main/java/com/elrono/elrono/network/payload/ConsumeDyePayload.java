/*
 * Carries a list of item id strings under elrono:consume_dye, encoded as an int count followed by
 * that many UTF strings.
 */
package com.elrono.elrono.network.payload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConsumeDyePayload(List<String> itemIds) implements CustomPacketPayload {
    public static final Type<ConsumeDyePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "consume_dye"));

    public static final StreamCodec<FriendlyByteBuf, ConsumeDyePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // The count is a fixed four-byte int and must come before the strings, because the
                // decoder reads it first to know how many strings to consume.
                buf.writeInt(payload.itemIds.size());
                for (String id : payload.itemIds) {
                    buf.writeUtf(id);
                }
            },
            buf -> {
                int size = buf.readInt();
                // An empty list encodes as count 0 and decodes to a new, empty ArrayList.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(buf.readUtf());
                }
                return new ConsumeDyePayload(list);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
