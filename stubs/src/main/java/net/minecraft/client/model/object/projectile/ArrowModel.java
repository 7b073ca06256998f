// Stand-in for Minecraft's ArrowModel: the arrow model.
package net.minecraft.client.model.object.projectile;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;

public class ArrowModel extends EntityModel<ArrowRenderState> {
    public ArrowModel(ModelPart root) {
        super(root);
    }
}
