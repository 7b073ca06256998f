// Stand-in for Minecraft's ButtonBlock: a button that, once pressed, pops back on its scheduled tick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Unpowers a pressed button on its tick, with none of the sound or arrow check that Minecraft's
 * button has.
 */
public class ButtonBlock extends Block {
    public static final Property<Boolean> POWERED = new Property<>("powered");
    public static final Property<Direction> FACING = new Property<>("facing");
    public static final Property<AttachFace> FACE = new Property<>("face");

    public ButtonBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERED, false).setValue(FACING, Direction.NORTH).setValue(FACE, AttachFace.WALL));
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, false), UPDATE_ALL);
        }
    }
}
