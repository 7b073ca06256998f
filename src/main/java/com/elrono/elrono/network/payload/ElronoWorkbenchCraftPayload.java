/*
 * Empty client-to-server packet that asks the server to craft in the sender's open workbench menu;
 * its type id is elrono:elrono_workbench_craft.
 */
package com.elrono.elrono.network.payload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务器：工作台制作（不携带数据）
 */
public record ElronoWorkbenchCraftPayload() implements CustomPacketPayload {
    public static final Type<ElronoWorkbenchCraftPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "elrono_workbench_craft"));

    /**
     * The unit codec writes no bytes and always decodes to this one shared instance, which works
     * because the record has no fields.
     */
    public static final StreamCodec<FriendlyByteBuf, ElronoWorkbenchCraftPayload> STREAM_CODEC =
            StreamCodec.unit(new ElronoWorkbenchCraftPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
