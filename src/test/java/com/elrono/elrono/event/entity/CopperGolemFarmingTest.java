/*
 * Tests the copper golem's farming mode, mode 1, using the golem and copper-chest helpers from
 * CopperGolemTest. Each test builds its own plot at its own x and ticks the server until a
 * condition holds, with a limit on the ticks. It then checks the blocks, the golem's main hand and
 * the chest contents. The tests cover planting seeds from the chest, bone-mealing, harvesting and
 * storing produce, picking up drops, crop priority, ignoring a plain chest and keeping produce
 * that a full chest cannot take.
 */
package com.elrono.elrono.event.entity;

import static com.elrono.elrono.event.entity.CopperGolemTest.copperChest;
import static com.elrono.elrono.event.entity.CopperGolemTest.fullOfSticks;
import static com.elrono.elrono.event.entity.CopperGolemTest.golem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CopperGolemFarmingTest {
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
    }

    /** The crop spots above a 3x3 patch of farmland two blocks in front of x. */
    private static List<BlockPos> patch(int x) {
        // Farmland covers x to x+2 and z 2 to 4 at y 64; the nine returned positions are the
        // blocks above it at y 65.
        TestHost.fill(new BlockPos(x, 64, 2), new BlockPos(x + 2, 64, 4), Blocks.FARMLAND.defaultBlockState());
        List<BlockPos> crops = new ArrayList<>();
        for (int dx = 0; dx < 3; dx++) {
            for (int dz = 2; dz < 5; dz++) {
                crops.add(new BlockPos(x + dx, 65, dz));
            }
        }
        return crops;
    }

    private static BlockState at(BlockPos pos) {
        return TestHost.level().getBlockState(pos);
    }

    @Test
    void theGolemPlantsSeedsFromTheChestThenSwapsThemForBoneMeal() {
        CopperGolem golem = golem(1, 2001.5, 65, 0.5);
        List<BlockPos> crops = patch(2000);
        ChestBlockEntity chest = copperChest(new BlockPos(1997, 65, 0), new ItemStack(Items.WHEAT_SEEDS, 16));
        TestHost.tickUntil(() -> crops.stream().allMatch(p -> at(p).is(Blocks.WHEAT)), 1500);
        assertTrue(crops.stream().allMatch(p -> ((CropBlock) Blocks.WHEAT).getAge(at(p)) == 0));
        // Nine of the 16 seeds go into the ground, so the golem holds the other 7, and every crop
        // is still at age 0.
        assertEquals(7, golem.getMainHandItem().getCount());

        // Bone meal in the second slot makes the golem put its 7 seeds back and take the bone meal
        // instead.
        chest.setItem(1, new ItemStack(Items.BONE_MEAL, 4));
        TestHost.tickUntil(() -> crops.stream().anyMatch(p -> ((CropBlock) Blocks.WHEAT).getAge(at(p)) > 0), 600);
        BlockPos grown = crops.stream().filter(p -> ((CropBlock) Blocks.WHEAT).getAge(at(p)) > 0).findFirst().orElseThrow();
        int age = ((CropBlock) Blocks.WHEAT).getAge(at(grown));
        // One use of bone meal raises wheat by 2 to 5 stages. The farmland under the grown crop is
        // fully moist at 7.
        assertTrue(age >= 2 && age <= 5);
        assertEquals(7, at(grown.below()).getValue(FarmBlock.MOISTURE));
        assertEquals(7, TestHost.count(chest, Items.WHEAT_SEEDS));
    }

    @Test
    void theGolemHarvestsRipeCropsAndStoresTheProduce() {
        golem(1, 2101.5, 65, 0.5);
        List<BlockPos> crops = patch(2100);
        // Age 7 is ripe wheat.
        crops.forEach(p -> TestHost.level().setBlock(p, ((CropBlock) Blocks.WHEAT).getStateForAge(7), Block.UPDATE_ALL));
        ChestBlockEntity chest = copperChest(new BlockPos(2097, 65, 0));
        // Nine ripe crops give nine wheat in the chest, and every spot is left empty.
        TestHost.tickUntil(() -> TestHost.count(chest, Items.WHEAT) == 9, 2000);
        assertTrue(crops.stream().allMatch(p -> at(p).isAir()));
    }

    @Test
    void theGolemPicksUpAtMostSixteenDrops() {
        CopperGolem golem = golem(1, 2201.5, 65, 0.5);
        ItemEntity drop = new ItemEntity(TestHost.level(), 2203.5, 65, 0.5, new ItemStack(Items.WHEAT, 20));
        TestHost.level().addFreshEntity(drop);
        TestHost.tickUntil(() -> !golem.getMainHandItem().isEmpty(), 300);
        // The golem takes 16 of the 20 and leaves 4 on the ground. The drop is then discarded so
        // that it does not stay in the level.
        assertEquals(16, golem.getMainHandItem().getCount());
        assertEquals(4, drop.getItem().getCount());
        drop.discard();
    }

    @Test
    void holdingCarrotsTheGolemHarvestsRipeCarrotsFirst() {
        CopperGolem golem = golem(1, 2301.5, 65, 0.5);
        // Carrots in hand make the ripe carrots at z 6 the first target, even though the ripe
        // wheat at z 2 is closer to the golem.
        golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CARROT, 4));
        TestHost.fill(new BlockPos(2301, 64, 2), new BlockPos(2301, 64, 6), Blocks.FARMLAND.defaultBlockState());
        BlockPos wheat = new BlockPos(2301, 65, 2);
        BlockPos carrots = new BlockPos(2301, 65, 6);
        TestHost.level().setBlock(wheat, ((CropBlock) Blocks.WHEAT).getStateForAge(7), Block.UPDATE_ALL);
        TestHost.level().setBlock(carrots, ((CropBlock) Blocks.CARROTS).getStateForAge(7), Block.UPDATE_ALL);
        // Stops at whichever crop is harvested first, so the assertion can tell which one it was.
        TestHost.tickUntil(() -> at(carrots).isAir() || at(wheat).isAir(), 400);
        assertTrue(at(carrots).isAir() && at(wheat).is(Blocks.WHEAT));
    }

    @Test
    void withOnlyAPlainChestInRangeTheGolemStaysIdle() {
        CopperGolem golem = golem(1, 2401.5, 65, 0.5);
        patch(2400);
        // A vanilla chest with seeds is not used: after 200 ticks the golem still holds nothing
        // and has not moved from x 2401.5.
        TestHost.level().setBlock(new BlockPos(2397, 65, 0), Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((ChestBlockEntity) TestHost.level().getBlockEntity(new BlockPos(2397, 65, 0))).setItem(0, new ItemStack(Items.WHEAT_SEEDS, 16));
        TestHost.tick(200);
        assertTrue(golem.getMainHandItem().isEmpty());
        assertEquals(2401.5, golem.getX());
    }

    @Test
    void produceThatAFullChestCannotTakeIsNotLost() {
        CopperGolem golem = golem(1, 2501.5, 65, 0.5);
        golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WHEAT, 5));
        BlockPos pos = new BlockPos(2497, 65, 0);
        copperChest(pos, fullOfSticks());
        TestHost.tick(200);
        // Whatever the full chest turned away is either still in the golem's hand or dropped
        // beside the chest, and the two must add up to the 5 wheat.
        int held = golem.getMainHandItem().is(Items.WHEAT) ? golem.getMainHandItem().getCount() : 0;
        assertEquals(5, held + TestHost.dropped(pos, Items.WHEAT));
    }
}
