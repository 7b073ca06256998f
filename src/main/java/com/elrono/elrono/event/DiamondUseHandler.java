/*
 * Opens a menu titled "发红包", backed by RedEnvelopeMenu, whenever a player right-clicks with a
 * diamond in hand; the class annotation registers the static handler on the mod's event bus.
 */
package com.elrono.elrono.event;

import com.elrono.elrono.screen.custom.RedEnvelopeMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "elrono")
public class DiamondUseHandler {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Only the item type is checked, not the count; the event is not cancelled and the diamond
        // is not consumed.
        if (event.getItemStack().is(Items.DIAMOND)) { // 检查物品是否为钻石
            // 创建一个自定义的 MenuProvider 来显示容器内容
            event.getEntity().openMenu(new SimpleMenuProvider(
                    (id, inventory, player) -> new RedEnvelopeMenu(id, inventory),
                    Component.literal("发红包") // 菜单标题
            ));
        }
    }

}
