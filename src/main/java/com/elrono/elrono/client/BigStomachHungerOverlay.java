/*
 * Client HUD for the big stomach starvation countdown. handle stores the tick count from the
 * server's sync payload. Each GUI render then draws the remaining whole seconds in red at the
 * top-left while that count is positive.
 */
package com.elrono.elrono.client;

import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.network.payload.BigStomachHungerSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * 大胃袋饥饿倒计时：保存服务器同步的剩余 tick，并在 HUD 上显示剩余秒数
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "elrono")
public class BigStomachHungerOverlay {
    private static final int TEXT_COLOR = 0xFFFF5555;

    /**
     * Holds the last synced tick count until another payload replaces it; zero or below hides the
     * text.
     */
    private static int remainingTicks = 0;

    public static void handle(BigStomachHungerSyncPayload payload) {
        remainingTicks = payload.hungerTimer();
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (remainingTicks <= 0 || mc.player == null) return;
        // On an integrated server the rule is read directly, so the text hides as soon as the rule
        // is off. On a remote server only the synced count decides.
        if (mc.hasSingleplayerServer()
                && !mc.getSingleplayerServer().overworld().getGameRules().get(ModGameRules.BIG_STOMACH.get())) return;

        // Rounds up: 21 ticks show 2 seconds, 20 ticks show 1, and 1 tick still shows 1.
        int seconds = (remainingTicks + 19) / 20;
        event.getGuiGraphics().drawString(mc.font, Component.translatable("gui.elrono.big_stomach_hunger", seconds), 6, 6, TEXT_COLOR);
    }
}
