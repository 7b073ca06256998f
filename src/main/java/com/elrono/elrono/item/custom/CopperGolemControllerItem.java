/*
 * Item used on a copper golem. On the client it opens the controller screen with the golem's
 * entity id and its synced mode attachment; any other target passes.
 */
package com.elrono.elrono.item.custom;

import com.elrono.elrono.client.ElronoClient;
import com.elrono.elrono.component.ModAttachments;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 铜傀儡控制器：对铜傀儡使用时在客户端打开模式选择界面
 */
public class CopperGolemControllerItem extends Item {
    public CopperGolemControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Non-golem targets return PASS so that other interactions can still run.
        if (!(target instanceof CopperGolem golem)) return InteractionResult.PASS;
        // The screen opens only on the client and shows the client's synced copy of the mode; the
        // server just returns SUCCESS.
        if (player.level().isClientSide()) {
            ElronoClient.openCopperGolemController(golem.getId(), golem.getData(ModAttachments.COPPER_GOLEM_MODE.get()));
        }
        return InteractionResult.SUCCESS;
    }
}
