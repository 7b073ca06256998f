/*
 * Declares the mod's common config values on one shared builder and finishes them into SPEC, which
 * the mod constructor registers. Both values are range-checked: the fatness multiplier at zero or
 * above, the starvation timer at one second or more.
 */
package com.elrono.elrono;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** 大胃袋：吃饱后每点营养值转换成的肚子脂肪 */
    public static final ModConfigSpec.DoubleValue FOOD_FATNESS_MULTIPLIER = BUILDER
            .comment("Stomach fatness gained per point of nutrition eaten while full in big stomach mode")
            .defineInRange("foodFatnessMultiplier", 1.0, 0.0, Double.MAX_VALUE);

    /** 大胃袋：多少秒不进食会饿死 */
    public static final ModConfigSpec.IntValue STARVATION_TIMER_SECONDS = BUILDER
            .comment("Seconds a player may go without eating in big stomach mode before starving")
            .defineInRange("starvationTimerSeconds", 300, 1, Integer.MAX_VALUE);

    /**
     * Built last so that both values defined above are part of the spec, since static fields
     * initialize in source order.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
