// Stand-in for Minecraft's LivingEntityRenderState: a living entity's rotations and walk animation.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
    public float bodyRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
