// Stand-in for Minecraft's DamageType: a kind of damage (the stand-in reads nothing of its definition).
package net.minecraft.world.damagesource;

public final class DamageType {
}
