/*
 * Holds the block register and its single workbench block. The registry id is passed into the
 * factory so the properties carry the block's resource key before the block is constructed.
 */
package com.elrono.elrono.block;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.block.custom.ElronoWorkbenchBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, Elrono.MOD_ID);

    /**
     * The lambda receives the full identifier elrono:elrono_workbench and turns it into the
     * block's resource key for setId. strength(2.5f) sets both hardness and explosion resistance
     * to 2.5.
     */
    public static final DeferredHolder<Block, Block> ELRONO_WORKBENCH = BLOCKS.register("elrono_workbench",
            id -> new ElronoWorkbenchBlock(BlockBehaviour.Properties.of().strength(2.5f).setId(ResourceKey.create(Registries.BLOCK, id))));
}
