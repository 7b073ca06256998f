// Stand-in for Minecraft's EntityRendererProvider: makes a renderer; its context bakes model layers into parts with cubes.
package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            ModelPart head = new ModelPart(List.of(new ModelPart.Cube(-4, -8, -4, 8, 8, 8)), List.of());
            ModelPart body = new ModelPart(List.of(new ModelPart.Cube(-4, 0, -2, 8, 12, 4)), List.of());
            return new ModelPart(List.of(), List.of(head, body));
        }
    }
}
