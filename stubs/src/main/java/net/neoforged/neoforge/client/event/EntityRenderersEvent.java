// Stand-in for NeoForge's EntityRenderersEvent: registering entity renderers, then adding layers to the made renderers.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            EntityRenderDispatcher.PROVIDERS.put(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public Set<EntityType<?>> getEntityTypes() {
            return dispatcher.renderers.keySet();
        }

        public EntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return dispatcher.renderers.get(type);
        }

        public Set<PlayerModelType> getSkins() {
            return dispatcher.playerRenderers.keySet();
        }

        public AvatarRenderer getPlayerRenderer(PlayerModelType skin) {
            return dispatcher.playerRenderers.get(skin);
        }

        public EntityRendererProvider.Context getContext() {
            return dispatcher.context;
        }
    }
}
