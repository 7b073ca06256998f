/*
 * Mod entry point. The constructor attaches each deferred register to the mod event bus, registers
 * the common config spec and adds the payload registration listener. id() builds identifiers in
 * the mod's namespace for the other classes.
 */
package com.elrono.elrono;

import com.elrono.elrono.block.ModBlocks;
import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.entity.ModEntities;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.network.ModPayloads;
import com.elrono.elrono.recipe.ModRecipeSerializers;
import com.elrono.elrono.screen.ModMenuTypes;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(Elrono.MOD_ID)
public class Elrono {
    public static final String MOD_ID = "elrono";

    public Elrono(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModGameRules.GAME_RULES.register(modEventBus);

        // A COMMON config is loaded on both the client and the server, so both sides read the same
        // multiplier and timer values.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // ModPayloads::register runs when the bus fires the payload registration event, after this
        // constructor returns.
        modEventBus.addListener(ModPayloads::register);
    }

    /**
     * For example, id("charge") gives elrono:charge, which is how the charge enchantment key and
     * the key category are named.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
