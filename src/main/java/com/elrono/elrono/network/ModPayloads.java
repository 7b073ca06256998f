/*
 * Registers every custom payload under protocol version "1": six client-to-server packets with
 * their server handlers, and four server-to-client packets whose handlers ElronoClient attaches.
 * The three charge packets forward the sender to ChargeAbilityEvent. The console action switches
 * the big stomach rule, and the golem packet sets a golem's mode attachment. The craft packet asks
 * the player's open workbench menu to craft.
 */
package com.elrono.elrono.network;

import com.elrono.elrono.ModGameRules;
import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.event.ChargeAbilityEvent;
import com.elrono.elrono.network.payload.BigStomachHungerSyncPayload;
import com.elrono.elrono.network.payload.ChargeCancelPayload;
import com.elrono.elrono.network.payload.ChargeExecutePayload;
import com.elrono.elrono.network.payload.ChargeStartPayload;
import com.elrono.elrono.network.payload.CopperGolemModePayload;
import com.elrono.elrono.network.payload.ElronoWorkbenchCraftPayload;
import com.elrono.elrono.network.payload.ElronoWorkbenchCraftStatusPayload;
import com.elrono.elrono.network.payload.GamesConsoleActionPayload;
import com.elrono.elrono.network.payload.QuestSyncPayload;
import com.elrono.elrono.network.payload.RewindSyncPayload;
import com.elrono.elrono.screen.custom.ElronoWorkbenchMenu;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 注册网络包；服务器 → 客户端的包由 ElronoClient 注册客户端处理器
 */
public class ModPayloads {
    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string for these payloads to be
        // accepted on a connection.
        PayloadRegistrar registrar = event.registrar("1");

        // 客户端 → 服务器
        registrar.playToServer(ChargeStartPayload.TYPE, ChargeStartPayload.STREAM_CODEC,
                (payload, context) -> ChargeAbilityEvent.startCharge((ServerPlayer) context.player()));
        // ElronoClient sends execute when the charge key is released and start when it is pressed.
        registrar.playToServer(ChargeExecutePayload.TYPE, ChargeExecutePayload.STREAM_CODEC,
                (payload, context) -> ChargeAbilityEvent.executeDash((ServerPlayer) context.player()));
        registrar.playToServer(ChargeCancelPayload.TYPE, ChargeCancelPayload.STREAM_CODEC,
                (payload, context) -> ChargeAbilityEvent.cancelCharge((ServerPlayer) context.player()));
        registrar.playToServer(GamesConsoleActionPayload.TYPE, GamesConsoleActionPayload.STREAM_CODEC, ModPayloads::handleGamesConsoleAction);
        registrar.playToServer(CopperGolemModePayload.TYPE, CopperGolemModePayload.STREAM_CODEC, ModPayloads::handleCopperGolemMode);
        // Crafting runs only if the sender's open container is a workbench menu; a packet that
        // arrives after the menu has closed does nothing.
        registrar.playToServer(ElronoWorkbenchCraftPayload.TYPE, ElronoWorkbenchCraftPayload.STREAM_CODEC, (payload, context) -> {
            if (context.player().containerMenu instanceof ElronoWorkbenchMenu menu) {
                menu.craft((ServerPlayer) context.player());
            }
        });

        // 服务器 → 客户端
        registrar.playToClient(BigStomachHungerSyncPayload.TYPE, BigStomachHungerSyncPayload.STREAM_CODEC);
        registrar.playToClient(QuestSyncPayload.TYPE, QuestSyncPayload.STREAM_CODEC);
        registrar.playToClient(RewindSyncPayload.TYPE, RewindSyncPayload.STREAM_CODEC);
        registrar.playToClient(ElronoWorkbenchCraftStatusPayload.TYPE, ElronoWorkbenchCraftStatusPayload.STREAM_CODEC);
    }

    /** 游戏机：开始“大胃袋”打开大胃袋规则，关机则关闭 */
    private static void handleGamesConsoleAction(GamesConsoleActionPayload payload, IPayloadContext context) {
        // The rule is changed on the game rules reached through the sender's level, and the server
        // is passed along with the new value.
        ServerLevel level = (ServerLevel) context.player().level();
        // Unknown action strings fall to the empty default and change nothing.
        switch (payload.action()) {
            case "big_stomach_bag" -> level.getGameRules().set(ModGameRules.BIG_STOMACH.get(), true, level.getServer());
            case "shutdown" -> level.getGameRules().set(ModGameRules.BIG_STOMACH.get(), false, level.getServer());
            default -> { }
        }
    }

    /** 铜傀儡控制器：设置该铜傀儡的模式 */
    private static void handleCopperGolemMode(CopperGolemModePayload payload, IPayloadContext context) {
        // The id is looked up in the sender's level. If no entity has it, or the entity is not a
        // copper golem, nothing happens.
        if (context.player().level().getEntity(payload.golemId()) instanceof CopperGolem golem) {
            // The mode attachment is both saved and synced, so the new mode persists with the
            // golem and reaches clients.
            golem.setData(ModAttachments.COPPER_GOLEM_MODE.get(), payload.mode());
        }
    }
}
