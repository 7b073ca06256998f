// Stand-in for Minecraft's AvatarRenderState: a player's render state, with its stuck arrow count.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends LivingEntityRenderState {
    public int arrowCount;
}
