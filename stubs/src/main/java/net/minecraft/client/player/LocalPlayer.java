// Stand-in for Minecraft's LocalPlayer: the client's player; keeps the messages shown to it.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /**
     * Ignores overlay and only stores the message, where Minecraft shows it on screen.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    public void closeContainer() {
        Minecraft.getInstance().getConnection().getServerPlayer().closeContainer();
        containerMenu = inventoryMenu;
    }
}
