// Stand-in for Minecraft's EntityDimensions: an entity's width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height, float eyeHeight) {
    /**
     * No fixed flag here; Minecraft returns fixed dimensions unscaled.
     */
    public EntityDimensions scale(float widthFactor, float heightFactor) {
        return new EntityDimensions(width * widthFactor, height * heightFactor, eyeHeight * heightFactor);
    }

    public AABB makeBoundingBox(Vec3 pos) {
        return new AABB(pos.x - width / 2, pos.y, pos.z - width / 2, pos.x + width / 2, pos.y + height, pos.z + width / 2);
    }
}
