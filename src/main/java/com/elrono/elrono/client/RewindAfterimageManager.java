/*
 * Shows client-side afterimages for entities the server reports as rewinding, and drives their
 * reversed walk animation. handleSync takes each RewindSyncPayload: it may add a frozen pose at
 * the reported position, mark the entity as rewinding, store an animation snapshot, or end the
 * rewind and drop all of that entity's state. Each client tick, a rewinding entity erases
 * afterimages it walks back over, unloaded entities are pruned, walk animations are pushed
 * backwards and ambient particles drift from the afterimages. The four UUID-keyed maps are static
 * and shared, and they are cleared whenever the client level object changes.
 */
package com.elrono.elrono.client;

import com.elrono.elrono.network.payload.RewindSyncPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(Dist.CLIENT)
public class RewindAfterimageManager {
    /**
     * UUIDs whose latest payload had isRewinding set; only these entities erase afterimages and
     * get reversed animation.
     */
    private static final Set<UUID> REWINDING_ENTITIES = new HashSet<>();
    /**
     * Afterimages for each entity, oldest at the head; RewindAfterimageRenderer reads them through
     * getAfterimages and getTrackedEntityUuids.
     */
    private static final Map<UUID, ArrayDeque<AfterimageEntry>> AFTERIMAGES = new HashMap<>();
    /**
     * Each rewinding entity's position from the previous tick, used to estimate walk speed when no
     * snapshot exists.
     */
    private static final Map<UUID, Vec3> LAST_REWIND_POS = new HashMap<>();
    private static final Map<UUID, AnimSnapshot> ANIM_SNAPSHOTS = new HashMap<>();

    public static final int MAX_AFTERIMAGE_LIFE_TICKS = 9999;
    private static final int MAX_AFTERIMAGES_PER_ENTITY = 30;
    /**
     * Squared radius of 0.6 blocks within which a rewinding entity erases an afterimage.
     */
    private static final double REMOVE_DISTANCE_SQ = 0.36;

    private static ClientLevel lastLevel = null;
    private static int tickCounter = 0;

    /**
     * Particle options shared by the shatter burst and the ambient particles.
     */
    private static final DustColorTransitionOptions CYAN_PARTICLE =
            new DustColorTransitionOptions(0x00FFFF, 0x000000, 1.0f);

    public record AfterimageEntry(
            UUID entityUuid,
            Vec3 position,
            float yRot,
            float xRot,
            long spawnTimeMillis,
            LivingEntityRenderState frozenState
    ) {}

    private record AnimSnapshot(float walkAnimPos, float walkAnimSpeed, float yBodyRot, float yHeadRot) {}

    /**
     * Runs on the client thread with each sync packet; one packet can both add an afterimage and
     * mark or clear the rewind.
     */
    public static void handleSync(RewindSyncPayload payload) {
        UUID uuid = payload.entityUuid();

        if (payload.spawnAfterimage()) {
            // Can be null when the entity isn't loaded or has no living renderer; the renderer
            // skips such entries.
            LivingEntityRenderState frozen = captureRenderState(uuid);
            ArrayDeque<AfterimageEntry> deque = AFTERIMAGES.computeIfAbsent(uuid, k -> new ArrayDeque<>());
            deque.addLast(new AfterimageEntry(
                    uuid,
                    new Vec3(payload.posX(), payload.posY(), payload.posZ()),
                    payload.yRot(),
                    payload.xRot(),
                    System.currentTimeMillis(),
                    frozen
            ));

            // Drops the oldest entries so each entity keeps at most 30 afterimages; the 31st push
            // removes the head.
            while (deque.size() > MAX_AFTERIMAGES_PER_ENTITY) {
                deque.removeFirst();
            }
        }

        if (payload.isRewinding()) {
            REWINDING_ENTITIES.add(uuid);
        } else if (!payload.spawnAfterimage()) {
            spawnShatterParticles(uuid);
            AFTERIMAGES.remove(uuid);
            REWINDING_ENTITIES.remove(uuid);
            LAST_REWIND_POS.remove(uuid);
            ANIM_SNAPSHOTS.remove(uuid);
        }

        // An all-zero animation payload stores nothing, so any earlier snapshot stays in use, and
        // with none the tick falls back to estimating speed from movement.
        if (payload.isRewinding() &&
                (payload.walkAnimSpeed() != 0f || payload.walkAnimPos() != 0f
                        || payload.yBodyRot() != 0f || payload.yHeadRot() != 0f)) {
            ANIM_SNAPSHOTS.put(uuid, new AnimSnapshot(
                    payload.walkAnimPos(), payload.walkAnimSpeed(),
                    payload.yBodyRot(), payload.yHeadRot()
            ));
        }
    }

    /**
     * Bursts 10 particles per remaining afterimage, within ±0.3 blocks horizontally and up to 1.8
     * blocks above its base, each with a small random velocity.
     */
    private static void spawnShatterParticles(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        ArrayDeque<AfterimageEntry> deque = AFTERIMAGES.get(uuid);
        if (deque == null) return;
        for (AfterimageEntry ae : deque) {
            Vec3 p = ae.position();
            double h = 1.8;
            for (int i = 0; i < 10; i++) {
                mc.level.addParticle(CYAN_PARTICLE,
                        p.x + (Math.random() - 0.5) * 0.6,
                        p.y + Math.random() * h,
                        p.z + (Math.random() - 0.5) * 0.6,
                        (Math.random() - 0.5) * 0.2,
                        Math.random() * 0.15,
                        (Math.random() - 0.5) * 0.2);
            }
        }
    }

