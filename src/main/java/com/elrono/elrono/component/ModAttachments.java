/*
 * Registers five entity data attachments: stomach fatness, charge state, charge power, stuck
 * copper arrow count and copper golem mode, each defaulting to zero. Only fatness and golem mode
 * have a codec, so only they are saved with the entity. Fatness, arrow count and golem mode are
 * synced to clients; charge state and charge power stay on the side that sets them.
 */
package com.elrono.elrono.component;

import com.elrono.elrono.Elrono;
import com.mojang.serialization.Codec;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    /**
     * Every attachment below is registered under the elrono namespace, for example
     * elrono:stomach_fatness.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Elrono.MOD_ID);

    /** 肚子脂肪，随实体保存并同步到客户端 */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> STOMACH_FATNESS = ATTACHMENT_TYPES.register(
            "stomach_fatness", () -> AttachmentType.builder(() -> 0f).serialize(Codec.FLOAT).sync(ByteBufCodecs.FLOAT).build());

    /** 冲锋状态：0 = 空闲，1 = 蓄力，2 = 冲刺 */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Byte>> CHARGE_STATE = ATTACHMENT_TYPES.register(
            "charge_state", () -> AttachmentType.builder(() -> (byte) 0).build());

    /**
     * With no codec and no sync, charge power resets to 0 when the entity is reloaded and is never
     * sent to clients.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> CHARGE_POWER = ATTACHMENT_TYPES.register(
            "charge_power", () -> AttachmentType.builder(() -> 0f).build());

    /** 身上插着的铜箭数量，同步到客户端用于渲染 */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> COPPER_ARROW_COUNT = ATTACHMENT_TYPES.register(
            "copper_arrow_count", () -> AttachmentType.builder(() -> 0).sync(ByteBufCodecs.VAR_INT).build());

    /** 铜傀儡模式：0 = 搬运，1 = 耕种，2 = 按按钮，3 = 维护 */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> COPPER_GOLEM_MODE = ATTACHMENT_TYPES.register(
            "copper_golem_mode", () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).sync(ByteBufCodecs.VAR_INT).build());
}
