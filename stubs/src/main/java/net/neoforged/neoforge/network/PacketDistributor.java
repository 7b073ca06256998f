// Stand-in for NeoForge's PacketDistributor: sends a payload to a player's client, which is the stand-in client when it plays as that player.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        boolean connected = client != null && client.player != null && client.player.getUUID().equals(player.getUUID());
        PayloadRegistrar.deliver(payload, true, connected ? client.player : null);
    }

    private PacketDistributor() {
    }
}
