/*
 * Draws up to twenty copper arrow models stuck in a living entity's body, reading the count from
 * the render state through the copper arrow count interface. On each frame, submit caps the count
 * and picks from the parent model's parts that have cubes, a list cached per model instance. The
 * random source is seeded with the entity ID, so the same entity gets the same sequence of picks
 * every frame. For each arrow, the pose moves into a random part and then to a random point inside
 * one of its cubes. The arrow is turned to point back toward the cube center and submitted with
 * the copper texture.
 */
package com.elrono.elrono.entity.client;

import com.elrono.elrono.duck.CopperArrowCountAccess;
import com.elrono.elrono.duck.EntityIdAccess;
import com.elrono.elrono.mixin.ModelPartAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.projectile.ArrowModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Renders copper arrows stuck in the body
 * Based on vanilla StuckInBodyLayer but only renders copper arrows
 * 
 * 参考原版 {@link net.minecraft.client.renderer.entity.layers.StuckInBodyLayer} 的实现
 */
public class StuckCopperArrowLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
    private static final Identifier COPPER_ARROW_TEXTURE = Identifier.fromNamespaceAndPath(
            "elrono",
            "textures/entity/projectiles/copper_arrow.png");

    /**
     * 限制最大渲染数量，避免极端情况下渲染过多模型。
     */
    private static final int MAX_RENDERED_ARROWS = 20;

    /**
     * A shared arrow model and render state, built once in the constructor and reused for every
     * arrow submitted.
     */
    private final ArrowModel arrowModel;
    private final ArrowRenderState arrowRenderState;

    /**
     * 缓存“带 cube 的部位列表”，避免每帧都重新过滤。
     */
    private M cachedModel;
    /**
     * This list is paired with cachedModel and stays null until the first call to
     * getPartsWithCubes.
     */
    private List<ModelPart> cachedPartsWithCubes;

    public StuckCopperArrowLayer(
            RenderLayerParent<S, M> renderLayerParent,
            EntityRendererProvider.Context context
    ) {
        super(renderLayerParent);
        this.arrowModel = new ArrowModel(context.bakeLayer(ModelLayers.ARROW));
        this.arrowRenderState = new ArrowRenderState();
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int packedLight,
            S renderState,
            float yRot,
            float xRot
    ) {
        // 如果实体没有插入铜箭，直接退出
        int stuckCount = this.getCopperArrowCount(renderState);
        // A count of zero or less draws nothing, and so does a render state without the count
        // interface, because it reports zero.
        if (stuckCount <= 0) {
            return;
        }

        // 限制一下最大渲染数量，如果超过 20 个，直接渲染 20 个箭
        if (stuckCount > MAX_RENDERED_ARROWS) {
            stuckCount = MAX_RENDERED_ARROWS;
        }

        // 获取带 cube 的部位列表
        M model = this.getParentModel();
        List<ModelPart> partsWithCubes = this.getPartsWithCubes(model);
        // With no part holding a cube there is nothing to anchor an arrow to, and nextInt below
        // would otherwise get a bound of zero.
        if (partsWithCubes.isEmpty()) {
            return;
        }

        // 用“实体 ID”做随机种子：同一个实体每帧渲染箭位置保持一致（否则箭会乱飞）
        long seed;
        // Without the entity ID interface, every entity shares seed 0 and therefore the same
        // placements.
        if (renderState instanceof EntityIdAccess entityIdAccess) {
            seed = entityIdAccess.elrono$getEntityId();
        } else {
            seed = 0L;
        }
        RandomSource random = RandomSource.create(seed);

        // 循环渲染每一个插入身体的铜箭
        for (int i = 0; i < stuckCount; i++) {
            // 产生一个随机数，用于随机选择一个模型部位
            poseStack.pushPose();
            // Each arrow is drawn between its own push and pop, so one arrow's part transform and
            // offsets never carry over into the next.
            ModelPart randomPart = partsWithCubes.get(random.nextInt(partsWithCubes.size()));

            // 获取模型部位的 cube 列表，如果 cube 列表为空，则跳过
            List<ModelPart.Cube> cubes = ((ModelPartAccessor)(Object)randomPart).elrono$getCubes();
            // When a part is skipped, the pop before continue keeps the pose stack balanced with
            // the push above.
            if (cubes.isEmpty()) {
                poseStack.popPose();
                continue;
            }

            // 从 cube 列表中随机选择一个 cube
            ModelPart.Cube randomCube = randomPart.getRandomCube(random);

            // 将当前的坐标系转换成 randomPart 内部的坐标系，这样我们就能在 randomCube 的局部坐标里放置箭
            randomPart.translateAndRotate(poseStack);

            // 随机选取 cube 内的位置
            float x = random.nextFloat();
            float y = random.nextFloat();
            float z = random.nextFloat();

            // 将箭移动到 cube 内的该位置
            float tx = Mth.lerp(x, randomCube.minX, randomCube.maxX) / 16.0F;
            float ty = Mth.lerp(y, randomCube.minY, randomCube.maxY) / 16.0F;
            float tz = Mth.lerp(z, randomCube.minZ, randomCube.maxZ) / 16.0F;
            poseStack.translate(tx, ty, tz);

            // 计算随机方向，用于箭模型的旋转
            float arrowDx = -(x * 2.0F - 1.0F);
            float arrowDy = -(y * 2.0F - 1.0F);
            float arrowDz = -(z * 2.0F - 1.0F);

            // 实际渲染箭
            this.renderStuckArrow(poseStack, nodeCollector, packedLight, arrowDx, arrowDy, arrowDz,
                    renderState.outlineColor);
            poseStack.popPose();
        }
    }

    /**
     * 缓存并过滤 allParts()，只保留带 cube 的部位。
     */
    private List<ModelPart> getPartsWithCubes(M model) {
        // The list is reused only while the parent model is the same instance; the first call or a
        // new model rebuilds it. It is not refreshed if that same model's cubes change later.
        if (model == this.cachedModel && this.cachedPartsWithCubes != null) {
            return this.cachedPartsWithCubes;
        }

        List<ModelPart> allParts = model.allParts();
        List<ModelPart> partsWithCubes = new ArrayList<>();

        for (ModelPart part : allParts) {
            // The cast goes through Object because the accessor interface is applied to ModelPart
            // at runtime and is not visible to the compiler.
            if (!((ModelPartAccessor) (Object) part).elrono$getCubes().isEmpty()) {
                partsWithCubes.add(part);
            }
        }

        this.cachedModel = model;
        this.cachedPartsWithCubes = partsWithCubes;
        return partsWithCubes;
    }

    private void renderStuckArrow(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int packedLight,
            float offsetX,
            float offsetY,
            float offsetZ,
            int outlineColor
    ) {
        // The length of the offset in the XZ plane serves as the adjacent side when computing the
        // pitch angle below.
        float horizontalDist = Mth.sqrt(offsetX * offsetX + offsetZ * offsetZ);

        // 计算箭的朝向
        float yRot = (float) (Math.atan2(offsetX, offsetZ) * 180.0 / Math.PI);
        // Both atan2 results are converted from radians to degrees. For example, offset (1, 0, 1)
        // gives a yaw of 45 and a pitch of 0, since the Y component is zero.
        float xRot = (float) (Math.atan2(offsetY, horizontalDist) * 180.0 / Math.PI);

        // 旋转箭模型
        poseStack.mulPose(Axis.YP.rotationDegrees(yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(xRot));

        // 提交渲染，使用铜箭贴图
        nodeCollector.submitModel(
                this.arrowModel,
                this.arrowRenderState,
                poseStack,
                this.arrowModel.renderType(COPPER_ARROW_TEXTURE),
                packedLight,
                OverlayTexture.NO_OVERLAY,
                outlineColor,
                null
        );
    }

    /**
     * Returns 0 when the render state does not carry the count interface, which submit treats as
     * nothing to draw.
     */
    private int getCopperArrowCount(S renderState) {
        if (renderState instanceof CopperArrowCountAccess access) {
            return access.elrono$getCopperArrowCount();
        }
        return 0;
    }
}
