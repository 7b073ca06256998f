// Stand-in for Minecraft's Enchantment: a data-driven enchantment (the stand-in reads nothing of its definition).
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
