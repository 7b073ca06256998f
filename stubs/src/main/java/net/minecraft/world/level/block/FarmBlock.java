// Stand-in for Minecraft's FarmBlock: farmland with its moisture.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Moisture never changes here, as nothing ticks it.
 */
public class FarmBlock extends Block {
    public static final Property<Integer> MOISTURE = new Property<>("moisture");

    public FarmBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(MOISTURE, 0));
    }
}
