/*
 * Draws the amethyst shard projectile with the stock thrown-item renderer, adding no behavior
 * beyond passing the context to the superclass.
 */
package com.elrono.elrono.entity.client;

import com.elrono.elrono.entity.custom.AmethystShardProjectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

public class AmethystShardProjectileRenderer extends ThrownItemRenderer<AmethystShardProjectile> {
    public AmethystShardProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

}
