/*
 * Empty signal packet under elrono:charge_cancel; its arrival is the whole message.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务器：取消充能
 */
public record ChargeCancelPayload() implements CustomPacketPayload {
    public static final Type<ChargeCancelPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "charge_cancel"));

    /**
     * The unit codec writes no bytes and always decodes to this instance. Encoding accepts any
     * equal instance, and every empty record is equal.
     */
    public static final StreamCodec<FriendlyByteBuf, ChargeCancelPayload> STREAM_CODEC =
            StreamCodec.unit(new ChargeCancelPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
