/*
 * Using the console in either hand opens the games console screen on the client; the server only
 * reports success.
 */
package com.elrono.elrono.item.custom;

import com.elrono.elrono.client.ElronoClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * 游戏机：在客户端打开游戏机界面
 */
public class GamesConsoleItem extends Item {
    public GamesConsoleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // ElronoClient.openGamesConsole replaces whatever screen is currently open.
        if (level.isClientSide()) {
            ElronoClient.openGamesConsole();
        }
        return InteractionResult.SUCCESS;
    }
}
