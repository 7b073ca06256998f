/*
 * Carries a single int hunger timer from server to client, identified as
 * elrono:big_stomach_hunger_sync.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 服务器 → 客户端：同步大胃袋饥饿计时器
 */
public record BigStomachHungerSyncPayload(int hungerTimer) implements CustomPacketPayload {

    public static final Type<BigStomachHungerSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "big_stomach_hunger_sync"));

    /**
     * Written as a VarInt, so small non-negative timers take one or two bytes. Negative values
     * still round-trip but take five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, BigStomachHungerSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeVarInt(payload.hungerTimer),
            buf -> new BigStomachHungerSyncPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
