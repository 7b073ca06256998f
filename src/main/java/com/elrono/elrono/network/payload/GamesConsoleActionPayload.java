/*
 * Carries one action name string under elrono:games_console_action.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 游戏机操作包，action 为操作名
 */
public record GamesConsoleActionPayload(String action) implements CustomPacketPayload {
    public static final Type<GamesConsoleActionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "games_console_action"));

    /**
     * writeUtf and readUtf without an explicit length use the buffer's default maximum string
     * length, so longer action names fail to encode or decode.
     */
    public static final StreamCodec<FriendlyByteBuf, GamesConsoleActionPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeUtf(payload.action),
                    buf -> new GamesConsoleActionPayload(buf.readUtf())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
