/*
 * Registers the workbench menu type; MenuType creates each ElronoWorkbenchMenu through its
 * constructor taking a container id and an inventory.
 */
package com.elrono.elrono.screen;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.screen.custom.ElronoWorkbenchMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, Elrono.MOD_ID);

    /**
     * FeatureFlags.VANILLA_SET means the menu type needs no extra feature flag beyond vanilla's.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ElronoWorkbenchMenu>> ELRONO_WORKBENCH =
            MENUS.register("elrono_workbench", () -> new MenuType<>(ElronoWorkbenchMenu::new, FeatureFlags.VANILLA_SET));
}
