/*
 * Wire form of one rewind update from server to client for the entity with the given UUID. It
 * carries position, rotations and walk-animation values, plus two flags: whether to spawn an
 * afterimage and whether the entity is still rewinding. The codec packs all twelve components by
 * position alone.
 */
package com.elrono.elrono.network.payload;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 服务器 → 客户端：同步回溯残影
 */
public record RewindSyncPayload(UUID entityUuid, boolean spawnAfterimage, double posX, double posY, double posZ,
                                float yRot, float xRot, boolean isRewinding, float walkAnimPos, float walkAnimSpeed,
                                float yBodyRot, float yHeadRot) implements CustomPacketPayload {
    public static final Type<RewindSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elrono", "rewind_sync"));

    /**
     * Each field is written in component order and read back through the canonical constructor in
     * that same order. Adding, removing or reordering a component means changing both lambdas
     * together, or values land in the wrong fields.
     */
    public static final StreamCodec<FriendlyByteBuf, RewindSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUUID(payload.entityUuid);
                buf.writeBoolean(payload.spawnAfterimage);
                // Position uses doubles while the four angles and both animation values use
                // floats, so each readDouble and readFloat must line up with its writer call.
                buf.writeDouble(payload.posX);
                buf.writeDouble(payload.posY);
                buf.writeDouble(payload.posZ);
                buf.writeFloat(payload.yRot);
                buf.writeFloat(payload.xRot);
                buf.writeBoolean(payload.isRewinding);
                buf.writeFloat(payload.walkAnimPos);
                buf.writeFloat(payload.walkAnimSpeed);
                buf.writeFloat(payload.yBodyRot);
                buf.writeFloat(payload.yHeadRot);
            },
            buf -> new RewindSyncPayload(buf.readUUID(), buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
