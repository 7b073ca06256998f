/*
 * Registers the mod's two recipe serializers under the mod id, each a CustomRecipe.Serializer
 * wrapped around a recipe constructor. A DeferredRegister creates its entries only once it is
 * attached to a mod event bus, so get() on these holders fails before registration has run.
 */
package com.elrono.elrono.recipe;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.recipe.custom.AmethystShardSpearRepairRecipe;
import com.elrono.elrono.recipe.custom.ChargedCopperChargingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipeSerializers {
    /**
     * The paths passed to register, under the mod id, are the keys the load test resolves through
     * BuiltInRegistries.RECIPE_SERIALIZER.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, Elrono.MOD_ID);

    /**
     * The supplier runs at registration time, so the serializer object is built then rather than
     * when this class loads.
     */
    public static final DeferredHolder<RecipeSerializer<?>, CustomRecipe.Serializer<AmethystShardSpearRepairRecipe>> AMETHYST_SHARD_SPEAR_REPAIR =
            RECIPE_SERIALIZERS.register("amethyst_shard_spear_repair", () -> new CustomRecipe.Serializer<>(AmethystShardSpearRepairRecipe::new));

    public static final DeferredHolder<RecipeSerializer<?>, CustomRecipe.Serializer<ChargedCopperChargingRecipe>> CHARGED_COPPER_CHARGING =
            RECIPE_SERIALIZERS.register("charged_copper_charging", () -> new CustomRecipe.Serializer<>(ChargedCopperChargingRecipe::new));
}
