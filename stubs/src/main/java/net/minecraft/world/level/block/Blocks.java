// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests use, with their hardness and collision.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    /**
     * TNT, leaves and cobweb are plain Blocks here, not the game's TntBlock, LeavesBlock and
     * WebBlock, so they have none of those classes' behaviour.
     */
    public static final Block TNT = register("tnt", new Block(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2F).tag(BlockTags.LEAVES)));
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().noCollision().strength(4.0F)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().strength(0.6F)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollision(), 7, Items.WHEAT));
    public static final Block BEETROOTS = register("beetroots", new CropBlock(Properties.of().noCollision(), 3, Items.BEETROOT));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of().noCollision(), 7, Items.CARROT));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of().noCollision(), 7, Items.POTATO));
    public static final Block TORCHFLOWER_CROP = register("torchflower_crop", new CropBlock(Properties.of().noCollision(), 2, null));
    public static final Block PITCHER_CROP = register("pitcher_crop", new CropBlock(Properties.of().noCollision(), 4, null));
    public static final Block STONE_BUTTON = register("stone_button", new ButtonBlock(Properties.of().noCollision().strength(0.5F)));
    public static final Block OAK_BUTTON = register("oak_button", new ButtonBlock(Properties.of().noCollision().strength(0.5F)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)));
    public static final Block COPPER_CHEST = register("copper_chest", new CopperChestBlock(Properties.of().strength(3.0F)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }

    private Blocks() {
    }
}
