// Stand-in for Minecraft's BlockEntity: data kept at a block position (the stand-in saves nothing).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
    public void setChanged() {
    }
}
