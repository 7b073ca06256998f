/*
 * Workbench block that opens a menu when used empty-handed. On the server it gives the player a
 * provider that builds an ElronoWorkbenchMenu from the window id and inventory, titled with the
 * block's translation key.
 */
package com.elrono.elrono.block.custom;

import com.elrono.elrono.screen.custom.ElronoWorkbenchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Elrono 工作台：右键打开工作台界面
 */
public class ElronoWorkbenchBlock extends Block {
    public ElronoWorkbenchBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is opened only on the server, which tells the client which window to show; the
        // client side just reports success.
        if (!level.isClientSide()) {
            player.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new ElronoWorkbenchMenu(id, inventory),
                    Component.translatable("block.elrono.elrono_workbench")));
        }
        // SUCCESS is returned on both sides, so the client also treats the click as handled.
        return InteractionResult.SUCCESS;
    }
}
