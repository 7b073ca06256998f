// Stand-in for Minecraft's DustColorTransitionOptions: dust that fades from one colour to another.
package net.minecraft.core.particles;

public record DustColorTransitionOptions(int fromColor, int toColor, float scale) implements ParticleOptions {
}
