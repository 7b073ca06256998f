/*
 * Lowers STOMACH_FATNESS when a player finishes drinking a milk bucket on the server with the
 * BIG_STOMACH game rule on, then refreshes the player's dimensions and runs the weight advancement
 * check with the new value.
 */
package com.elrono.elrono.event;

import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.component.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

@EventBusSubscriber(modid = "elrono")
public class WeaknessSlimEvent {

    private static final float DRAIN_AMOUNT = 4.0f;
    private static final float MIN_FATNESS = -48.0f;

    /**
     * 玩家喝完牛奶后，立即减少肚子大小
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        if (!player.level().getGameRules().get(ModGameRules.BIG_STOMACH.get())) return;
        if (!event.getItem().is(Items.MILK_BUCKET)) return;

        float current = player.getData(ModAttachments.STOMACH_FATNESS.get());
        // Each bucket removes 4 and the result never goes below −48, e.g. 2 becomes −2 and −46
        // becomes −48.
        float newFatness = Math.max(current - DRAIN_AMOUNT, MIN_FATNESS);
        player.setData(ModAttachments.STOMACH_FATNESS.get(), newFatness);
        player.refreshDimensions();

        BigStomachEvent.checkWeightAdvancements(player, newFatness);
    }
}
