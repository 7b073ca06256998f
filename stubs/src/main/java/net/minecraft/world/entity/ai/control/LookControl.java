// Stand-in for Minecraft's LookControl: where a mob wants to look (the stand-in turns no heads).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

public class LookControl {
    public void setLookAt(double x, double y, double z) {
    }

    public void setLookAt(Vec3 pos) {
    }
}
