// Stand-in for Minecraft's ChargedProjectiles: the ammunition loaded in a crossbow.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ChargedProjectiles(List<ItemStack> items) {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());

    public static ChargedProjectiles of(ItemStack stack) {
        return new ChargedProjectiles(List.of(stack.copy()));
    }

    public boolean contains(Item item) {
        return items.stream().anyMatch(stack -> stack.is(item));
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
