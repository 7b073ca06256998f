// Stand-in for Minecraft's CropBlock: a crop that grows through its ages and, ripe, drops its produce.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Drops one produce item only at full age and nothing before, unlike Minecraft, whose loot tables
 * drop at any age.
 */
public class CropBlock extends Block {
    public static final Property<Integer> AGE = new Property<>("age");
    private final int maxAge;
    private final Item produce;

    public CropBlock(Properties properties, int maxAge, Item produce) {
        super(properties);
        this.maxAge = maxAge;
        this.produce = produce;
        registerDefaultState(defaultBlockState().setValue(AGE, 0));
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getAge(BlockState state) {
        return state.getValue(AGE);
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= maxAge;
    }

    public BlockState getStateForAge(int age) {
        return defaultBlockState().setValue(AGE, age);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state) {
        return isMaxAge(state) && produce != null ? List.of(new ItemStack(produce)) : List.of();
    }
}
