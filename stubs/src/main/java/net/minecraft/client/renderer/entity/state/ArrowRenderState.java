// Stand-in for Minecraft's ArrowRenderState: an arrow's render state.
package net.minecraft.client.renderer.entity.state;

public class ArrowRenderState extends EntityRenderState {
}
