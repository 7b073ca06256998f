// Stand-in for Minecraft's DyeColor: the dye colours the mod uses.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0xF0F0F0);

    private final int fireworkColor;

    DyeColor(int fireworkColor) {
        this.fireworkColor = fireworkColor;
    }

    public int getFireworkColor() {
        return fireworkColor;
    }
}
