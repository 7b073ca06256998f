/*
 * Applies attribute modifiers while STOMACH_FATNESS is negative. On each server tick onPlayerTick
 * reads the value and, only when it differs from the last value seen for that player, removes both
 * fixed-id modifiers. If fatness is below zero it then re-adds a max-health reduction and a
 * movement-speed boost proportional to it. LAST_FATNESS is the only shared state and lets
 * unchanged ticks skip the rebuild.
 */
package com.elrono.elrono.event;

import com.elrono.elrono.component.ModAttachments;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "elrono")
public class SlimAttributeEvent {

    /**
     * Fixed ids let each tick remove the earlier modifier by id before adding a new one.
     */
    private static final Identifier HEALTH_MOD_ID = Identifier.fromNamespaceAndPath("elrono", "slim_health");
    private static final Identifier SPEED_MOD_ID = Identifier.fromNamespaceAndPath("elrono", "slim_speed");

    /** 每负 1 点 STOMACH_FATNESS 减少 0.2 点最大生命值 */
    private static final float HEALTH_REDUCTION_PER_FATNESS = 0.2f;

    /** 移动速度加成：每负 1 点 STOMACH_FATNESS 增加 0.0005 移动速度 */
    private static final double SPEED_BOOST_PER_FATNESS = 0.0005;

    private static final Map<UUID, Float> LAST_FATNESS = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        float fatness = player.getData(ModAttachments.STOMACH_FATNESS.get());

        UUID uuid = player.getUUID();
        Float last = LAST_FATNESS.get(uuid);
        // Changes smaller than 0.0001 count as no change and skip the modifier rebuild.
        if (last != null && Math.abs(fatness - last) < 0.0001f) return;
        LAST_FATNESS.put(uuid, fatness);

        boolean isSlim = fatness < 0;

        // ===== 最大生命值 =====
        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            // The modifier is removed first, so the same id is never added twice, and fatness of
            // zero or above leaves no modifier at all.
            healthAttr.removeModifier(HEALTH_MOD_ID);
            if (isSlim) {
                // Fatness is negative here, so the modifier lowers max health, e.g. −10 gives
                // −2.0.
                double reduction = fatness * HEALTH_REDUCTION_PER_FATNESS;
                healthAttr.addPermanentModifier(new AttributeModifier(
                        HEALTH_MOD_ID,
                        reduction,
                        AttributeModifier.Operation.ADD_VALUE
                ));
                // After max health drops, current health is clamped so it cannot exceed the new
                // maximum.
                if (player.getHealth() > player.getMaxHealth()) {
                    player.setHealth(player.getMaxHealth());
                }
            }
        }

        // ===== 移动速度 =====
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) {
            speedAttr.removeModifier(SPEED_MOD_ID);
            if (isSlim) {
                // E.g. fatness −10 adds 10 × 0.0005 = 0.005 to movement speed.
                double boost = Math.abs(fatness) * SPEED_BOOST_PER_FATNESS;
                speedAttr.addPermanentModifier(new AttributeModifier(
                        SPEED_MOD_ID,
                        boost,
                        AttributeModifier.Operation.ADD_VALUE
                ));
            }
        }
    }
}
