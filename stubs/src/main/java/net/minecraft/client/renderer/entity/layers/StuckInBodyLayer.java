// Stand-in for Minecraft's StuckInBodyLayer: submits one model for each thing stuck in a player.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public abstract class StuckInBodyLayer<M extends PlayerModel, S> extends RenderLayer<AvatarRenderState, M> {
    private final Model<S> model;
    private final S modelState;
    private final Identifier texture;

    protected StuckInBodyLayer(LivingEntityRenderer<?, AvatarRenderState, M> renderer, Model<S> model, S modelState, Identifier texture, PlacementStyle placementStyle) {
        super(renderer);
        this.model = model;
        this.modelState = modelState;
        this.texture = texture;
    }

    protected abstract int numStuck(AvatarRenderState state);

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, AvatarRenderState state, float yRot, float xRot) {
        // Each copy goes at the unchanged pose and placementStyle is unused; Minecraft places each
        // one on a random part cube.
        int count = numStuck(state);
        for (int i = 0; i < count; i++) {
            collector.submitModel(model, modelState, poseStack, model.renderType(texture), packedLight, OverlayTexture.NO_OVERLAY, state.outlineColor, null);
        }
    }

    public enum PlacementStyle {
        IN_CUBE
    }
}
