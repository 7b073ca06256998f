/*
 * Exposes the dispatcher's private equipmentAssets field through a generated getter, reached by
 * casting an EntityRenderDispatcher to this interface.
 */
package com.elrono.elrono.mixin;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.EquipmentAssetManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityRenderDispatcher.class)
public interface EntityRenderDispatcherAccessor {
    @Accessor("equipmentAssets")
    EquipmentAssetManager getEquipmentAssets();
}
