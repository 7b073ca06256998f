// Stand-in for Minecraft's Model: a tree of parts; records its animation and the tints it is drawn with.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class Model<S> {
    protected final ModelPart root;
    public final List<S> animatedStates = new ArrayList<>();
    public final List<Integer> drawnColors = new ArrayList<>();

    public Model(ModelPart root) {
        this.root = root;
    }

    public void setupAnim(S state) {
        animatedStates.add(state);
    }

    /**
     * Only records the color, where Minecraft's model draws its part tree into the buffer.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        drawnColors.add(color);
    }

    public RenderType renderType(Identifier texture) {
        return RenderTypes.entityCutoutNoCull(texture);
    }

    public List<ModelPart> allParts() {
        return root.getAllParts();
    }
}
