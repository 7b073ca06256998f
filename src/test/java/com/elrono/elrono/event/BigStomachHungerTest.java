/*
 * Drives the big-stomach starvation timer with server ticks and reads it back in two ways. The
 * server side is read through BigStomachHungerEvent.getTimer, and the client side by rendering a
 * frame and keeping the texts that begin with "Starving". Each test starts with a two-second timer
 * and the rule on. The cleanup puts the timer back to 300 seconds before resetting the host.
 */
package com.elrono.elrono.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elrono.elrono.Config;
import com.elrono.elrono.TestHost;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BigStomachHungerTest {
    @BeforeEach
    void shortTimer() {
        Config.STARVATION_TIMER_SECONDS.set(2);
        TestHost.setBigStomach(true);
    }

    @AfterEach
    void cleanUp() {
        Config.STARVATION_TIMER_SECONDS.set(300);
        TestHost.cleanUp();
    }

    private static List<String> hud() {
        // Only lines beginning with "Starving" are kept, so an empty list means the countdown is
        // not drawn at all.
        return TestHost.client().gameRenderer.render().texts.stream().map(GuiGraphics.Text::text).filter(t -> t.startsWith("Starving")).toList();
    }

    @Test
    void theTimerCountsDownToStarvationWhileTheClientShowsTheTimeLeft() {
        // Two seconds are 40 ticks. After 1 tick the HUD still reads 2 s, after 22 it reads 1 s,
        // and after 40 the timer holds 1, so the 41st tick kills the player and removes the
        // countdown.
        TestHost.tick(1);
        assertEquals(List.of("Starving in 2 s"), hud());
        TestHost.tick(21);
        assertEquals(List.of("Starving in 1 s"), hud());
        TestHost.tick(18);
        assertEquals(1, BigStomachHungerEvent.getTimer(TestHost.player()));
        TestHost.tick(1);
        assertFalse(TestHost.player().isAlive());
        assertEquals(List.of(), hud());
    }

    @Test
    void eatingResetsTheTimerAndTurningTheRuleOffDropsIt() {
        TestHost.tick(25);
        assertEquals(List.of("Starving in 1 s"), hud());
        ItemStack bread = new ItemStack(Items.BREAD);
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(TestHost.player(), bread, 0, bread));
        // Finishing a food sets the timer back to the full 40 ticks, i.e. 2 s × 20 ticks.
        assertEquals(40, BigStomachHungerEvent.getTimer(TestHost.player()));
        assertEquals(List.of("Starving in 2 s"), hud());

        TestHost.setBigStomach(false);
        TestHost.tick(1);
        // -1 means the player has no timer; it appears one tick after the rule is turned off, and
        // for creative players.
        assertEquals(-1, BigStomachHungerEvent.getTimer(TestHost.player()));
        assertEquals(List.of(), hud());
    }

    @Test
    void creativePlayersHaveNoTimer() {
        TestHost.player().setGameMode(GameType.CREATIVE);
        TestHost.tick(2);
        assertEquals(-1, BigStomachHungerEvent.getTimer(TestHost.player()));
        assertEquals(List.of(), hud());
    }
}
