/*
 * Empty signal packet under elrono:charge_start; the packet type alone conveys the request.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务器：开始充能（不携带数据）
 */
public record ChargeStartPayload() implements CustomPacketPayload {
    public static final Type<ChargeStartPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "charge_start"));

    /**
     * Encodes to zero bytes, and decoding always returns this shared instance. Encoding requires
     * equality with it, which any empty record satisfies.
     */
    public static final StreamCodec<FriendlyByteBuf, ChargeStartPayload> STREAM_CODEC =
            StreamCodec.unit(new ChargeStartPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
