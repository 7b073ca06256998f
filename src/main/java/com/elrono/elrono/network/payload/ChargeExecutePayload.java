/*
 * Empty signal packet under elrono:charge_execute; receiving it is the entire message.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务器：执行充能
 */
public record ChargeExecutePayload() implements CustomPacketPayload {
    public static final Type<ChargeExecutePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "charge_execute"));

    /**
     * Nothing goes on the wire. Decoding yields this instance, and any equal empty record encodes
     * without error.
     */
    public static final StreamCodec<FriendlyByteBuf, ChargeExecutePayload> STREAM_CODEC =
            StreamCodec.unit(new ChargeExecutePayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
