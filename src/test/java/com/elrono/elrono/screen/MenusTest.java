/*
 * Drives the mod's menus end to end through the test host: a posted event or a block use opens a
 * menu on the server, and the test checks the client screen that results. Slots are then filled
 * directly, and the test presses buttons, ticks the game or closes the screen. It asserts on
 * inventories, drawn text and chat messages. Each workbench test places its block at its own
 * position along x.
 */
package com.elrono.elrono.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.block.ModBlocks;
import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.screen.custom.ElronoWorkbenchMenu;
import com.elrono.elrono.screen.custom.ElronoWorkbenchScreen;
import com.elrono.elrono.screen.custom.RedEnvelopeMenu;

import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenusTest {
    /**
     * Runs after every test: the tests read the first chat message and count items across the
     * whole inventory, so leftovers from an earlier test would change their results.
     */
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
        IntStream.range(0, TestHost.player().getInventory().getContainerSize()).forEach(i -> TestHost.player().getInventory().setItem(i, ItemStack.EMPTY));
        TestHost.client().player.messages.clear();
    }

    @Test
    void aRightClickedDiamondOpensTheRedEnvelopeWhichGivesItsItemsBackOnClose() {
        ServerPlayer player = TestHost.player();
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND));
        // The right-click is posted straight on the event bus with a diamond in the main hand; the
        // mod's handler must open the envelope menu on the server and its screen on the client.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertInstanceOf(RedEnvelopeMenu.class, player.containerMenu);
        assertEquals("发红包", TestHost.client().screen.getTitle().getString());

        // An apple put in menu slot 0 must come back to the inventory, exactly one, once the
        // client screen is closed.
        player.containerMenu.getSlot(0).set(new ItemStack(Items.APPLE));
        TestHost.client().screen.onClose();
        assertEquals(1, TestHost.count(player.getInventory(), Items.APPLE));
    }

    /**
     * Places the block with every update flag and uses it as an empty-handed click at its centre.
     * It checks that the client shows the workbench screen and returns the server menu; the cast
     * throws ClassCastException if another menu is open.
     */
    private static ElronoWorkbenchMenu openWorkbench(BlockPos pos) {
        TestHost.level().setBlock(pos, ModBlocks.ELRONO_WORKBENCH.get().defaultBlockState(), Block.UPDATE_ALL);
        TestHost.level().getBlockState(pos).useWithoutItem(TestHost.level(), TestHost.player(), new BlockHitResult(Vec3.atCenterOf(pos), pos));
        assertInstanceOf(ElronoWorkbenchScreen.class, TestHost.client().screen);
        return (ElronoWorkbenchMenu) TestHost.player().containerMenu;
    }

    @Test
    void theWorkbenchCraftsItsGridByTheLoadedRecipes() {
        ElronoWorkbenchMenu menu = openWorkbench(new BlockPos(3000, 64, 0));
        // 75 plus two bottles at ten each gives the 95 checked after crafting.
        menu.getSlot(0).set(TestHost.charged(Items.COPPER_SWORD, 75));
        menu.getSlot(1).set(new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));
        menu.getSlot(2).set(new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));

        // Crafting is not instant: right after the press, the next frame shows Analyzing... and
        // the screen's first widget is inactive.
        TestHost.press("Craft");
        GuiGraphics drawn = TestHost.client().gameRenderer.render();
        assertTrue(drawn.texts.stream().anyMatch(t -> t.text().equals("Analyzing...")));
        assertFalse(TestHost.client().screen.children().get(0).active);

        // Twenty ticks are enough for the craft to finish: the sword goes to the main hand, the
        // grid is used up and the first widget is active again.
        TestHost.tick(20);
        ItemStack sword = TestHost.player().getMainHandItem();
        assertEquals(95, sword.get(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get()));
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertTrue(menu.getSlot(1).getItem().is(ModItems.CHARGE_BOTTLE.get()) && menu.getSlot(2).getItem().is(ModItems.CHARGE_BOTTLE.get()));
        assertEquals(Component.translatable("message.elrono.workbench.success", sword.getHoverName()).getString(),
                TestHost.client().player.messages.get(0).getString());
        assertTrue(TestHost.client().screen.children().get(0).active);
    }

    @Test
    void anUnmatchedGridCraftsNothing() {
        openWorkbench(new BlockPos(3010, 64, 0));
        TestHost.press("Craft");
        TestHost.tick(20);
        // An empty grid only reports this message and hands nothing over.
        assertEquals("No matching recipe", TestHost.client().player.messages.get(0).getString());
        assertTrue(TestHost.player().getMainHandItem().isEmpty());
    }

    @Test
    void shiftClickMovesStacksBetweenTheGridAndTheInventory() {
        AbstractContainerMenu menu = openWorkbench(new BlockPos(3020, 64, 0));
        menu.getSlot(4).set(new ItemStack(Items.STICK, 5));
        menu.quickMoveStack(TestHost.player(), 4);
        assertTrue(menu.getSlot(4).getItem().isEmpty());
        assertEquals(5, TestHost.count(TestHost.player().getInventory(), Items.STICK));
        // The sticks must have landed in the menu's last slot, since shift-clicking that slot is
        // expected to refill grid slot 0.
        menu.quickMoveStack(TestHost.player(), menu.slots.size() - 1);
        assertTrue(menu.getSlot(0).getItem().is(Items.STICK));
    }
}
