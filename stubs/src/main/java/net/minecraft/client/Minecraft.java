// Stand-in for Minecraft's Minecraft: the one client, playing on its integrated server; ticks run its queued tasks and post ClientTickEvent.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    private final MinecraftServer singleplayerServer;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ClientPacketListener connection;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    public Minecraft(MinecraftServer server) {
        this.singleplayerServer = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void joinServer(ServerPlayer serverPlayer) {
        level = new ClientLevel();
        player = new LocalPlayer(level);
        player.setId(serverPlayer.getId());
        player.setUUID(serverPlayer.getUUID());
        level.addEntity(player);
        connection = new ClientPacketListener(serverPlayer);
    }

    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        if (level != null) {
            level.tick();
        }
        // Only ClientTickEvent.Post is posted here; NeoForge also posts ClientTickEvent.Pre at the
        // start of a real client tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            // The screen is always set up at a fixed 320 by 240 in this stub, and the old screen
            // gets no removed call, unlike Minecraft, which uses the window's scaled size.
            newScreen.init(this, 320, 240);
        }
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
