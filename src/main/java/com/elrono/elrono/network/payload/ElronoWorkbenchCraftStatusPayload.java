/*
 * Server-to-client packet carrying the workbench crafting state: whether crafting is running, a
 * status line, whether a result exists and the result's name. ElronoClient passes it to the
 * workbench screen if that screen is open.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 服务器 → 客户端：工作台制作状态
 */
public record ElronoWorkbenchCraftStatusPayload(boolean crafting, String statusMessage, boolean hasResult, String resultName)
        implements CustomPacketPayload {
    public static final Type<ElronoWorkbenchCraftStatusPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "elrono_workbench_craft_status"));

    public static final StreamCodec<FriendlyByteBuf, ElronoWorkbenchCraftStatusPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // Fields are written in the order boolean, string, boolean, string; the reader
                // below must use exactly this order or every value after a mismatch shifts.
                buf.writeBoolean(payload.crafting);
                // writeUtf without a length argument uses FriendlyByteBuf's default maximum string
                // length.
                buf.writeUtf(payload.statusMessage);
                buf.writeBoolean(payload.hasResult);
                buf.writeUtf(payload.resultName);
            },
            buf -> new ElronoWorkbenchCraftStatusPayload(buf.readBoolean(), buf.readUtf(), buf.readBoolean(), buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
