/*
 * Returns the level of one enchantment on a stack, looked up by key. It reads the stack's
 * enchantments component, or an empty set when the component is absent.
 */
package com.elrono.elrono.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ModEnchantmentHelper {
    /** 物品上指定附魔的等级，没有该附魔时为 0 */
    public static int getEnchantmentLevel(ResourceKey<Enchantment> enchantment, ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // Holders are matched by key because only a ResourceKey is given. The first match's level
        // is returned; with no match the loop ends and 0 is returned.
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(enchantment)) {
                return enchantments.getLevel(holder);
            }
        }
        return 0;
    }
}
