/*
 * Tests the copper golem modes set through the COPPER_GOLEM_MODE attachment: 0 Carry, 1 Farming, 2
 * Button Press and 3 Maintenance. The static helpers are shared with the farming tests: golem
 * spawns one in a mode, copperChest places a copper chest and fills its slots in order, and
 * fullOfSticks leaves a chest no room. The tests cover the controller screen on the client, button
 * pressing and standing still in carry mode. In maintenance the golem takes items from a nearby
 * copper chest, healing iron golems with ingots and scraping weathered copper golems with an axe.
 */
package com.elrono.elrono.event.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.screen.custom.CopperGolemControllerScreen;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CopperGolemTest {
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
    }

    static CopperGolem golem(int mode, double x, double y, double z) {
        CopperGolem golem = TestHost.spawn(EntityType.COPPER_GOLEM, x, y, z);
        // The mode is written straight onto the attachment, without going through the controller
        // screen.
        golem.setData(ModAttachments.COPPER_GOLEM_MODE.get(), mode);
        return golem;
    }

    static ChestBlockEntity copperChest(BlockPos pos, ItemStack... contents) {
        TestHost.level().setBlock(pos, Blocks.COPPER_CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ChestBlockEntity chest = (ChestBlockEntity) TestHost.level().getBlockEntity(pos);
        // contents[i] goes into slot i, so the first stack lands in slot 0 and the remaining slots
        // stay empty.
        for (int i = 0; i < contents.length; i++) {
            chest.setItem(i, contents[i]);
        }
        return chest;
    }

    /** Stacks that fill a chest with no room left. */
    static ItemStack[] fullOfSticks() {
        // 27 stacks of 64 sticks fill every slot of a single chest.
        return IntStream.range(0, 27).mapToObj(i -> new ItemStack(Items.STICK, 64)).toArray(ItemStack[]::new);
    }

    private static Map<String, Boolean> activeButtons() {
        // Maps each button's label to whether it is active; toMap throws if two buttons share a
        // label.
        return TestHost.client().screen.children().stream().collect(Collectors.toMap(b -> b.getMessage().getString(), b -> b.active));
    }

    @Test
    void theControllerSetsTheGolemsModeOnTheServer() {
        CopperGolem golem = golem(0, 700.5, 64, 0.5);
        // The controller is used on the client copy of the golem, yet the mode change must reach
        // the server entity.
        CopperGolem seen = TestHost.clientCopy(golem);
        ItemStack controller = new ItemStack(ModItems.COPPER_GOLEM_CONTROLLER.get());
        controller.getItem().interactLivingEntity(controller, TestHost.client().player, seen, InteractionHand.MAIN_HAND);
        assertInstanceOf(CopperGolemControllerScreen.class, TestHost.client().screen);
        String title = TestHost.client().screen.getTitle().getString();
        // The screen's title is drawn when a frame is rendered.
        assertTrue(TestHost.client().gameRenderer.render().texts.stream().anyMatch(t -> t.text().equals(title)));

        TestHost.press("Farming");
        assertEquals(1, golem.getData(ModAttachments.COPPER_GOLEM_MODE.get()));
        // The button of the current mode is disabled and the other three stay enabled.
        assertEquals(Map.of("Carry", true, "Farming", false, "Maintenance", true, "Button Press", true), activeButtons());
        TestHost.press("Button Press");
        assertEquals(2, golem.getData(ModAttachments.COPPER_GOLEM_MODE.get()));
        // Both the server golem and its client copy read 2, so the new mode is synced to the
        // client.
        assertEquals(2, seen.getData(ModAttachments.COPPER_GOLEM_MODE.get()));
    }

    @Test
    void inButtonModeTheGolemWalksToAStoneButtonAndPressesIt() {
        CopperGolem golem = golem(2, 720.5, 64, 0.5);
        // The stone button is six blocks east of the golem and the oak button six blocks west;
        // only the stone one gets pressed.
        BlockPos stone = new BlockPos(726, 64, 0);
        BlockPos oak = new BlockPos(714, 64, 0);
        TestHost.level().setBlock(stone, Blocks.STONE_BUTTON.defaultBlockState(), Block.UPDATE_ALL);
        TestHost.level().setBlock(oak, Blocks.OAK_BUTTON.defaultBlockState(), Block.UPDATE_ALL);
        TestHost.tickUntil(() -> TestHost.level().getBlockState(stone).getValue(ButtonBlock.POWERED), 300);
        assertFalse(TestHost.level().getBlockState(oak).getValue(ButtonBlock.POWERED));
        TestHost.tick(20);
        // Twenty ticks later, the stone button has popped back up on its own.
        assertFalse(TestHost.level().getBlockState(stone).getValue(ButtonBlock.POWERED));
    }

    @Test
    void aButtonPressedBySomeoneElseOnTheWayIsLeftAlone() {
        CopperGolem golem = golem(2, 780.5, 64, 0.5);
        BlockPos stone = new BlockPos(786, 64, 0);
        TestHost.level().setBlock(stone, Blocks.STONE_BUTTON.defaultBlockState(), Block.UPDATE_ALL);
        Vec3 start = golem.position();
        // Waits until the golem has set off, so that the button is powered while the golem is on
        // its way.
        while (golem.position().equals(start)) {
            TestHost.tick(1);
        }
        TestHost.level().setBlock(stone, Blocks.STONE_BUTTON.defaultBlockState().setValue(ButtonBlock.POWERED, true), Block.UPDATE_ALL);
        for (int i = 0; i < 200; i++) {
            TestHost.tick(1);
            // Over 200 ticks the golem never enters DROPPING_ITEM, the state in which the other
            // tests see it working on a target.
            assertNotEquals(CopperGolemState.DROPPING_ITEM, golem.getState());
        }
    }

    @Test
    void inCarryModeTheGolemDoesNotMove() {
        CopperGolem golem = golem(0, 840.5, 64, 0.5);
        TestHost.level().setBlock(new BlockPos(846, 64, 0), Blocks.STONE_BUTTON.defaultBlockState(), Block.UPDATE_ALL);
        TestHost.tick(100);
        // Comparing the string forms checks that the golem stayed exactly at its spawn point.
        assertEquals(new Vec3(840.5, 64, 0.5).toString(), golem.position().toString());
    }

    @Test
    void maintenanceHealsIronGolemsBelowThreeQuartersWithIngotsFromTheChest() {
        golem(3, 900.5, 64, 0.5);
        ChestBlockEntity chest = copperChest(new BlockPos(897, 64, 0), new ItemStack(Items.IRON_INGOT, 3));
        IronGolem ironGolem = TestHost.spawn(EntityType.IRON_GOLEM, 908.5, 64, 0.5);
        ironGolem.setHealth(30);
        TestHost.tick(800);
        // Each ingot heals an iron golem by 25. Health goes from 30 to 55 and then to 80, which is
        // at least three quarters of 100, so the third ingot stays in the chest.
        assertEquals(80f, ironGolem.getHealth());
        assertEquals(1, TestHost.count(chest, Items.IRON_INGOT));
    }

    @Test
    void aGolemHealedBeforeTheIngotsArriveKeepsThem() {
        CopperGolem golem = golem(3, 1000.5, 64, 0.5);
        golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT, 3));
        ChestBlockEntity chest = copperChest(new BlockPos(997, 64, 0));
        IronGolem ironGolem = TestHost.spawn(EntityType.IRON_GOLEM, 1012.5, 64, 0.5);
        ironGolem.setHealth(30);
        Vec3 start = golem.position();
        while (golem.position().equals(start)) {
            TestHost.tick(1);
        }
        // The iron golem is healed to full once the golem has set off with the ingots, leaving it
        // nothing to repair.
        ironGolem.setHealth(100);
        TestHost.tick(400);
        // All three ingots must still exist, either back in the chest or in the golem's hand.
        assertEquals(3, TestHost.count(chest, Items.IRON_INGOT) + (golem.getMainHandItem().is(Items.IRON_INGOT) ? golem.getMainHandItem().getCount() : 0));
    }

    @Test
    void maintenanceScrapesRustedGolemsWithAnAxeFromTheChest() {
        CopperGolem golem = golem(3, 1100.5, 64, 0.5);
        ChestBlockEntity chest = copperChest(new BlockPos(1097, 64, 0), new ItemStack(Items.IRON_AXE));
        CopperGolem rusted = golem(0, 1106.5, 64, 0.5);
        rusted.setWeatherState(WeatheringCopper.WeatherState.WEATHERED);
        TestHost.tick(150);
        // After 150 ticks the golem has taken the axe from the chest.
        assertTrue(golem.getMainHandItem().is(Items.IRON_AXE));
        TestHost.tick(300);
        assertEquals(WeatheringCopper.WeatherState.UNAFFECTED, rusted.getWeatherState());
        ItemStack axe = golem.getMainHandItem().is(Items.IRON_AXE) ? golem.getMainHandItem() : chest.getItem(0);
        // Weathered needs two scrapes to reach unaffected, each costing one point of durability,
        // so the axe has 2 damage wherever it ended up.
        assertEquals(2, axe.getDamageValue());
    }

    @Test
    void withNothingToMaintainTheGolemTakesNothing() {
        CopperGolem golem = golem(3, 1200.5, 64, 0.5);
        ChestBlockEntity chest = copperChest(new BlockPos(1197, 64, 0), new ItemStack(Items.IRON_INGOT, 3), new ItemStack(Items.IRON_AXE));
        // There is no damaged iron golem and no weathered copper golem in range, so the chest
        // keeps its three ingots and its axe.
        TestHost.tick(300);
        assertTrue(golem.getMainHandItem().isEmpty());
        assertEquals(3, TestHost.count(chest, Items.IRON_INGOT));
        assertEquals(1, TestHost.count(chest, Items.IRON_AXE));
    }

    @Test
    void aRepairTargetThatVanishesMidRepairFreesTheGolemForTheNext() {
        CopperGolem golem = golem(3, 1300.5, 64, 0.5);
        golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT, 3));
        IronGolem first = TestHost.spawn(EntityType.IRON_GOLEM, 1304.5, 64, 0.5);
        first.setHealth(30);
        // The golem reaches DROPPING_ITEM at the first iron golem, which is then removed before it
        // is healed.
        TestHost.tickUntil(() -> golem.getState() == CopperGolemState.DROPPING_ITEM, 300);
        first.discard();
        IronGolem second = TestHost.spawn(EntityType.IRON_GOLEM, 1304.5, 64, 0.5);
        second.setHealth(30);
        TestHost.tick(100);
        // A new damaged iron golem in the same spot is healed within 100 ticks, so the golem is
        // not stuck on the removed one.
        assertTrue(second.getHealth() > 30);
    }

    @Test
    void aDerustTargetThatVanishesFreesTheGolemAndAnAxeMayBreakOnTheNext() {
        CopperGolem golem = golem(3, 1400.5, 64, 0.5);
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        // The axe has one use left.
        axe.setDamageValue(axe.getMaxDamage() - 1);
        golem.setItemInHand(InteractionHand.MAIN_HAND, axe);
        CopperGolem first = golem(0, 1404.5, 64, 0.5);
        first.setWeatherState(WeatheringCopper.WeatherState.EXPOSED);
        TestHost.tickUntil(() -> golem.getState() == CopperGolemState.DROPPING_ITEM, 300);
        first.discard();
        CopperGolem second = golem(0, 1404.5, 64, 0.5);
        second.setWeatherState(WeatheringCopper.WeatherState.EXPOSED);
        TestHost.tick(100);
        // The second exposed golem needs only one scrape, which uses the axe's last point of
        // durability and leaves the hand empty.
        assertEquals(WeatheringCopper.WeatherState.UNAFFECTED, second.getWeatherState());
        assertTrue(golem.getMainHandItem().isEmpty());
    }

    @Test
    void aGolemGivesUpOnAChestItCannotReach() {
        CopperGolem golem = golem(3, 1500.5, 64, 0.5);
        golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT, 3));
        // The chest sits four blocks above the ground.
        copperChest(new BlockPos(1504, 68, 0));
        TestHost.tick(50);
        IronGolem ironGolem = TestHost.spawn(EntityType.IRON_GOLEM, 1498.5, 64, 0.5);
        ironGolem.setHealth(30);
        // Even with that chest out of reach, the golem goes on to heal the iron golem with the
        // ingots it holds.
        TestHost.tick(300);
        assertTrue(ironGolem.getHealth() > 30);
    }

    @Test
    void ingotsThatAFullChestCannotTakeAreDroppedBesideIt() {
        CopperGolem golem = golem(3, 1600.5, 64, 0.5);
        golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT, 3));
        BlockPos pos = new BlockPos(1597, 64, 0);
        copperChest(pos, fullOfSticks());
        TestHost.tick(200);
        assertTrue(golem.getMainHandItem().isEmpty());
        // With every slot full of sticks, all three ingots end up as drops beside the chest and
        // the golem's hand is empty.
        assertEquals(3, TestHost.dropped(pos, Items.IRON_INGOT));
    }
}
