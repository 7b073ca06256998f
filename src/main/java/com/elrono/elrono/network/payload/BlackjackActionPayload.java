/*
 * Carries two ints, action and data, whose meaning is left to the receiver, under
 * elrono:blackjack_action.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 21点游戏操作包
 */
public record BlackjackActionPayload(int action, int data) implements CustomPacketPayload {
    public static final Type<BlackjackActionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "blackjack_action"));

    /**
     * Field order matters: action is written before data and read back in the same order, each as
     * a VarInt.
     */
    public static final StreamCodec<FriendlyByteBuf, BlackjackActionPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> { buf.writeVarInt(payload.action); buf.writeVarInt(payload.data); },
                    buf -> new BlackjackActionPayload(buf.readVarInt(), buf.readVarInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
