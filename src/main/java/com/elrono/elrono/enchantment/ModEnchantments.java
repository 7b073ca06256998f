/*
 * Holds the key elrono:charge for the charge enchantment. The enchantment itself comes from data,
 * so this key is what lookups such as ModEnchantmentHelper use.
 */
package com.elrono.elrono.enchantment;

import com.elrono.elrono.Elrono;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class ModEnchantments {
    /** 蓄电：定义在 data/elrono/enchantment/charge.json */
    public static final ResourceKey<Enchantment> CHARGE = ResourceKey.create(Registries.ENCHANTMENT, Elrono.id("charge"));
}
