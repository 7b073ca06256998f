/*
 * Registers eight items: thrown bottled lightning, a plain charge bottle, copper arrows, a copper
 * shield, an amethyst shard spear, the games console, the copper golem controller and a block item
 * for the workbench. Each item's properties start from properties(id), which sets the item's
 * resource key before any other settings are chained on.
 */
package com.elrono.elrono.item;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.block.ModBlocks;
import com.elrono.elrono.item.custom.BottledLightningItem;
import com.elrono.elrono.item.custom.CopperArrowItem;
import com.elrono.elrono.item.custom.CopperGolemControllerItem;
import com.elrono.elrono.item.custom.GamesConsoleItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShieldItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, Elrono.MOD_ID);

    /**
     * Stacks to 16 instead of the default 64.
     */
    public static final DeferredHolder<Item, Item> BOTTLED_LIGHTNING = ITEMS.register("bottled_lightning",
            id -> new BottledLightningItem(properties(id).stacksTo(16)));
    public static final DeferredHolder<Item, Item> CHARGE_BOTTLE = ITEMS.register("charge_bottle",
            id -> new Item(properties(id)));
    public static final DeferredHolder<Item, Item> COPPER_ARROW = ITEMS.register("copper_arrow",
            id -> new CopperArrowItem(properties(id)));
    /**
     * Gives the shield 336 uses; setting durability also limits the stack to one.
     */
    public static final DeferredHolder<Item, Item> COPPER_SHIELD = ITEMS.register("copper_shield",
            id -> new ShieldItem(properties(id).durability(336)));
    public static final DeferredHolder<Item, Item> AMETHYST_SHARD_SPEAR = ITEMS.register("amethyst_shard_spear",
            id -> new Item(properties(id).durability(250)));
    /**
     * The console and the controller each stack to 1.
     */
    public static final DeferredHolder<Item, Item> GAMES_CONSOLE = ITEMS.register("games_console",
            id -> new GamesConsoleItem(properties(id).stacksTo(1)));
    public static final DeferredHolder<Item, Item> COPPER_GOLEM_CONTROLLER = ITEMS.register("copper_golem_controller",
            id -> new CopperGolemControllerItem(properties(id).stacksTo(1)));
    /**
     * The block holder is resolved inside the item factory, which runs after blocks have been
     * registered, so the block already exists.
     */
    public static final DeferredHolder<Item, Item> ELRONO_WORKBENCH = ITEMS.register("elrono_workbench",
            id -> new BlockItem(ModBlocks.ELRONO_WORKBENCH.get(), properties(id)));

    /**
     * Each call returns fresh Properties, so settings such as stacksTo on one item never carry
     * over to another.
     */
    private static Item.Properties properties(Identifier id) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
    }
}
