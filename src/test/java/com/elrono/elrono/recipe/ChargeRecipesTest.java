/*
 * Checks the mod's crafting recipes on the test host's running server: each test fills a 3x3 grid
 * and asks the recipe manager for a crafting match. Where a match is expected, the test first pins
 * it to a recipe id, then calls assemble and getRemainingItems on it.
 */
package com.elrono.elrono.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.TestHost;
import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.Test;

class ChargeRecipesTest {
    /**
     * Fills cells in row order from the top left and pads to nine with empty stacks, so grid(a, b)
     * gives a, b and seven empties; more than nine stacks makes nCopies throw
     * IllegalArgumentException.
     */
    private static CraftingInput grid(ItemStack... stacks) {
        List<ItemStack> items = new ArrayList<>(List.of(stacks));
        items.addAll(Collections.nCopies(9 - stacks.length, ItemStack.EMPTY));
        return CraftingInput.of(3, 3, items);
    }

    private static Optional<RecipeHolder<CraftingRecipe>> find(CraftingInput input) {
        return TestHost.server().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, TestHost.level());
    }

    private static ItemStack lightning() {
        return new ItemStack(ModItems.BOTTLED_LIGHTNING.get());
    }

    @Test
    void bottledLightningChargesAToolTenEachUsingOnlyTheBottlesNeeded() {
        CraftingInput input = grid(TestHost.charged(Items.COPPER_SWORD, 75), lightning(), lightning(), lightning(), lightning(), lightning());
        // orElseThrow fails the test when nothing matches, and the filter makes it fail too when
        // some other recipe matched.
        CraftingRecipe recipe = find(input).filter(r -> r.id().identifier().equals(Elrono.id("charged_copper_charging"))).orElseThrow().value();

        ItemStack result = recipe.assemble(input, TestHost.level().registryAccess());
        // The sword starts at 75, so 25 is missing: at ten a bottle that takes three bottles, and
        // the result stops at 100 rather than 105.
        assertEquals(100, result.get(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get()));
        List<ItemStack> remaining = recipe.getRemainingItems(input);
        // Each spent bottle stays behind as an empty charge bottle, and the two unneeded ones stay
        // as lightning.
        assertEquals(3, remaining.stream().filter(s -> s.is(ModItems.CHARGE_BOTTLE.get())).count());
        assertEquals(2, remaining.stream().filter(s -> s.is(ModItems.BOTTLED_LIGHTNING.get())).count());
    }

    @Test
    void onlyAnEnchantedToolBelowFullChargeMatches() {
        assertTrue(find(grid(new ItemStack(Items.COPPER_SWORD), lightning())).isEmpty());
        assertTrue(find(grid(TestHost.charged(Items.COPPER_SWORD, 100), lightning())).isEmpty());
    }

    @Test
    void amethystShardsRepairTheSpearATenthEach() {
        ItemStack spear = new ItemStack(ModItems.AMETHYST_SHARD_SPEAR.get());
        spear.setDamageValue(200);
        ItemStack shard = new ItemStack(Items.AMETHYST_SHARD);
        CraftingInput input = grid(spear, shard, shard, shard);
        CraftingRecipe recipe = find(input).filter(r -> r.id().identifier().equals(Elrono.id("amethyst_shard_spear_repair"))).orElseThrow().value();
        // Three shards take damage 200 down to 125, so each shard removes 25.
        assertEquals(125, recipe.assemble(input, TestHost.level().registryAccess()).getDamageValue());

        // One stray stick in the grid is enough to stop the match.
        assertTrue(find(grid(spear, shard, new ItemStack(Items.STICK))).isEmpty());
    }
}
