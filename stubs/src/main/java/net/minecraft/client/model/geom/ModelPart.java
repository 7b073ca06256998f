// Stand-in for Minecraft's ModelPart: a model part with its cubes, pose and child parts.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

public final class ModelPart {
    private final List<Cube> cubes;
    private final List<ModelPart> children;
    public float x;
    public float y;
    public float z;

    public ModelPart(List<Cube> cubes, List<ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public Cube getRandomCube(RandomSource random) {
        return cubes.get(random.nextInt(cubes.size()));
    }

    /**
     * Only translates by the position in sixteenths of a block; Minecraft's part also applies its
     * rotations and scale.
     */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>(List.of(this));
        children.forEach(child -> parts.addAll(child.getAllParts()));
        return parts;
    }

    public static class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        public Cube(float x, float y, float z, float width, float height, float depth) {
            minX = x;
            minY = y;
            minZ = z;
            maxX = x + width;
            maxY = y + height;
            maxZ = z + depth;
        }
    }
}
