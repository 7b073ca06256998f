/*
 * Crafting recipe that repairs the amethyst shard spear with amethyst shards. matches accepts a
 * grid holding exactly one spear, at least one shard and nothing else; assemble then copies that
 * spear and lowers its damage by one tenth of its maximum durability per shard, and getSerializer
 * links the recipe to its registered serializer.
 */
package com.elrono.elrono.recipe.custom;

import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.recipe.ModRecipeSerializers;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.NonNull;

public class AmethystShardSpearRepairRecipe extends CustomRecipe {

    public AmethystShardSpearRepairRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, @NonNull Level level) {
        int spearCount = 0;
        int shardCount = 0;

        // 遍历网格，检查材料
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                ItemStack stack = input.getItem(x, y);

                if (stack.is(ModItems.AMETHYST_SHARD_SPEAR.get())) {
                    spearCount++;
                } else if (stack.is(Items.AMETHYST_SHARD)) {
                    shardCount++;
                } else if (!stack.isEmpty()) {
                    // Any other non-empty item rejects the grid at once; empty slots are skipped,
                    // so the layout of the grid doesn't matter.
                    return false; // 出现无效材料，返回 false
                }
            }
        }

        // 返回是否满足配方条件（必须有 1 个长矛，至少 1 个紫晶碎片）
        return spearCount == 1 && shardCount > 0;
    }

    @Override
    public @NonNull ItemStack assemble(CraftingInput input, HolderLookup.@NonNull Provider provider) {
        ItemStack spear = ItemStack.EMPTY;
        int shardCount = 0;

        // 获取长矛和碎片数量
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                ItemStack stack = input.getItem(x, y);

                if (stack.is(ModItems.AMETHYST_SHARD_SPEAR.get())) {
                    // Working on a copy leaves the grid stack untouched; with several spears the
                    // last one scanned would win, which matches rules out.
                    spear = stack.copy();         // 复制 天晶长矛
                } else if (stack.is(Items.AMETHYST_SHARD)) {
                    shardCount++;                // 统计 紫水晶碎片 的数量
                }
            }
        }

        if (spear.isEmpty() || shardCount == 0) {
            return ItemStack.EMPTY; // 条件不满足，返回空
        }

        // 每个紫水晶碎片，修复 1/10 的耐久
        int maxDurability = spear.getMaxDamage();
        // Integer division: a max durability of 250 gives 25 per shard, so 3 shards repair 75; a
        // spear with max durability under 10 gets 0 per shard and is not repaired.
        int durabilityPerShard = maxDurability / 10;
        int totalRepair = shardCount * durabilityPerShard;

        // Example: damage 40 minus a repair of 75 gives -35, clamped to 0, so the spear ends fully
        // repaired.
        spear.setDamageValue(Math.max(spear.getDamageValue() - totalRepair, 0)); // 防止修复过头

        return spear;
    }

    // 链接配方序列化器
    @Override
    public @NonNull RecipeSerializer<? extends CustomRecipe> getSerializer() {
        return ModRecipeSerializers.AMETHYST_SHARD_SPEAR_REPAIR.get();
    }
}
