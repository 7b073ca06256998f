/*
 * Render layer for player-model entities that draws copper arrows stuck in the body. Placement is
 * handed to the stock stuck-in-body layer, which is given an arrow model, the copper texture and
 * in-cube placement. Only the arrow count is supplied here, read from the avatar render state
 * through the copper arrow count interface.
 */
package com.elrono.elrono.entity.client;

import com.elrono.elrono.duck.CopperArrowCountAccess;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.projectile.ArrowModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.StuckInBodyLayer;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;

/**
 * 铜箭插入身体渲染层：与原版箭同思路（{@link net.minecraft.client.renderer.entity.layers.ArrowLayer}），
 * 但使用铜箭贴图，插入数量取自铜箭计数。
 */
public class CopperArrowStuckLayer<M extends PlayerModel> extends StuckInBodyLayer<M, ArrowRenderState> {
    private static final Identifier COPPER_ARROW_TEXTURE = Identifier.fromNamespaceAndPath(
            "elrono",
            "textures/entity/projectiles/copper_arrow.png");

    public CopperArrowStuckLayer(
            LivingEntityRenderer<?, AvatarRenderState, M> livingEntityRenderer,
            EntityRendererProvider.Context context
    ) {
        // One arrow model and one render state are built per layer and handed to the superclass,
        // which places each stuck arrow inside a cube of the player model.
        super(
                livingEntityRenderer,
                new ArrowModel(context.bakeLayer(ModelLayers.ARROW)),
                new ArrowRenderState(),
                COPPER_ARROW_TEXTURE,
                PlacementStyle.IN_CUBE
        );
    }

    @Override
    protected int numStuck(AvatarRenderState renderState) {
        if (renderState instanceof CopperArrowCountAccess access) {
            return access.elrono$getCopperArrowCount();
        }
        // Render states that lack the count interface report zero, so no copper arrows are drawn
        // for them.
        return 0;
    }
}
