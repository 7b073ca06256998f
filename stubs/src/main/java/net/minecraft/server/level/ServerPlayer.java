// Stand-in for Minecraft's ServerPlayer: a player on the server, with advancements and open menus shown on its client.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public void openMenu(MenuProvider provider) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player != null && client.player.getUUID().equals(getUUID())) {
            // The screen is opened in-process here for the matching local player, while Minecraft
            // sends an open-screen packet instead.
            MenuScreens.create(containerMenu.getType(), client, containerCounter, provider.getDisplayName());
        }
    }

    public void closeContainer() {
        // No close packet is sent here, unlike Minecraft.
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
