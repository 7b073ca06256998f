// Stand-in for Minecraft's EntityRenderDispatcher: the registered renderer providers, and the renderers made from them.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.resources.model.EquipmentAssetManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

public class EntityRenderDispatcher {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
    public final Map<PlayerModelType, AvatarRenderer> playerRenderers = new EnumMap<>(PlayerModelType.class);
    public final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final EquipmentAssetManager equipmentAssets = new EquipmentAssetManager();

    static {
        // Only zombies get a provider here; Minecraft registers one for each entity type.
        EntityRendererProvider<Zombie> zombie = ZombieRenderer::new;
        PROVIDERS.put(EntityType.ZOMBIE, zombie);
    }

    public void createRenderers() {
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        for (PlayerModelType skin : PlayerModelType.values()) {
            playerRenderers.put(skin, new AvatarRenderer(context, skin == PlayerModelType.SLIM));
        }
    }

    public EntityRenderer<?, ?> getRenderer(Entity entity) {
        // Every player gets the wide renderer, where Minecraft picks the one matching the player's
        // skin model.
        return entity instanceof Player ? playerRenderers.get(PlayerModelType.WIDE) : renderers.get(entity.getType());
    }
}
