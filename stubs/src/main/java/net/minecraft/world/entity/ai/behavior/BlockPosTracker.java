// Stand-in for Minecraft's BlockPosTracker: a look target at a block.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;

public record BlockPosTracker(BlockPos pos) {
}
