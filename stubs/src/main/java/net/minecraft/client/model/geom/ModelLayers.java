// Stand-in for Minecraft's ModelLayers: the model layers the stand-in's renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Only three layers exist here, where Minecraft defines many more.
 */
public final class ModelLayers {
    public static final ModelLayerLocation ARROW = new ModelLayerLocation(Identifier.withDefaultNamespace("arrow"), "main");
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(Identifier.withDefaultNamespace("player"), "main");
    public static final ModelLayerLocation ZOMBIE = new ModelLayerLocation(Identifier.withDefaultNamespace("zombie"), "main");

    private ModelLayers() {
    }
}
