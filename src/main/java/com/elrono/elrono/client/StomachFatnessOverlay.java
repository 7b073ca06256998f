/*
 * Adds a two-line panel to the top-right of the survival and creative inventory screens, showing
 * the player's weight as 64 plus the stomach-fatness attachment value, and a translated
 * description for that fatness. In singleplayer the panel appears only when the integrated
 * server's overworld has the BIG_STOMACH game rule on. On a remote server the rule can't be read,
 * so the panel appears only while the synced fatness is nonzero. The description key comes from
 * the fatness band in THRESHOLDS.
 */
package com.elrono.elrono.client;

import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.component.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "elrono")
public class StomachFatnessOverlay {
    private static final int BG_COLOR = 0x88000000;
    private static final int WEIGHT_COLOR = 0xFFFFAA00;
    private static final int DESC_COLOR = 0xFFCCCCCC;
    private static final int PADDING_X = 6;
    private static final int PADDING_Y = 4;

    // Upper fatness bound for each description key; anything above the last bound uses the last key
    private static final float[] THRESHOLDS = {-40f, -24f, -12f, -3f, 8f, 22f, 45f, 70f, 100f, 140f};
    private static final String[] DESC_KEYS = {"emaciated", "skeletal", "thin", "slim", "normal", "plump", "overweight", "obese", "severely_obese", "morbidly_obese", "titanic"};

    @SubscribeEvent
    public static void onRenderScreen(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen)
                && !(event.getScreen() instanceof CreativeModeInventoryScreen)) return;

        // Both accepted screen types are container screens, so this cast holds.
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) event.getScreen();
        Minecraft mc = screen.getMinecraft();
        if (mc.player == null) return;

        boolean bigStomachEnabled;
        if (mc.hasSingleplayerServer()) {
            bigStomachEnabled = mc.getSingleplayerServer().overworld().getGameRules().get(ModGameRules.BIG_STOMACH.get());
        } else {
            bigStomachEnabled = mc.player.getData(ModAttachments.STOMACH_FATNESS.get()) != 0f;
        }
        if (!bigStomachEnabled) return;

        float fatness = mc.player.getData(ModAttachments.STOMACH_FATNESS.get());
        // The weight is formatted to one decimal, e.g. fatness 10 shows 74.0.
        float weightKg = 64f + fatness;
        Component weightText = Component.translatable("gui.elrono.stomach_fatness", String.format("%.1f", weightKg));
        Component descText = Component.translatable("gui.elrono.stomach_fatness.desc." + getDescKey(fatness));

        int weightW = mc.font.width(weightText);
        int descW = mc.font.width(descText);
        int maxW = Math.max(weightW, descW);
        int lineH = mc.font.lineHeight;

        int rightEdge = screen.width - PADDING_X;
        int top = 5;

        // The panel's left edge sits one padding beyond the wider line, and both lines are
        // right-aligned 2 px inside the right edge.
        int bgLeft = rightEdge - maxW  - PADDING_X;
        int bgRight = rightEdge;
        // With a 9 px line height the panel runs from y 5 to 5 + 18 + 4 + 2 = 29.
        int bgBottom = top + lineH * 2 + PADDING_Y + 2;

        event.getGuiGraphics().fill(bgLeft, top, bgRight, bgBottom, BG_COLOR);
        event.getGuiGraphics().drawString(mc.font, weightText, rightEdge - weightW - 2, top + 2, WEIGHT_COLOR);
        event.getGuiGraphics().drawString(mc.font, descText, rightEdge  - descW - 2, top + 2 + lineH + 1, DESC_COLOR);
    }

    /**
     * Picks the first band whose bound is at or above the fatness: 10 isn't at most -40, -24, -12,
     * -3 or 8 but is at most 22, giving "plump", and 150 passes every bound and gives "titanic".
     */
    private static String getDescKey(float fatness) {
        for (int i = 0; i < THRESHOLDS.length; i++) {
            if (fatness <= THRESHOLDS[i]) return DESC_KEYS[i];
        }
        return DESC_KEYS[DESC_KEYS.length - 1];
    }
}
