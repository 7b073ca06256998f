/*
 * A standard nine-by-three chest menu over a fresh 27-slot container that belongs to this menu
 * alone.
 */
package com.elrono.elrono.screen.custom;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * 发红包：27 格的箱子界面，关闭时物品退回玩家
 */
public class RedEnvelopeMenu extends ChestMenu {
    public RedEnvelopeMenu(int containerId, Inventory inventory) {
        super(MenuType.GENERIC_9x3, containerId, inventory, new SimpleContainer(27), 3);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // On close, every item still in the container goes back to the player, since nothing else
        // holds the container.
        clearContainer(player, getContainer());
    }
}
