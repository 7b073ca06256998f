/*
 * Draws the copper arrow entity with the stock arrow renderer and changes only the texture, so
 * every arrow uses a plain arrow render state and the same copper arrow image.
 */
package com.elrono.elrono.entity.client;

import com.elrono.elrono.entity.custom.CopperArrowProjectile;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

public class CopperArrowRenderer extends ArrowRenderer<CopperArrowProjectile, ArrowRenderState> {
    public CopperArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ArrowRenderState createRenderState() {
        return new ArrowRenderState();
    }

    @Override
    protected @NonNull Identifier getTextureLocation(ArrowRenderState renderState) {
        // The render state argument is ignored, so the texture never varies from one arrow to
        // another.
        return Identifier.fromNamespaceAndPath("elrono", "textures/entity/projectiles/copper_arrow.png");
    }

}
