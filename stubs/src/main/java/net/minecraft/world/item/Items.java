// Stand-in for Minecraft's Items: the vanilla items the mod and its tests use, with their food values and durabilities.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item DIAMOND = register("diamond");
    public static final Item STICK = register("stick");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item APPLE = register("apple", new Item.Properties().food(new FoodProperties(4)));
    public static final Item BREAD = register("bread", new Item.Properties().food(new FoodProperties(5)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(new FoodProperties(8)));
    public static final Item CARROT = register("carrot", new Item.Properties().food(new FoodProperties(3)));
    public static final Item POTATO = register("potato", new Item.Properties().food(new FoodProperties(1)));
    public static final Item BEETROOT = register("beetroot", new Item.Properties().food(new FoodProperties(1)));
    /**
     * Buckets are plain Items here, and their use passes; in the game the milk bucket is drunk and
     * the water bucket places water.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1));
    public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties().stacksTo(1));
    /**
     * Bone meal and seeds are plain Items, unlike the game's, which fertilise blocks or plant
     * crops.
     */
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item WHEAT = register("wheat");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds");
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds");
    public static final Item PITCHER_POD = register("pitcher_pod");
    public static final Item FIREWORK_ROCKET = register("firework_rocket");
    public static final Item ARROW = register("arrow", ArrowItem::new, new Item.Properties());
    public static final Item CROSSBOW = register("crossbow", CrossbowItem::new, new Item.Properties().durability(465));
    /**
     * These tools and armour carry only durability; the game also gives them tool, weapon or
     * armour components.
     */
    public static final Item COPPER_SWORD = register("copper_sword", new Item.Properties().durability(190));
    public static final Item COPPER_CHESTPLATE = register("copper_chestplate", new Item.Properties().durability(176));
    public static final Item WOODEN_AXE = register("wooden_axe", new Item.Properties().durability(59));
    public static final Item STONE_AXE = register("stone_axe", new Item.Properties().durability(131));
    public static final Item IRON_AXE = register("iron_axe", new Item.Properties().durability(250));
    public static final Item GOLDEN_AXE = register("golden_axe", new Item.Properties().durability(32));
    public static final Item DIAMOND_AXE = register("diamond_axe", new Item.Properties().durability(1561));
    public static final Item NETHERITE_AXE = register("netherite_axe", new Item.Properties().durability(2031));

    private static Item register(String name) {
        return register(name, new Item.Properties());
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, Item::new, properties);
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private Items() {
    }
}
