/*
 * Throwable item. On use, the server spawns a BottledLightningProjectile launched along the
 * player's view. One item is taken from the stack unless the player is in creative mode.
 */
package com.elrono.elrono.item.custom;

import com.elrono.elrono.entity.custom.BottledLightningProjectile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 瓶装闪电：像喷溅药水一样投掷出去
 */
public class BottledLightningItem extends Item {
    public BottledLightningItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            BottledLightningProjectile projectile = new BottledLightningProjectile(level, player, stack);
            // After the player's pitch and yaw come a pitch offset of -20 degrees, which tilts the
            // throw upward, a speed of 0.5 and an inaccuracy of 1.0.
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), -20.0F, 0.5F, 1.0F);
            level.addFreshEntity(projectile);
        }
        // This runs on both client and server, so the client's held stack drops immediately as
        // well.
        if (!player.isCreative()) {
            stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
