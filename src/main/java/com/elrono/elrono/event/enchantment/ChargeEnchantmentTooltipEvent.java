/*
 * Holds the cap that armor charging clamps each item's stored charge to.
 */
package com.elrono.elrono.event.enchantment;

public class ChargeEnchantmentTooltipEvent {
    /** 最大充能值 */
    public static final int MAX_CHARGE = 100;
}
