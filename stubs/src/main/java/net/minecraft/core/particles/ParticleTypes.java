// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These are unregistered plain objects here, while Minecraft registers each type in its
     * particle registry.
     */
    public static final ParticleType<?> ELECTRIC_SPARK = new ParticleType<>("electric_spark");
    public static final ParticleType<?> CLOUD = new ParticleType<>("cloud");
    public static final ParticleType<?> GUST = new ParticleType<>("gust");
    public static final ParticleType<?> HAPPY_VILLAGER = new ParticleType<>("happy_villager");
    public static final ParticleType<?> FALLING_WATER = new ParticleType<>("falling_water");
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("item");

    private ParticleTypes() {
    }
}
