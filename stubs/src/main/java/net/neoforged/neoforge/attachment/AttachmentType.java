// Stand-in for NeoForge's AttachmentType: data attached to entities with a default; synced ones reach the client's copy of the entity through their stream codec.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import io.netty.buffer.Unpooled;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final StreamCodec<? super FriendlyByteBuf, T> syncCodec;

    private AttachmentType(Supplier<T> defaultValue, StreamCodec<? super FriendlyByteBuf, T> syncCodec) {
        this.defaultValue = defaultValue;
        this.syncCodec = syncCodec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    public void syncToClient(Entity entity, T value) {
        Minecraft client = Minecraft.getInstance();
        if (syncCodec == null || client == null || client.level == null) {
            return;
        }
        Entity copy = client.level.getEntity(entity.getId());
        if (copy != null) {
            FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
            syncCodec.encode(buffer, value);
            copy.setData(this, syncCodec.decode(buffer));
        }
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private StreamCodec<? super FriendlyByteBuf, T> syncCodec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * The codec is ignored, so this stub never saves the attachment's data, unlike NeoForge,
         * where serialize makes the attachment persist with its holder.
         */
        public Builder<T> serialize(Codec<T> codec) {
            return this;
        }

        public Builder<T> sync(StreamCodec<? super FriendlyByteBuf, T> codec) {
            syncCodec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, syncCodec);
        }
    }
}
