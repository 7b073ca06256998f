/*
 * Exercises the big-stomach rule from eating through to what the player sees. The eat helper posts
 * a Start and a Finish use event on the NeoForge bus, which reaches the mod's handlers without a
 * real eating animation. Fatness is read straight from the STOMACH_FATNESS attachment. The tests
 * cover fat gained by eating while full, milk lowering fat to a floor, weight advancements and
 * their thresholds, the health and speed change for slim players, the weight label on the
 * inventory screen, and turning the rule on and off from the games console.
 */
package com.elrono.elrono.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.TestHost;
import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.screen.custom.GamesConsoleScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BigStomachTest {
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
    }

    private static void eat(ServerPlayer player, Item food) {
        ItemStack stack = new ItemStack(food);
        // Start before Finish mirrors real use; the bread case below shows that a Stop in between
        // cancels the gain.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, stack, 32));
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, stack, 0, stack));
    }

    private static float fatness(ServerPlayer player) {
        return player.getData(ModAttachments.STOMACH_FATNESS.get());
    }

    private static boolean awarded(ServerPlayer player, String advancement) {
        return player.getAdvancements().awarded.contains(Elrono.id(advancement));
    }

    @Test
    void eatingWhileFullFattensWidensAndAwards() {
        TestHost.setBigStomach(true);
        ServerPlayer player = TestHost.otherPlayer(0, 64, 0);
        double width = player.getBoundingBox().getXsize();
        // With the rule on, a fully fed player can still eat; the next test shows the same call
        // returns false with the rule off.
        assertTrue(player.canEat(false));

        eat(player, Items.COOKED_BEEF);
        // Cooked beef gives 8 nutrition, and each one eaten while full adds that much fatness: 8
        // after the first, 16 after the second. Reaching 8 also widens the bounding box and grants
        // stomach/plump.
        assertEquals(8f, fatness(player));
        assertTrue(player.getBoundingBox().getXsize() > width);
        assertTrue(awarded(player, "stomach/plump"));
        eat(player, Items.COOKED_BEEF);
        assertEquals(16f, fatness(player));

        ItemStack bread = new ItemStack(Items.BREAD);
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, bread, 32));
        // A Stop between Start and Finish marks the use as interrupted, so the Finish that follows
        // adds nothing and fatness stays at 16.
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(player, bread, 10));
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, bread, 0, bread));
        assertEquals(16f, fatness(player));
    }

    @Test
    void eatingAddsNothingWithTheRuleOffOrWhenHungry() {
        ServerPlayer player = TestHost.otherPlayer(0, 64, 0);
        assertFalse(player.canEat(false));
        eat(player, Items.COOKED_BEEF);
        assertEquals(0f, fatness(player));

        TestHost.setBigStomach(true);
        // Food level 10 leaves the player hungry, so this beef only feeds and adds no fatness.
        player.getFoodData().setFoodLevel(10);
        eat(player, Items.COOKED_BEEF);
        assertEquals(0f, fatness(player));
    }

    @Test
    void milkSlimsDownToItsFloor() {
        TestHost.setBigStomach(true);
        ServerPlayer player = TestHost.otherPlayer(0, 64, 0);
        for (int i = 0; i < 3; i++) {
            eat(player, Items.MILK_BUCKET);
        }
        // Each bucket lowers fatness by 4, so three give -12. That grants slim and thin but not
        // skeletal.
        assertEquals(-12f, fatness(player));
        assertTrue(awarded(player, "stomach/slim") && awarded(player, "stomach/thin"));
        assertFalse(awarded(player, "stomach/skeletal"));

        player.setData(ModAttachments.STOMACH_FATNESS.get(), -46f);
        eat(player, Items.MILK_BUCKET);
        // From -46 another bucket would reach -50, but fatness stops at its floor of -48.
        assertEquals(-48f, fatness(player));
    }

    @Test
    void weightAdvancementsStartAtTheirThresholds() {
        ServerPlayer player = TestHost.otherPlayer(0, 64, 0);
        // Values just short of a threshold grant nothing: 7.9 is below plump at 8, and -2.9 is
        // above slim at -3.
        BigStomachEvent.checkWeightAdvancements(player, 7.9f);
        BigStomachEvent.checkWeightAdvancements(player, -2.9f);
        assertTrue(player.getAdvancements().awarded.isEmpty());
        BigStomachEvent.checkWeightAdvancements(player, 22f);
        BigStomachEvent.checkWeightAdvancements(player, -3f);
        // 22 grants plump and overweight together, and the list order is the order in which they
        // were awarded.
        assertEquals(List.of(Elrono.id("stomach/plump"), Elrono.id("stomach/overweight"), Elrono.id("stomach/slim")),
                List.copyOf(player.getAdvancements().awarded));
    }

    @Test
    void slimPlayersLoseHealthAndGainSpeedUntilTheyRecover() {
        ServerPlayer player = TestHost.otherPlayer(0, 64, 0);
        player.setData(ModAttachments.STOMACH_FATNESS.get(), -10f);
        TestHost.tick(1);
        // At fatness -10, max health drops from 20 to 18 and movement speed rises from 0.1 to
        // 0.105, i.e. 5% faster. Both return to the defaults a tick after fatness goes back to 0.
        assertEquals(18.0, player.getMaxHealth(), 1e-6);
        assertEquals(0.105, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);

        player.setData(ModAttachments.STOMACH_FATNESS.get(), 0f);
        TestHost.tick(1);
        assertEquals(20.0, player.getMaxHealth(), 1e-6);
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
    }

    @Test
    void theInventoryScreenShowsTheWeightWhileTheRuleIsOn() {
        TestHost.setBigStomach(true);
        TestHost.player().setData(ModAttachments.STOMACH_FATNESS.get(), 30f);
        TestHost.client().setScreen(new InventoryScreen(TestHost.client().player));

        GuiGraphics drawn = TestHost.client().gameRenderer.render();
        GuiGraphics.Text weight = drawn.texts.stream().filter(t -> t.text().equals("94.0 kg")).findFirst().orElseThrow();
        // The weight label must sit in the right half of the screen and within the top 20 pixels.
        assertTrue(weight.x() > TestHost.client().screen.width / 2 && weight.y() < 20);
        assertTrue(drawn.texts.stream().anyMatch(t -> t.text().equals("Overweight")));

        TestHost.setBigStomach(false);
        // With the rule off, no text ending in "kg" and no "Overweight" label is drawn, even
        // though fatness is still 30.
        assertTrue(TestHost.client().gameRenderer.render().texts.stream().noneMatch(t -> t.text().endsWith("kg") || t.text().equals("Overweight")));
    }

    @Test
    void theGamesConsoleStartsAndShutsDownBigStomach() {
        ItemStack console = new ItemStack(ModItems.GAMES_CONSOLE.get());
        console.use(TestHost.client().level, TestHost.client().player, InteractionHand.MAIN_HAND);
        assertInstanceOf(GamesConsoleScreen.class, TestHost.client().screen);
        // Selects the big-stomach entry by its button label and starts it; the game rule is then
        // read back on the server level.
        TestHost.press("大胃袋");
        TestHost.press("Start");
        assertTrue(TestHost.level().getGameRules().get(ModGameRules.BIG_STOMACH.get()));

        // Using the console again reopens its screen, whose "Shut down" button turns the rule off.
        console.use(TestHost.client().level, TestHost.client().player, InteractionHand.MAIN_HAND);
        TestHost.press("Shut down");
        assertFalse(TestHost.level().getGameRules().get(ModGameRules.BIG_STOMACH.get()));
    }
}
