/*
 * Carries an action, a data int and a 64-bit card mask for the packet elrono:doudizhu_action.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 斗地主游戏操作包
 */
public record DouDiZhuActionPayload(int action, int data, long cardMask) implements CustomPacketPayload {
    public static final Type<DouDiZhuActionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "doudizhu_action"));

    public static final StreamCodec<FriendlyByteBuf, DouDiZhuActionPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeVarInt(payload.action);
                        buf.writeVarInt(payload.data);
                        // The mask is a fixed eight-byte long, so every one of its 64 bit
                        // positions is kept whatever its value. It follows action and data on the
                        // wire.
                        buf.writeLong(payload.cardMask);
                    },
                    buf -> new DouDiZhuActionPayload(buf.readVarInt(), buf.readVarInt(), buf.readLong())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
