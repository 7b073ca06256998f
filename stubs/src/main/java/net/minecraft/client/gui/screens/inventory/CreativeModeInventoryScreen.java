// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative inventory (no creative tabs in the stand-in).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public abstract class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    protected CreativeModeInventoryScreen(Player player) {
        super(player.inventoryMenu, player.getInventory(), Component.literal(""));
    }
}
