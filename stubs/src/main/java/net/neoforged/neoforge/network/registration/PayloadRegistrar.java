// Stand-in for NeoForge's PayloadRegistrar: payload codecs and handlers by direction; delivery in-process, each payload encoded and decoded with its own codec.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, StreamCodec<? super FriendlyByteBuf, ?>> TO_SERVER = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, StreamCodec<? super FriendlyByteBuf, ?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> SERVER_HANDLERS = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registering a type again silently replaces its codec and handler here, while NeoForge
        // rejects a duplicate payload type.
        TO_SERVER.put(type, codec);
        SERVER_HANDLERS.put(type, handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec) {
        TO_CLIENT.put(type, codec);
        return this;
    }

    public static <T extends CustomPacketPayload> void registerClientHandler(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        if (!TO_CLIENT.containsKey(type)) {
            throw new IllegalStateException("Payload " + type.id() + " is not registered to the client");
        }
        CLIENT_HANDLERS.put(type, handler);
    }

    public static Map<String, CustomPacketPayload.Type<?>> registered() {
        Map<String, CustomPacketPayload.Type<?>> all = new java.util.TreeMap<>();
        TO_SERVER.keySet().forEach(t -> all.put(t.id() + " (to server)", t));
        TO_CLIENT.keySet().forEach(t -> all.put(t.id() + (CLIENT_HANDLERS.containsKey(t) ? " (to client, handled)" : " (to client)"), t));
        return all;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player receiver) {
        StreamCodec<? super FriendlyByteBuf, T> codec = (StreamCodec<? super FriendlyByteBuf, T>) (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
        IPayloadHandler<T> handler = (IPayloadHandler<T>) (toClient ? CLIENT_HANDLERS : SERVER_HANDLERS).get(payload.type());
        if (codec == null || handler == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " has no handler " + (toClient ? "on the client" : "on the server"));
        }
        if (receiver == null) {
            return;
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        T received = codec.decode(buffer);
        handler.handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread and returns nothing, while
                // NeoForge's enqueueWork hands it to the game's main thread and returns a future.
                task.run();
            }
        });
    }
}
