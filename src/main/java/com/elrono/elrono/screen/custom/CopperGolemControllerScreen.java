/*
 * A client-side screen that lets the player pick one of four modes for a golem identified by an
 * entity id. Each button sends a CopperGolemModePayload carrying that id and a mode number to the
 * server. It also records the mode locally, so the button for the chosen mode is greyed out and
 * the other three stay clickable. The screen draws a framed panel behind the buttons, does not
 * pause the game, and closes on Escape or E.
 */
package com.elrono.elrono.screen.custom;

import com.elrono.elrono.network.payload.CopperGolemModePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.lwjgl.glfw.GLFW;

public class CopperGolemControllerScreen extends Screen {
    private static final int BUTTON_WIDTH = 80;
    private static final int BUTTON_HEIGHT = 24;
    private static final int PANEL_WIDTH = 120;
    private static final int PANEL_HEIGHT = 150;

    /**
     * The same id goes into every payload, while currentMode starts from the constructor value and
     * changes only through sendMode, never from a server reply.
     */
    private final int golemId;
    private int currentMode;
    private Button carryButton;
    private Button farmButton;
    private Button maintainButton;
    private Button pressButton;

    public CopperGolemControllerScreen(int golemId, int currentMode) {
        super(Component.translatable("item.elrono.copper_golem_controller"));
        this.golemId = golemId;
        this.currentMode = currentMode;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelLeft = centerX - PANEL_WIDTH / 2;
        int panelTop = centerY - PANEL_HEIGHT / 2;

        // Buttons sit 30 px apart starting 14 px below the panel top (14, 44, 74, 104); with
        // height 24 the last ends at 128, inside the 150 px panel.
        carryButton = Button.builder(
                Component.translatable("gui.elrono.copper_golem_controller.carry"),
                button -> sendMode(0)
        ).bounds(centerX - BUTTON_WIDTH / 2, panelTop + 14, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(carryButton);

        farmButton = Button.builder(
                Component.translatable("gui.elrono.copper_golem_controller.farming"),
                button -> sendMode(1)
        ).bounds(centerX - BUTTON_WIDTH / 2, panelTop + 44, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(farmButton);

        // The lambdas, not the screen order, decide the mode numbers: the third button sends 3 and
        // the fourth sends 2.
        maintainButton = Button.builder(
                Component.translatable("gui.elrono.copper_golem_controller.maintenance"),
                button -> sendMode(3)
        ).bounds(centerX - BUTTON_WIDTH / 2, panelTop + 74, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(maintainButton);

        pressButton = Button.builder(
                Component.translatable("gui.elrono.copper_golem_controller.button_press"),
                button -> sendMode(2)
        ).bounds(centerX - BUTTON_WIDTH / 2, panelTop + 104, BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(pressButton);

        // Buttons are built active, so this must run after all four exist to disable the one that
        // matches the starting mode; init also runs again on resize, which rebuilds them.
        updateButtonStates();
    }

    /**
     * The local mode is set before the server answers, so the greyed-out button reflects the
     * request rather than a confirmed state.
     */
    private void sendMode(int mode) {
        this.currentMode = mode;
        ClientPacketDistributor.sendToServer(new CopperGolemModePayload(golemId, mode));
        updateButtonStates();
    }

    /**
     * The null checks cover calls made before init has created the buttons; a mode outside 0–3
     * leaves all four active.
     */
    private void updateButtonStates() {
        if (carryButton != null) {
            carryButton.active = this.currentMode != 0;
        }
        if (farmButton != null) {
            farmButton.active = this.currentMode != 1;
        }
        if (maintainButton != null) {
            maintainButton.active = this.currentMode != 3;
        }
        if (pressButton != null) {
            pressButton.active = this.currentMode != 2;
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(guiGraphics);

        // The layout uses the same formula as init, so panel and buttons stay aligned; e.g. width
        // 320, height 240 gives panelLeft 100, panelTop 45, and a panel spanning x 100–220, y
        // 45–195.
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelLeft = centerX - PANEL_WIDTH / 2;
        int panelTop = centerY - PANEL_HEIGHT / 2;

        guiGraphics.fill(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0xCC222222);
        guiGraphics.renderOutline(panelLeft, panelTop, PANEL_WIDTH, PANEL_HEIGHT, 0xFF888888);

        guiGraphics.drawCenteredString(font, this.title, centerX, panelTop + 4, 0xFFFFFFFF);

        // Called last so the buttons are drawn over the panel fill and title.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            this.onClose();
            // Returning true consumes the key so the superclass does not handle it again.
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        // In singleplayer the world keeps ticking while this screen is open.
        return false;
    }
}
