/*
 * Client-only registration and input handling. It registers renderers for the two custom
 * projectiles and adds copper arrow layers to player renderers and every living-entity renderer.
 * It also binds the workbench screen, registers the charge key and attaches handlers for four
 * server-sent payloads. Each client tick turns changes in the charge key into start or execute
 * packets, using chargeKeyDown so that a press and a release each send exactly one packet. The two
 * static open methods let items show screens on the client.
 */
package com.elrono.elrono.client;

import com.elrono.elrono.Elrono;
import com.elrono.elrono.entity.ModEntities;
import com.elrono.elrono.entity.client.CopperArrowRenderer;
import com.elrono.elrono.entity.client.CopperArrowStuckLayer;
import com.elrono.elrono.entity.client.StuckCopperArrowLayer;
import com.elrono.elrono.network.handler.QuestSyncHandler;
import com.elrono.elrono.network.handler.RewindSyncHandler;
import com.elrono.elrono.network.payload.BigStomachHungerSyncPayload;
import com.elrono.elrono.network.payload.ChargeExecutePayload;
import com.elrono.elrono.network.payload.ChargeStartPayload;
import com.elrono.elrono.network.payload.ElronoWorkbenchCraftStatusPayload;
import com.elrono.elrono.network.payload.QuestSyncPayload;
import com.elrono.elrono.network.payload.RewindSyncPayload;
import com.elrono.elrono.screen.ModMenuTypes;
import com.elrono.elrono.screen.custom.CopperGolemControllerScreen;
import com.elrono.elrono.screen.custom.ElronoWorkbenchScreen;
import com.elrono.elrono.screen.custom.GamesConsoleScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端注册：实体渲染器、渲染层、界面、按键与客户端网络包处理
 */
@EventBusSubscriber(modid = "elrono", value = Dist.CLIENT)
public class ElronoClient {
    /**
     * Key category named elrono:elrono. registerKeys registers it together with the charge key.
     */
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(Elrono.id("elrono"));
    /** 冲锋：按下开始蓄力，松开冲刺 */
    public static final KeyMapping CHARGE_KEY = new KeyMapping("key.elrono.charge", GLFW.GLFW_KEY_V, CATEGORY);

    /**
     * Key state from the previous client tick. It is compared with the current state so packets go
     * out only when the key changes.
     */
    private static boolean chargeKeyDown = false;

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.COPPER_ARROW.get(), CopperArrowRenderer::new);
        // Bottled lightning is drawn by ThrownItemRenderer, as a flat thrown item.
        event.registerEntityRenderer(ModEntities.BOTTLED_LIGHTNING.get(), ThrownItemRenderer::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Player renderers are fetched once per player model type, and each gets a
        // CopperArrowStuckLayer.
        for (PlayerModelType skin : event.getSkins()) {
            var renderer = event.getPlayerRenderer(skin);
            renderer.addLayer(new CopperArrowStuckLayer<>(renderer, event.getContext()));
        }
        // Every listed renderer that is a LivingEntityRenderer also gets a StuckCopperArrowLayer;
        // renderers of non-living entities are skipped.
        for (EntityType<?> type : event.getEntityTypes()) {
            if (event.getRenderer(type) instanceof LivingEntityRenderer<?, ?, ?> renderer) {
                addStuckCopperArrowLayer(renderer, event.getContext());
            }
        }
    }

    /**
     * Raw types let one layer be added to a renderer whose entity and state types are wildcards,
     * which the generic signature would otherwise reject. That is why the warnings are suppressed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void addStuckCopperArrowLayer(LivingEntityRenderer renderer, EntityRendererProvider.Context context) {
        renderer.addLayer(new StuckCopperArrowLayer(renderer, context));
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Links the workbench menu type to its screen, so the client shows ElronoWorkbenchScreen
        // when the server opens that menu.
        event.register(ModMenuTypes.ELRONO_WORKBENCH.get(), ElronoWorkbenchScreen::new);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // The category is registered alongside the key, because the key mapping refers to it.
        event.registerCategory(CATEGORY);
        event.register(CHARGE_KEY);
    }

    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        // These handlers pair with the playToClient registrations in ModPayloads, which supply
        // only the codecs.
        event.register(QuestSyncPayload.TYPE, (payload, context) -> QuestSyncHandler.handle(payload));
        event.register(RewindSyncPayload.TYPE, (payload, context) -> RewindSyncHandler.handle(payload));
        event.register(BigStomachHungerSyncPayload.TYPE, (payload, context) -> BigStomachHungerOverlay.handle(payload));
        // A status that arrives while the workbench screen is not the open screen is dropped.
        event.register(ElronoWorkbenchCraftStatusPayload.TYPE, (payload, context) -> {
            if (Minecraft.getInstance().screen instanceof ElronoWorkbenchScreen screen) {
                screen.handleCraftStatus(payload);
            }
        });
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Without a player no world is loaded, so nothing is sent and chargeKeyDown keeps its old
        // value.
        if (Minecraft.getInstance().player == null) return;

        boolean down = CHARGE_KEY.isDown();
        // An unchanged state means there was no press or release since the last tick.
        if (down == chargeKeyDown) return;
        chargeKeyDown = down;
        // A press sends ChargeStartPayload and a release sends ChargeExecutePayload; the server
        // maps these to startCharge and executeDash.
        ClientPacketDistributor.sendToServer(down ? new ChargeStartPayload() : new ChargeExecutePayload());
    }

    /**
     * Called by GamesConsoleItem on the client side only; it replaces whatever screen is open.
     */
    public static void openGamesConsole() {
        Minecraft.getInstance().setScreen(new GamesConsoleScreen());
    }

    /**
     * Takes the golem's entity id and current mode, so the screen can show that mode and refer to
     * that golem.
     */
    public static void openCopperGolemController(int golemId, int currentMode) {
        Minecraft.getInstance().setScreen(new CopperGolemControllerScreen(golemId, currentMode));
    }
}
