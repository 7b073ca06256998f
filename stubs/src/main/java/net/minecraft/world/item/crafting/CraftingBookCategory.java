// Stand-in for Minecraft's CraftingBookCategory: a crafting recipe's book tab.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    EQUIPMENT, MISC
}
