/*
 * Registers four item data components for the charged copper sword: the charge value, the chain
 * start position stored as one long, the remaining chain animation ticks and the chain path
 * string. All four go through one helper, so each is saved with the stack through a Codec and sent
 * to clients through a stream codec.
 */
package com.elrono.elrono.component;

import com.elrono.elrono.Elrono;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, Elrono.MOD_ID);

    /** 蓄电充能值（0 ~ 100） */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHARGED_COPPER_SWORD_CHARGE =
            register("charged_copper_sword_charge", Codec.INT, ByteBufCodecs.VAR_INT);

    /** 电击连锁起点 */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> CHARGED_COPPER_SWORD_CHAIN_POS =
            register("charged_copper_sword_chain_pos", Codec.LONG, ByteBufCodecs.LONG);

    /** 电击动画剩余 tick */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHARGED_COPPER_SWORD_CHAIN_TICKS =
            register("charged_copper_sword_chain_ticks", Codec.INT, ByteBufCodecs.VAR_INT);

    /** 电击连锁路径（实体ID,x,y,z，以 ; 分隔） */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> CHARGED_COPPER_SWORD_CHAIN_PATH =
            register("charged_copper_sword_chain_path", Codec.STRING, ByteBufCodecs.STRING_UTF8);

    /**
     * Pairs a persistent codec with a network stream codec for one value type. For example, the
     * charge uses Codec.INT when saved and VAR_INT on the network, so a charge of 100 takes a
     * single byte when sent.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, Codec<T> codec, StreamCodec<? super FriendlyByteBuf, T> streamCodec) {
        // The builder runs inside the supplier, so the component type is created only when the
        // register fires.
        return DATA_COMPONENTS.register(name, () -> DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build());
    }
}
