/*
 * Implements a shapeless crafting recipe that recharges a tool carrying the CHARGE enchantment
 * using bottled lightning. matches checks that the grid holds exactly one such tool, at least one
 * lightning bottle and nothing else, and that the tool is below full charge. assemble returns a
 * copy of the tool with the added charge. getRemainingItems repeats the same bottle count, so that
 * only the bottles actually spent become charge bottles and the rest are given back.
 */
package com.elrono.elrono.recipe.custom;

import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.enchantment.ModEnchantmentHelper;
import com.elrono.elrono.enchantment.ModEnchantments;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.recipe.ModRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.NonNull;

/**
 * 无序配方 - 充能
 *
 * 1件带充能附魔的工具 + 至少1瓶闪电瓶 → 每瓶充能+10，最多到100，只消耗充满所需的瓶数
 */
public class ChargedCopperChargingRecipe extends CustomRecipe {

    /**
     * Each bottle adds this much charge, and the total never goes past MAX_CHARGE.
     */
    public static final int CHARGE_BOOST = 10;
    public static final int MAX_CHARGE = 100;

    public ChargedCopperChargingRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, @NonNull Level level) {
        int toolCount = 0;
        int lightningCount = 0;
        ItemStack toolStack = ItemStack.EMPTY;

        // Any item that is neither a charge-enchanted tool nor bottled lightning rejects the whole
        // grid.
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            if (isChargedCopperTool(stack)) {
                toolCount++;
                toolStack = stack;
            } else if (stack.is(ModItems.BOTTLED_LIGHTNING.get())) {
                lightningCount++;
            } else {
                return false;
            }
        }

        // Two tools are rejected as well, so the later tool lookups can assume a single tool.
        if (toolCount != 1 || lightningCount < 1) return false;

        // A tool with no stored charge counts as 0. A full tool does not match, so no bottles can
        // be spent for nothing.
        int current = toolStack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
        return current < MAX_CHARGE;
    }

    @Override
    public @NonNull ItemStack assemble(CraftingInput input, HolderLookup.@NonNull Provider provider) {
        ItemStack toolStack = ItemStack.EMPTY;
        int lightningCount = 0;

        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            if (isChargedCopperTool(stack)) {
                toolStack = stack;
            } else if (stack.is(ModItems.BOTTLED_LIGHTNING.get())) {
                lightningCount++;
            }
        }

        // This guard mirrors matches and returns empty if assemble is reached without a tool or a
        // bottle.
        if (toolStack.isEmpty() || lightningCount < 1) return ItemStack.EMPTY;

        int current = toolStack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
        // For example, with charge 35 and 3 bottles, needed is 3, so the result holds 65.
        int needed = calcBottlesNeeded(current, lightningCount);

        ItemStack result = toolStack.copy();
        addToolCharge(result, needed * CHARGE_BOOST);
        return result;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Slots default to empty, including the tool slot and slots that were empty.
        NonNullList<ItemStack> remaining = NonNullList.withSize(input.size(), ItemStack.EMPTY);

        // 先计算需要消耗几瓶
        int current = 0;
        int lightningTotal = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            if (isChargedCopperTool(stack)) {
                current = stack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
            } else if (stack.is(ModItems.BOTTLED_LIGHTNING.get())) {
                lightningTotal++;
            }
        }
        // This must give the same count as assemble, so the bottles consumed agree with the charge
        // added.
        int needed = calcBottlesNeeded(current, lightningTotal);

        // 前 N 个闪电瓶换成充能瓶，其余闪电瓶原样返还
        int converted = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            if (stack.is(ModItems.BOTTLED_LIGHTNING.get())) {
                // 闪电瓶
                if (converted < needed) {
                    remaining.set(i, new ItemStack(ModItems.CHARGE_BOTTLE.get(), 1));
                    converted++;
                } else {
                    remaining.set(i, new ItemStack(ModItems.BOTTLED_LIGHTNING.get(), 1));
                }
            }
        }

        return remaining;
    }

    @Override
    public @NonNull RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return ModRecipeSerializers.CHARGED_COPPER_CHARGING.get();
    }

    private static boolean isChargedCopperTool(ItemStack stack) {
        return ModEnchantmentHelper.getEnchantmentLevel(ModEnchantments.CHARGE, stack) > 0;
    }

    private static void addToolCharge(ItemStack stack, int amount) {
        int current = stack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
        stack.set(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), Math.min(current + amount, MAX_CHARGE));
    }

    /**
     * 计算需要消耗多少个闪电瓶才能充满（不超过现有瓶数）
     */
    private static int calcBottlesNeeded(int current, int available) {
        int toMax = MAX_CHARGE - current;
        // This is a ceiling division. Charge 35 gives toMax 65 and (65+9)/10 = 7 bottles, so a
        // partly needed bottle is still counted and the result is capped at 100.
        int needed = (toMax + CHARGE_BOOST - 1) / CHARGE_BOOST; // 向上取整
        return Math.min(needed, available);
    }
}