    /**
     * Freezes the entity's current pose by running its renderer's state extraction at partial tick
     * 0; any exception yields null rather than failing the packet.
     */
    private static LivingEntityRenderState captureRenderState(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        Entity entity = mc.level.getEntity(uuid);
        if (entity instanceof LivingEntity living) {
            EntityRenderer<?, ?> renderer = mc.getEntityRenderDispatcher().getRenderer(living);
            if (renderer instanceof LivingEntityRenderer<?, ?, ?> lr) {
                try {
                    // The renderer's generic types aren't known here, so raw types are needed to
                    // pass the entity and state back in.
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    LivingEntityRenderer raw = (LivingEntityRenderer) lr;
                    LivingEntityRenderState state = (LivingEntityRenderState) raw.createRenderState();
                    raw.extractRenderState(living, state, 0f);
                    return state;
                } catch (Exception ignored) {}
            }
        }
        return null;
    }

    public static List<AfterimageEntry> getAfterimages(UUID entityUuid) {
        ArrayDeque<AfterimageEntry> deque = AFTERIMAGES.get(entityUuid);
        if (deque == null || deque.isEmpty()) return List.of();
        // Returns a copy, so the renderer can iterate while a tick or packet changes the deque.
        return new ArrayList<>(deque);
    }

    public static Set<UUID> getTrackedEntityUuids() {
        return new HashSet<>(AFTERIMAGES.keySet());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // A different level object means the world changed, and the old UUIDs and positions are
        // dropped.
        if (mc.level != lastLevel) {
            clearAll();
            lastLevel = mc.level;
        }

        // --- Afterimages never age out; the rewinding entity removes those it passes ---
        for (UUID uuid : REWINDING_ENTITIES) {
            Entity entity = mc.level.getEntity(uuid);
            if (entity == null) continue;
            ArrayDeque<AfterimageEntry> deque = AFTERIMAGES.get(uuid);
            if (deque == null || deque.isEmpty()) continue;
            Vec3 entityPos = entity.position();
            Iterator<AfterimageEntry> iter = deque.iterator();
            while (iter.hasNext()) {
                AfterimageEntry entry = iter.next();
                // Every afterimage within 0.6 blocks is erased, e.g. one 0.5 blocks away gives
                // 0.25 < 0.36 and is removed.
                if (entry.position().distanceToSqr(entityPos) < REMOVE_DISTANCE_SQ) {
                    iter.remove();
                }
            }
        }

        // Cleanup
        REWINDING_ENTITIES.removeIf(uuid -> mc.level.getEntity(uuid) == null);
        // An empty list is kept while its entity is still rewinding, and a non-empty list outlives
        // its unloaded entity until clearAll.
        AFTERIMAGES.entrySet().removeIf(e -> e.getValue().isEmpty() && !REWINDING_ENTITIES.contains(e.getKey()));

        // --- Reverse animations ---
        for (UUID uuid : REWINDING_ENTITIES) {
            Entity entity = mc.level.getEntity(uuid);
            if (entity instanceof LivingEntity living) {
                AnimSnapshot anim = ANIM_SNAPSHOTS.get(uuid);
                if (anim != null) {
                    // Replays the server's snapshot with the speed negated, so the legs swing
                    // backwards.
                    living.walkAnimation.setSpeed(-anim.walkAnimSpeed);
                    living.walkAnimation.position(anim.walkAnimPos);
                    living.yBodyRot = anim.yBodyRot;
                    living.yHeadRot = anim.yHeadRot;
                } else {
                    Vec3 currentPos = living.position();
                    Vec3 lastPos = LAST_REWIND_POS.get(uuid);
                    if (lastPos != null) {
                        // Horizontal distance since last tick sets the speed: moving 0.3 blocks
                        // gives 0.6 and steps the walk position back by 0.24, and 1 block gives
                        // 2.0, capped at 1.5.
                        double dx = currentPos.x - lastPos.x;
                        double dz = currentPos.z - lastPos.z;
                        float d = (float) Math.sqrt(dx * dx + dz * dz);
                        float speed = Math.min(d * 2.0F, 1.5F);
                        if (speed > 0.01F) {
                            living.walkAnimation.setSpeed(-speed);
                            living.walkAnimation.position(living.walkAnimation.position(1.0F) - speed * 0.4F);
                        } else {
                            // Near-stationary entities still get a slow backward shuffle.
                            living.walkAnimation.setSpeed(-0.15F);
                            living.walkAnimation.position(living.walkAnimation.position(1.0F) - 0.02F);
                        }
                    }
                }
                // Recorded after the animation step, so the first rewinding tick only stores a
                // position and changes no animation.
                LAST_REWIND_POS.put(uuid, living.position());
            }
        }

        // Ambient particles
        tickCounter++;
        // Every fourth tick, each afterimage has a 40% chance to emit one particle drifting upward
        // at 0.02.
        if (tickCounter % 4 == 0) {
            Random rand = new Random();
            for (Map.Entry<UUID, ArrayDeque<AfterimageEntry>> entry : AFTERIMAGES.entrySet()) {
                for (AfterimageEntry ae : entry.getValue()) {
                    if (rand.nextFloat() < 0.4f) {
                        Vec3 p = ae.position();
                        mc.level.addParticle(CYAN_PARTICLE,
                                p.x + (rand.nextDouble() - 0.5) * 0.5,
                                p.y + rand.nextDouble() * 1.8,
                                p.z + (rand.nextDouble() - 0.5) * 0.5,
                                0, 0.02, 0);
                    }
                }
            }
        }
    }

    public static void clearAll() {
        REWINDING_ENTITIES.clear();
        AFTERIMAGES.clear();
        LAST_REWIND_POS.clear();
        ANIM_SNAPSHOTS.clear();
    }

    private RewindAfterimageManager() {}
}
