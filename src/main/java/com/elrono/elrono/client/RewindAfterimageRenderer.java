/*
 * Draws the afterimages kept by RewindAfterimageManager as translucent copies of each entity's
 * model after particles are rendered. For each tracked entity still loaded as a LivingEntity, it
 * fetches that entity's model and texture, poses the model from each afterimage's frozen render
 * state, and places it relative to the camera at the stored position and yaw. Model and texture
 * lookups are cached per entity and dropped when the game time changes, so lookups repeat at most
 * once per tick. All afterimages of one entity share one render type and are flushed together.
 */
package com.elrono.elrono.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "elrono", value = Dist.CLIENT)
public class RewindAfterimageRenderer {

    /**
     * ARGB color passed to renderToBuffer for every afterimage.
     */
    private static final int TINT = 0x8800E6FF;

    private static long cachedFrame = -1;
    private static final Map<UUID, Cached> CACHE = new HashMap<>();

    private record Cached(Model model, Identifier texture) {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent.AfterParticles event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        Camera cam = mc.gameRenderer.getMainCamera();
        Vec3 cp = cam.position();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buf = mc.renderBuffers().bufferSource();

        long frame = mc.level.getGameTime();
        // Frames within the same game tick reuse the cached model and texture.
        if (frame != cachedFrame) {
            CACHE.clear();
            cachedFrame = frame;
        }

        for (UUID id : RewindAfterimageManager.getTrackedEntityUuids()) {
            Entity e = mc.level.getEntity(id);
            // Afterimages of entities that are unloaded or not living aren't drawn, though the
            // manager still keeps them.
            if (!(e instanceof LivingEntity living)) continue;

            Cached c = CACHE.get(id);
            if (c == null) {
                c = load(mc, living);
                // Entities whose renderer isn't a LivingEntityRenderer, or whose lookup threw, are
                // skipped this frame and tried again on the next frame.
                if (c == null) continue;
                CACHE.put(id, c);
            }

            RenderType rt = RenderTypes.entityTranslucent(c.texture);
            VertexConsumer vc = buf.getBuffer(rt);

            for (RewindAfterimageManager.AfterimageEntry ae : RewindAfterimageManager.getAfterimages(id)) {
                LivingEntityRenderState st = ae.frozenState();
                if (st == null) continue;

                // The one shared model is re-posed for each afterimage from its frozen state; if
                // posing throws, the pose left from the previous call is drawn.
                try { c.model.setupAnim(st); } catch (Exception ignored) {}

                ps.pushPose();
                // Positions are camera-relative because the pose stack is in camera space; the 1.4
                // lift and the vertical flip below place the model upright at its entity's
                // position.
                ps.translate(
                        ae.position().x - cp.x,
                        ae.position().y - cp.y + 1.4,
                        ae.position().z - cp.z
                );
                ps.mulPose(Axis.YP.rotationDegrees(180f - ae.yRot()));
                ps.scale(1f, -1f, 1f);

                c.model.renderToBuffer(ps, vc, 0xF000F0, OverlayTexture.NO_OVERLAY, TINT);
                ps.popPose();
            }

            // Flushes this entity's render type before the next entity, which may use another
            // texture.
            buf.endBatch(rt);
        }
    }

    /**
     * The texture comes from a fresh render state of the live entity, not from any frozen state.
     */
    private static Cached load(Minecraft mc, LivingEntity e) {
        EntityRenderer<?, ?> r = mc.getEntityRenderDispatcher().getRenderer(e);
        if (!(r instanceof LivingEntityRenderer<?, ?, ?> lr)) return null;
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            LivingEntityRenderer raw = (LivingEntityRenderer) lr;
            Model m = raw.getModel();
            LivingEntityRenderState s = (LivingEntityRenderState) raw.createRenderState();
            raw.extractRenderState(e, s, 0f);
            return new Cached(m, raw.getTextureLocation(s));
        } catch (Exception ex) { return null; }
    }

    private RewindAfterimageRenderer() {}
}
