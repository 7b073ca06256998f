// Stand-in for Minecraft's CopperChestBlock: the chest copper golems work with.
package net.minecraft.world.level.block;

public class CopperChestBlock extends ChestBlock {
    public CopperChestBlock(Properties properties) {
        super(properties);
    }
}
