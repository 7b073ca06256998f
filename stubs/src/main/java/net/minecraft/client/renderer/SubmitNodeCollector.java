// Stand-in for Minecraft's SubmitNodeCollector: records each model submitted for drawing, with its render type and pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public final List<Submission> submissions = new ArrayList<>();

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int packedLight, int packedOverlay, int outlineColor, Object crumblingOverlay) {
        submissions.add(new Submission(model, renderType, new Matrix4f(poseStack.last().pose())));
    }

    public record Submission(Model<?> model, RenderType renderType, Matrix4f pose) {
    }
}
