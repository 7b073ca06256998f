/*
 * Registers one boolean game rule, big_stomach, defaulting to false. The games console payload
 * handler switches it on or off, and the hunger overlay reads it in single-player.
 */
package com.elrono.elrono;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.gamerules.GameRule;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModGameRules {
    public static final DeferredRegister<GameRule<?>> GAME_RULES = DeferredRegister.create(Registries.GAME_RULE, Elrono.MOD_ID);

    /** 大胃袋模式，默认关闭，由游戏机开启 */
    public static final DeferredHolder<GameRule<?>, GameRule<Boolean>> BIG_STOMACH =
            GAME_RULES.register("big_stomach", () -> new GameRule<>(false));
}
