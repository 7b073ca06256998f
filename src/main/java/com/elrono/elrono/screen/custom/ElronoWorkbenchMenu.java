/*
 * A 3x3 crafting grid over the player's inventory where crafting runs on the server. craft looks
 * up a matching crafting recipe, tells the client whether one was found, and has TickScheduler
 * call finishCraft twenty ticks later. finishCraft checks the grid against that recipe again
 * before it takes one item per slot, places remainders and hands over the result, then reports the
 * outcome in a status payload. The grid belongs to this menu alone, so closing the menu returns
 * its contents.
 */
package com.elrono.elrono.screen.custom;

import com.elrono.elrono.network.payload.ElronoWorkbenchCraftStatusPayload;
import com.elrono.elrono.screen.ModMenuTypes;
import com.elrono.elrono.util.TickScheduler;

import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Elrono 工作台：3x3 网格，按“制作”后由服务器按已加载的配方制作
 */
public class ElronoWorkbenchMenu extends AbstractContainerMenu {
    private static final int GRID_SLOTS = 9;
    /**
     * Delay in game ticks between a successful lookup and the actual craft; at twenty ticks per
     * second this is one second.
     */
    private static final int CRAFT_DELAY_TICKS = 20;

    private final SimpleContainer grid = new SimpleContainer(GRID_SLOTS);

    public ElronoWorkbenchMenu(int containerId, Inventory inventory) {
        super(ModMenuTypes.ELRONO_WORKBENCH.get(), containerId);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Slots fill row by row: row 1, column 2 is index 2 + 1*3 = 5, drawn at x 62 + 36
                // = 98 and y 17 + 18 = 35, with 18 pixels per slot.
                addSlot(new Slot(grid, column + row * 3, 62 + column * 18, 17 + row * 18));
            }
        }
        // Inventory slots are added after the nine grid slots, so indices 0 to 8 are always the
        // grid; quickMoveStack depends on that split.
        addStandardInventorySlots(inventory, 8, 97);
    }

    /** 服务端：找到匹配的配方，稍后消耗网格并把成品交给玩家 */
    public void craft(ServerPlayer player) {
        Optional<RecipeHolder<CraftingRecipe>> recipe = player.level().getServer().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, craftingInput(), player.level());
        // With no match, a failure status is sent and nothing is scheduled.
        if (recipe.isEmpty()) {
            PacketDistributor.sendToPlayer(player, new ElronoWorkbenchCraftStatusPayload(false, "No matching recipe", false, ""));
            return;
        }
        PacketDistributor.sendToPlayer(player, new ElronoWorkbenchCraftStatusPayload(true, "", false, ""));
        // The recipe is fixed now, but the grid is read again when the task runs, because the
        // player can still move items during the delay.
        TickScheduler.schedule(player.level(), CRAFT_DELAY_TICKS, () -> finishCraft(player, recipe.get().value()));
    }

    private void finishCraft(ServerPlayer player, CraftingRecipe recipe) {
        CraftingInput input = craftingInput();
        // If the grid changed during the delay so the recipe no longer matches, nothing is
        // consumed and the client is told why.
        if (!recipe.matches(input, player.level())) {
            PacketDistributor.sendToPlayer(player, new ElronoWorkbenchCraftStatusPayload(false, "The grid changed", false, ""));
            return;
        }
        ItemStack result = recipe.assemble(input, player.level().registryAccess());
        // Remainders are computed from the input before the grid is touched, so they reflect the
        // items that were actually used.
        NonNullList<ItemStack> remaining = recipe.getRemainingItems(input);
        for (int i = 0; i < GRID_SLOTS; i++) {
            // One item leaves every slot, empty ones included. A slot holding three keeps two, so
            // its remainder goes to the inventory. A slot holding one becomes empty and takes its
            // remainder in place.
            grid.removeItem(i, 1);
            if (remaining.get(i).isEmpty()) continue;
            if (grid.getItem(i).isEmpty()) {
                grid.setItem(i, remaining.get(i));
            } else {
                player.getInventory().placeItemBackInInventory(remaining.get(i));
            }
        }
        // The name is read before the stack is handed over, because placing it in the inventory
        // can shrink the stack.
        String resultName = result.getHoverName().getString();
        player.getInventory().placeItemBackInInventory(result);
        PacketDistributor.sendToPlayer(player, new ElronoWorkbenchCraftStatusPayload(false, "", true, resultName));
    }

    private CraftingInput craftingInput() {
        // The input follows slot order, so recipe positions match the grid: index 0 is top-left
        // and 8 is bottom-right.
        return CraftingInput.of(3, 3, IntStream.range(0, GRID_SLOTS).mapToObj(grid::getItem).toList());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Moves the whole stack between the grid (0 to 8) and the inventory part, searching from
        // the end when leaving the grid. Returning EMPTY tells the caller there is nothing more to
        // move.
        ItemStack stack = getSlot(index).getItem();
        if (index < GRID_SLOTS) {
            moveItemStackTo(stack, GRID_SLOTS, slots.size(), true);
        } else {
            moveItemStackTo(stack, 0, GRID_SLOTS, false);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // No distance or block check is made, so the menu stays open until the player closes it.
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Without this, items left in the grid would be lost along with the menu's own container.
        clearContainer(player, grid);
    }
}
