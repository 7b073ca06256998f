/*
 * Carries a golem id and a mode number as two VarInts under elrono:copper_golem_mode.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CopperGolemModePayload(int golemId, int mode) implements CustomPacketPayload {

    public static final Type<CopperGolemModePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "copper_golem_mode"));

    public static final StreamCodec<FriendlyByteBuf, CopperGolemModePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeVarInt(payload.golemId);
                        buf.writeVarInt(payload.mode);
                    },
                    buf -> {
                        // Reads golemId before mode, matching the write order. Swapping either
                        // side would silently swap the two values.
                        int golemId = buf.readVarInt();
                        int mode = buf.readVarInt();
                        return new CopperGolemModePayload(golemId, mode);
                    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
