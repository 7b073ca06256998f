// Stand-in for Minecraft's Camera: the view from the client player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 position() {
        return minecraft.player == null ? Vec3.ZERO : new Vec3(minecraft.player.getX(), minecraft.player.getEyeY(), minecraft.player.getZ());
    }
}
