/*
 * Carries one frame-rate int under elrono:fps_sync.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/* FPS */
public record FpsPayload(int fps) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FpsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("elrono", "fps_sync"));
    /**
     * Uses a fixed four-byte int rather than a VarInt, so every frame rate costs four bytes on the
     * wire.
     */
    public static final StreamCodec<FriendlyByteBuf, FpsPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeInt(payload.fps),
                    buf -> new FpsPayload(buf.readInt())
            );
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
