// Stand-in for Minecraft's Pose: the stand-in's entities only stand.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
