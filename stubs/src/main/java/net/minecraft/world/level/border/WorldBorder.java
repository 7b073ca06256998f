// Stand-in for Minecraft's WorldBorder: the default border of a world.
package net.minecraft.world.level.border;

public class WorldBorder {
    private static final double HALF_SIZE = 29999984;

    public double getMinX() {
        return -HALF_SIZE;
    }

    public double getMaxX() {
        return HALF_SIZE;
    }

    public double getMinZ() {
        return -HALF_SIZE;
    }

    public double getMaxZ() {
        return HALF_SIZE;
    }
}
