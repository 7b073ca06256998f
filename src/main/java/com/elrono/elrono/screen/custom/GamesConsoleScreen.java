/*
 * A two-state menu: LIST shows one button per entry in GAMES plus shutdown and close, and picking
 * a game switches to CONFIRM, which offers cancel and start. Every state change calls rebuild,
 * which clears the widgets and recreates them for the current state, while render draws the
 * matching text. Start sends the selected game's id and shutdown sends the string "shutdown", each
 * as a GamesConsoleActionPayload over the client connection, and both then close the screen.
 * Escape or E steps back from CONFIRM to LIST and otherwise closes the screen.
 */
package com.elrono.elrono.screen.custom;

import com.elrono.elrono.network.payload.GamesConsoleActionPayload;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * 游戏主机 GUI：
 * - LIST：选择游戏菜单
 * - CONFIRM：确认开始提示（返回/开始）
 */
public class GamesConsoleScreen extends Screen {

    private static final int GOLD = 0xFFFFD700;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFFAAAAAA;
    private static final int GREEN = 0xFF55FF55;
    private static final int RED = 0xFFFF5555;

    private enum State { LIST, CONFIRM }

    /**
     * The id is the value sent to the server; the name is what the button and the confirm prompt
     * show.
     */
    private record Game(String id, String name) {}

    private static final List<Game> GAMES = List.of(
            new Game("big_stomach_bag", "大胃袋")
    );

    /**
     * These two fields persist across resizes because init calls rebuild; selected is non-null
     * only after select and is cleared by back.
     */
    private State state = State.LIST;
    private Game selected = null;

    public GamesConsoleScreen() {
        super(Component.translatable("gui.elrono.games_console"));
    }

    @Override
    protected void init() {
        super.init();
        rebuild();
    }

    private void rebuild() {
        // Without clearing, the previous state's buttons would stay on screen and remain clickable
        // beside the new ones.
        clearWidgets();
        int cx = this.width / 2;
        int top = this.height / 2 - 60;

        switch (state) {
            case LIST -> {
                // Game buttons start 36 px below top and are spaced 28 px apart; with height 240,
                // top is 60, so the first is at y 96 and a second would be at 124.
                for (int i = 0; i < GAMES.size(); i++) {
                    Game g = GAMES.get(i);
                    this.addRenderableWidget(Button.builder(
                            Component.literal(g.name),
                            b -> select(g)
                    ).bounds(cx - 75, top + 36 + i * 28, 150, 20).build());
                }
                // Shutdown and close are 50 px wide with an 8 px gap, spanning cx−54 to cx−4 and
                // cx+4 to cx+54, 46 px below centre.
                this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.elrono.games_console.shutdown"),
                        b -> shutdown()
                ).bounds(cx - 54, this.height / 2 + 46, 50, 20).build());

                this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.elrono.games_console.close"),
                        b -> onClose()
                ).bounds(cx + 4, this.height / 2 + 46, 50, 20).build());
            }
            case CONFIRM -> {
                int by = this.height / 2 + 24;
                this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.elrono.games_console.cancel"),
                        b -> back()
                ).bounds(cx - 54, by, 50, 20).build());
                this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.elrono.games_console.start"),
                        b -> start()
                ).bounds(cx + 4, by, 50, 20).build());
            }
        }
    }

    private void select(Game g) {
        this.selected = g;
        this.state = State.CONFIRM;
        rebuild();
    }

    private void back() {
        this.selected = null;
        this.state = State.LIST;
        rebuild();
    }

    private void start() {
        // Nothing is sent or closed if no game is selected.
        if (this.selected != null) {
            sendAction(this.selected.id);
            this.onClose();
        }
    }

    private void shutdown() {
        sendAction("shutdown");
        this.onClose();
    }

    private void sendAction(String action) {
        // This throws a NullPointerException when the client has no connection, for example when
        // no world is loaded.
        ClientPacketListener connection = Objects.requireNonNull(Minecraft.getInstance().getConnection());
        connection.send(new GamesConsoleActionPayload(action));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        this.renderTransparentBackground(g);
        int cx = this.width / 2;
        int top = this.height / 2 - 60;

        g.drawCenteredString(this.font, this.title, cx, top, GOLD);

        switch (state) {
            case LIST -> {
                String hint = Component.translatable("gui.elrono.games_console.select_game").getString();
                g.drawCenteredString(this.font, hint, cx, top + 22, GRAY);
            }
            case CONFIRM -> {
                if (this.selected != null) {
                    // The prompt sits at top + 36, where the first game button was in LIST.
                    String msg = Component.translatable("gui.elrono.games_console.confirm_start", selected.name).getString();
                    g.drawCenteredString(this.font, msg, cx, top + 36, WHITE);
                }
            }
        }

        // Called after the text so the buttons are drawn on top.
        super.render(g, mx, my, pt);
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        if (e.key() == GLFW.GLFW_KEY_ESCAPE || e.key() == GLFW.GLFW_KEY_E) {
            // In CONFIRM the key returns to the list instead of closing the screen.
            if (this.state == State.CONFIRM) { back(); return true; }
            this.onClose();
            return true;
        }
        return super.keyPressed(e);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
