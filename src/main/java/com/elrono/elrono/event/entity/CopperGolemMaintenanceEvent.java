/*
 * Drives copper golems whose mode attachment equals 3 through a server-side, per-tick state
 * machine. With an iron ingot in hand the golem heals the nearest iron golem below 75% health;
 * with an axe it scrapes the nearest weathered or shearable copper golem, which can be itself.
 * With an empty hand it walks to a nearby copper chest to fetch ingots or an axe, and it uses the
 * same chest trips to put away an item it no longer needs. Every piece of per-golem progress lives
 * in static maps keyed by the golem's UUID; onEntityTick reads the current Phase and advances it,
 * and the helpers below scan for targets and chests and move items. Leaving mode 3 or being hurt
 * closes any chest the golem holds open and resets its phase data.
 */
package com.elrono.elrono.event.entity;

import com.elrono.elrono.component.ModAttachments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CopperChestBlock;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The maps are static and keyed only by UUID, so one set of state is shared by golems in every
 * level; entries are created on first use and only dropped by clearState or by explicit removes.
 */
@EventBusSubscriber(modid = "elrono")
public class CopperGolemMaintenanceEvent {

    /**
     * Transitions: IDLE scans; MOVING_TO_CHEST then SEARCHING_CHEST then back to IDLE;
     * MOVING_TO_TARGET then REPAIRING or DERUSTING then back to IDLE. Any failed check along the
     * way returns the golem to IDLE.
     */
    private enum Phase {
        IDLE, MOVING_TO_CHEST, SEARCHING_CHEST, MOVING_TO_TARGET, REPAIRING, DERUSTING
    }

    /**
     * A missing entry is read as IDLE.
     */
    private static final Map<UUID, Phase> PHASES = new HashMap<>();
    /**
     * One countdown reused by each phase: it is the walk timeout (set to MOVE_TIMEOUT_TICKS at
     * every scan), then the 50-tick chest visit, then the repair or derust wind-up.
     */
    private static final Map<UUID, Integer> PHASE_TIMERS = new HashMap<>();
    private static final Map<UUID, BlockPos> TARGET_CHESTS = new HashMap<>();
    /**
     * Holds the target's runtime entity id from getId, not its UUID; it is resolved through
     * level.getEntity every tick, so a target that unloads or dies is simply not found and the
     * phase resets.
     */
    private static final Map<UUID, Integer> TARGET_ENTITY_IDS = new HashMap<>();
    /**
     * Counts down only while IDLE; other phases leave it untouched, so a value set at scan time
     * still applies after those phases end.
     */
    private static final Map<UUID, Integer> SCAN_COOLDOWNS = new HashMap<>();
    /**
     * ANIM_TIMERS and ANIM_STATES form the animation override that applyAnimationOverride
     * reasserts each tick until the timer runs out.
     */
    private static final Map<UUID, Integer> ANIM_TIMERS = new HashMap<>();
    private static final Map<UUID, CopperGolemState> ANIM_STATES = new HashMap<>();
    /**
     * Records at the item-transfer tick whether the chest visit produced anything, and is read
     * when the chest closes to decide whether to play GETTING_NO_ITEM.
     */
    private static final Map<UUID, CopperGolemState> CHEST_ANIM_STATE = new HashMap<>();
    /**
     * True means the chest visit should leave the golem holding iron, false means an axe. A golem
     * holding an ingot with no damaged iron golem nearby gets false, so its ingot is deposited;
     * one holding an axe with no rusted golem nearby gets true. takeMaintenanceItem treats a
     * missing entry as true.
     */
    private static final Map<UUID, Boolean> NEEDS_IRON = new HashMap<>();
    /**
     * Ticks before an empty-handed golem may start another chest trip; it is decremented on every
     * mode-3 tick, whatever the phase.
     */
    private static final Map<UUID, Integer> CHEST_ACTION_COOLDOWNS = new HashMap<>();

    private static final int SCAN_INTERVAL = 20;
    /**
     * The chest scan covers a cube 33 blocks on each side around the golem, 35,937 positions per
     * scan.
     */
    private static final int CHEST_SCAN_RADIUS = 16;
    private static final int TARGET_SCAN_RADIUS = 20;
    /**
     * Measured from the golem's position to the bottom centre of the chest block.
     */
    private static final double CHEST_REACH_DIST = 1.5D;
    private static final double TARGET_REACH_DIST = 2.0D;
    /**
     * A chest visit lasts 40 + 10 = 50 ticks, and items change hands when the countdown reaches
     * 10.
     */
    private static final int SEARCH_CHEST_TICKS = 40;
    private static final int CHEST_COMPLETION_TICKS = 10;
    private static final int REPAIR_ANIM_TICKS = 12;
    private static final int DERUST_ANIM_TICKS = 15;
    private static final int POST_ACTION_COOLDOWN = 10;
    private static final int CHEST_ACT_COOLDOWN = 60;
    private static final int MOVE_TIMEOUT_TICKS = 200;
    /**
     * Compared against max health, so with a max health of 100 an iron golem counts as damaged
     * below 75.
     */
    private static final float IRON_GOLEM_HEALTH_THRESHOLD = 0.75F;
    private static final float HEAL_PER_INGOT = 25.0F;

    private static final Set<Item> AXE_ITEMS = Set.of(
            Items.WOODEN_AXE, Items.STONE_AXE, Items.IRON_AXE,
            Items.GOLDEN_AXE, Items.DIAMOND_AXE, Items.NETHERITE_AXE
    );

    /**
     * Runs after each entity tick and returns at once for anything that is not a server-side
     * copper golem. Each call performs at most one phase step.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof CopperGolem copperGolem)) return;
        Level level = copperGolem.level();
        if (level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        UUID uuid = copperGolem.getUUID();
        int mode = copperGolem.getData(ModAttachments.COPPER_GOLEM_MODE.get());

        // Any other mode cancels the work in progress, closing the chest first so the lid is
        // released before TARGET_CHESTS is cleared.
        if (mode != 3) {
            closeOpenedChest(copperGolem, level, uuid);
            clearState(uuid);
            return;
        }
        // A hurt golem drops its walk and look targets as well, so it stops heading toward a chest
        // or target it has abandoned.
        if (copperGolem.hurtTime > 0) {
            closeOpenedChest(copperGolem, level, uuid);
            clearState(uuid);
            copperGolem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            copperGolem.getBrain().eraseMemory(MemoryModuleType.LOOK_TARGET);
            return;
        }

        // Refreshed to 100 every tick, so the vanilla item-transport behaviour stays on cooldown
        // and never competes with this state machine for the golem's brain.
        copperGolem.getBrain().setMemory(MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS, 100);
        // Runs before the phase logic, so an animation started this tick is first reasserted on
        // the next tick.
        applyAnimationOverride(copperGolem, uuid);

        int chestCd = CHEST_ACTION_COOLDOWNS.getOrDefault(uuid, 0);
        if (chestCd > 0) {
            CHEST_ACTION_COOLDOWNS.put(uuid, chestCd - 1);
        }

        Phase phase = PHASES.getOrDefault(uuid, Phase.IDLE);
        ItemStack heldItem = copperGolem.getMainHandItem();

        // The idle branch scans at most once every SCAN_INTERVAL ticks; the decrementing ticks
        // return early.
        if (phase == Phase.IDLE) {
            int scanCd = SCAN_COOLDOWNS.getOrDefault(uuid, 0);
            if (scanCd > 0) {
                SCAN_COOLDOWNS.put(uuid, scanCd - 1);
                return;
            }
            SCAN_COOLDOWNS.put(uuid, SCAN_INTERVAL);
            // Gives the walk toward whichever chest is picked below a fresh 200-tick budget.
            PHASE_TIMERS.put(uuid, MOVE_TIMEOUT_TICKS);

            boolean hasIronIngot = !heldItem.isEmpty() && heldItem.is(Items.IRON_INGOT);
            boolean hasAxe = !heldItem.isEmpty() && AXE_ITEMS.contains(heldItem.getItem());

            // Holding an ingot: heal a damaged iron golem if one is near. Otherwise it heads to
            // any copper chest with NEEDS_IRON false, so the visit deposits the ingot.
            if (hasIronIngot) {
                IronGolem target = findDamagedIronGolem(level, copperGolem);
                if (target != null) {
                    TARGET_ENTITY_IDS.put(uuid, target.getId());
                    PHASES.put(uuid, Phase.MOVING_TO_TARGET);
                    return;
                }
                BlockPos chestPos = findNearestCopperChest(level, copperGolem);
                if (chestPos != null) {
                    TARGET_CHESTS.put(uuid, chestPos);
                    NEEDS_IRON.put(uuid, false);
                    PHASES.put(uuid, Phase.MOVING_TO_CHEST);
                }
                return;
            }

            // Holding an axe mirrors the ingot case. The target may be this golem itself, and with
            // NEEDS_IRON true the chest visit swaps the axe for ingots.
            if (hasAxe) {
                CopperGolem target = findRustedCopperGolem(level, copperGolem);
                if (target != null) {
                    TARGET_ENTITY_IDS.put(uuid, target.getId());
                    PHASES.put(uuid, Phase.MOVING_TO_TARGET);
                    return;
                }
                BlockPos chestPos = findNearestCopperChest(level, copperGolem);
                if (chestPos != null) {
                    TARGET_CHESTS.put(uuid, chestPos);
                    NEEDS_IRON.put(uuid, true);
                    PHASES.put(uuid, Phase.MOVING_TO_CHEST);
                }
                return;
            }

            // Only an empty hand leads to fetching. A held item that is neither an ingot nor an
            // axe leaves the golem idle here until it is dropped elsewhere.
            if (heldItem.isEmpty()) {
                if (CHEST_ACTION_COOLDOWNS.getOrDefault(uuid, 0) > 0) return;

                // Both scans run on every attempt. Healing takes priority, and derusting is tried
                // only when no chest nearby contains ingots.
                boolean needsIron = isAnyIronGolemDamaged(level, copperGolem);
                boolean needsDerust = isAnyCopperGolemRusted(level, copperGolem);

                if (needsIron) {
                    NEEDS_IRON.put(uuid, true);
                    BlockPos chestPos = findNearestCopperChestWithItem(level, copperGolem, Items.IRON_INGOT);
                    if (chestPos != null) {
                        TARGET_CHESTS.put(uuid, chestPos);
                        PHASES.put(uuid, Phase.MOVING_TO_CHEST);
                        return;
                    }
                }
                if (needsDerust) {
                    NEEDS_IRON.put(uuid, false);
                    BlockPos chestPos = findNearestCopperChestWithAxe(level, copperGolem);
                    if (chestPos != null) {
                        TARGET_CHESTS.put(uuid, chestPos);
                        PHASES.put(uuid, Phase.MOVING_TO_CHEST);
                    }
                }
            }
            return;
        }

        // Walk toward the chosen chest, re-aiming the brain's walk and look memories every tick
        // until it is in reach or the timeout expires.
        if (phase == Phase.MOVING_TO_CHEST) {
            BlockPos chestPos = TARGET_CHESTS.get(uuid);
            if (chestPos == null) { PHASES.put(uuid, Phase.IDLE); return; }
            if (!(level.getBlockEntity(chestPos) instanceof ChestBlockEntity)) {
                TARGET_CHESTS.remove(uuid); PHASES.put(uuid, Phase.IDLE); return;
            }
            // The timeout counts down from 200, so a chest that cannot be reached within about 10
            // seconds is abandoned. The golem then waits out the remaining SCAN_COOLDOWNS value
            // before scanning again.
            int moveTimeout = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, moveTimeout);
            if (moveTimeout <= 0) { TARGET_CHESTS.remove(uuid); PHASES.put(uuid, Phase.IDLE); return; }

            Vec3 target = Vec3.atBottomCenterOf(chestPos);
            copperGolem.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(target, 1.0F, 0));
            copperGolem.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new BlockPosTracker(chestPos));

            if (copperGolem.position().distanceTo(target) <= CHEST_REACH_DIST) {
                copperGolem.getNavigation().stop();
                copperGolem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                PHASES.put(uuid, Phase.SEARCHING_CHEST);
                // The 50-tick countdown starts here; the first SEARCHING_CHEST tick decrements it
                // to 49.
                int totalChestTicks = SEARCH_CHEST_TICKS + CHEST_COMPLETION_TICKS;
                PHASE_TIMERS.put(uuid, totalChestTicks);

                // Picks the deposit animation when arriving with something in hand and the fetch
                // animation otherwise, and holds it for the whole visit through the override maps.
                boolean isDepositing = !copperGolem.getMainHandItem().isEmpty();
                CopperGolemState chestState = isDepositing
                        ? CopperGolemState.DROPPING_ITEM
                        : CopperGolemState.GETTING_ITEM;
                copperGolem.setState(chestState);
                ANIM_TIMERS.put(uuid, totalChestTicks);
                ANIM_STATES.put(uuid, chestState);
                copperGolem.swing(InteractionHand.MAIN_HAND);
            }
            return;
        }

        // Timeline of the 50-tick countdown: 49 opens the chest, 41 plays the pickup sound, 25
        // swings the arm, 10 transfers items and 0 closes the chest and returns to IDLE.
        if (phase == Phase.SEARCHING_CHEST) {
            copperGolem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);
            BlockPos chestPos = TARGET_CHESTS.get(uuid);
            if (chestPos == null) { PHASES.put(uuid, Phase.IDLE); return; }

            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chestBE) {
                Vec3 center = Vec3.atCenterOf(chestPos);
                copperGolem.getLookControl().setLookAt(center.x, center.y, center.z);
                int totalTicks = SEARCH_CHEST_TICKS + CHEST_COMPLETION_TICKS;
                // Opening happens only on the first search tick. setOpenedChestPos records the
                // chest on the golem so the lid can be released later.
                if (timer == totalTicks - 1) {
                    chestBE.startOpen(copperGolem);
                    copperGolem.setOpenedChestPos(chestPos);
                }
                if (timer == totalTicks - 9) {
                    copperGolem.playSound(SoundEvents.COPPER_GOLEM_ITEM_GET);
                }
                if (timer == totalTicks / 2) {
                    copperGolem.swing(InteractionHand.MAIN_HAND);
                }
                // Clears the fetch animation and stores the outcome, so the closing tick can play
                // GETTING_NO_ITEM when nothing was moved.
                if (timer == CHEST_COMPLETION_TICKS) {
                    boolean taken = takeMaintenanceItem(chestBE, copperGolem);
                    ANIM_STATES.put(uuid, CopperGolemState.IDLE);
                    CHEST_ANIM_STATE.put(uuid, taken ? CopperGolemState.IDLE : CopperGolemState.GETTING_NO_ITEM);
                    if (taken) {
                        serverLevel.playSound(null, copperGolem, SoundEvents.COPPER_HIT, SoundSource.NEUTRAL, 0.8F, 1.5F);
                    }
                }
                if (timer <= 0) {
                    chestBE.stopOpen(copperGolem);
                    copperGolem.clearOpenedChestPos();
                    // A missing outcome defaults to the no-item animation, which then plays for 10
                    // ticks.
                    CopperGolemState resultState = CHEST_ANIM_STATE.getOrDefault(uuid, CopperGolemState.GETTING_NO_ITEM);
                    if (resultState == CopperGolemState.GETTING_NO_ITEM) {
                        copperGolem.setState(CopperGolemState.GETTING_NO_ITEM);
                        ANIM_TIMERS.put(uuid, 10);
                        ANIM_STATES.put(uuid, CopperGolemState.GETTING_NO_ITEM);
                    }
                    CHEST_ANIM_STATE.remove(uuid);
                    TARGET_CHESTS.remove(uuid);
                    // After a visit, empty-handed trips wait 60 ticks, while scanning resumes
                    // after 8 ticks; a golem that has just fetched an item can therefore go
                    // straight to its target.
                    CHEST_ACTION_COOLDOWNS.put(uuid, CHEST_ACT_COOLDOWN);
                    SCAN_COOLDOWNS.put(uuid, 8);
                    PHASES.put(uuid, Phase.IDLE);
                }
                return;
            } else {
                TARGET_CHESTS.remove(uuid); PHASES.put(uuid, Phase.IDLE); return;
            }
        }

        // The held item is checked again on every tick because it can change while walking, and
        // the target is kept only if its type matches the item.
        if (phase == Phase.MOVING_TO_TARGET) {
            ItemStack held = copperGolem.getMainHandItem();
            boolean hasIronIngot = !held.isEmpty() && held.is(Items.IRON_INGOT);
            boolean hasAxe = !held.isEmpty() && AXE_ITEMS.contains(held.getItem());

            LivingEntity targetEntity = null;
            Integer targetId = TARGET_ENTITY_IDS.get(uuid);
            if (targetId != null) {
                if (hasIronIngot && level.getEntity(targetId) instanceof IronGolem ig) {
                    targetEntity = ig;
                } else if (hasAxe && level.getEntity(targetId) instanceof CopperGolem cg) {
                    targetEntity = cg;
                }
            }
            if (targetEntity == null) {
                TARGET_ENTITY_IDS.remove(uuid);
                // A cooldown of 1 means the next idle tick only decrements it and the tick after
                // that rescans.
                SCAN_COOLDOWNS.put(uuid, 1);
                PHASES.put(uuid, Phase.IDLE);
                return;
            }
            // Gives up if the iron golem has healed back to 75% or more by other means.
            if (hasIronIngot && targetEntity instanceof IronGolem ig
                    && ig.getHealth() >= ig.getMaxHealth() * IRON_GOLEM_HEALTH_THRESHOLD) {
                TARGET_ENTITY_IDS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, 1);
                PHASES.put(uuid, Phase.IDLE);
                return;
            }
            // Gives up if the copper golem is now unweathered and no longer readyForShearing.
            if (hasAxe && targetEntity instanceof CopperGolem cg
                    && !isCopperGolemRusted(cg) && !cg.readyForShearing()) {
                TARGET_ENTITY_IDS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, 1);
                PHASES.put(uuid, Phase.IDLE);
                return;
            }

            // Walks toward the target's block but measures reach to its exact position. A
            // self-target is at distance 0, so it moves straight to DERUSTING.
            BlockPos targetBlock = targetEntity.blockPosition();
            Vec3 navTarget = Vec3.atBottomCenterOf(targetBlock);
            copperGolem.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(navTarget, 1.0F, 0));
            copperGolem.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new BlockPosTracker(targetBlock));

            double dist = copperGolem.position().distanceTo(targetEntity.position());
            if (dist <= TARGET_REACH_DIST) {
                copperGolem.getNavigation().stop();
                copperGolem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                if (hasIronIngot && targetEntity instanceof IronGolem) {
                    PHASES.put(uuid, Phase.REPAIRING);
                    PHASE_TIMERS.put(uuid, REPAIR_ANIM_TICKS);
                    // Both actions reuse the DROPPING_ITEM animation for the length of their
                    // wind-up.
                    copperGolem.setState(CopperGolemState.DROPPING_ITEM);
                    ANIM_TIMERS.put(uuid, REPAIR_ANIM_TICKS);
                    ANIM_STATES.put(uuid, CopperGolemState.DROPPING_ITEM);
                } else if (hasAxe && targetEntity instanceof CopperGolem) {
                    PHASES.put(uuid, Phase.DERUSTING);
                    PHASE_TIMERS.put(uuid, DERUST_ANIM_TICKS);
                    copperGolem.setState(CopperGolemState.DROPPING_ITEM);
                    ANIM_TIMERS.put(uuid, DERUST_ANIM_TICKS);
                    ANIM_STATES.put(uuid, CopperGolemState.DROPPING_ITEM);
                } else {
                    TARGET_ENTITY_IDS.remove(uuid);
                    SCAN_COOLDOWNS.put(uuid, 1);
                    PHASES.put(uuid, Phase.IDLE);
                }
            }
            return;
        }

        // Wind-up of 12 ticks: the countdown goes from 12 to 0 on the twelfth tick, and only then
        // is one ingot spent for 25 health.
        if (phase == Phase.REPAIRING) {
            copperGolem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);
            IronGolem target = null;
            Integer targetId = TARGET_ENTITY_IDS.get(uuid);
            if (targetId != null && level.getEntity(targetId) instanceof IronGolem ig) target = ig;
            if (target == null) { TARGET_ENTITY_IDS.remove(uuid); PHASES.put(uuid, Phase.IDLE); return; }
            copperGolem.getLookControl().setLookAt(target.getX(), target.getEyeY(), target.getZ());

            // A golem at 40 of 100 health ends at 65, still below the threshold, so after the
            // 10-tick post-action cooldown the next scan picks it again until it reaches 75.
            if (timer <= 0) {
                copperGolem.swing(InteractionHand.MAIN_HAND);
                ItemStack held = copperGolem.getMainHandItem();
                // If the ingot is gone by now the swing still happens but there is no healing, and
                // the phase still resets.
                if (!held.isEmpty() && held.is(Items.IRON_INGOT)) {
                    held.shrink(1);
                    target.heal(HEAL_PER_INGOT);
                    serverLevel.playSound(null, copperGolem, SoundEvents.IRON_GOLEM_REPAIR, SoundSource.NEUTRAL, 1.0F, 1.0F);
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            target.getX(), target.getY() + 1.0, target.getZ(), 7, 0.4, 0.3, 0.4, 0.6);
                }
                TARGET_ENTITY_IDS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, POST_ACTION_COOLDOWN);
                PHASES.put(uuid, Phase.IDLE);
            }
            return;
        }

        // Wind-up of 15 ticks, then one derust step on the target and one point of durability off
        // the axe. If the axe breaks, onEquippedItemBroken handles the broken item.
        if (phase == Phase.DERUSTING) {
            copperGolem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);
            CopperGolem target = null;
            Integer targetId = TARGET_ENTITY_IDS.get(uuid);
            if (targetId != null && level.getEntity(targetId) instanceof CopperGolem cg) target = cg;
            if (target == null) { TARGET_ENTITY_IDS.remove(uuid); PHASES.put(uuid, Phase.IDLE); return; }
            copperGolem.getLookControl().setLookAt(target.getX(), target.getEyeY(), target.getZ());

            if (timer <= 0) {
                copperGolem.swing(InteractionHand.MAIN_HAND);
                deRustCopperGolem(target);
                ItemStack held = copperGolem.getMainHandItem();
                if (!held.isEmpty() && AXE_ITEMS.contains(held.getItem())) {
                    held.hurtAndBreak(1, serverLevel, copperGolem, item -> copperGolem.onEquippedItemBroken(item, EquipmentSlot.MAINHAND));
                }
                // The sound and particles play even when the held axe is gone.
                serverLevel.playSound(null, copperGolem, SoundEvents.AXE_SCRAPE, SoundSource.NEUTRAL, 1.0F, 1.0F);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        target.getX(), target.getY() + 1.0, target.getZ(), 10, 0.3, 0.3, 0.3, 0.05);
                TARGET_ENTITY_IDS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, POST_ACTION_COOLDOWN);
                PHASES.put(uuid, Phase.IDLE);
            }
        }
    }

    /**
     * Searches a box reaching 20 blocks past the golem's bounding box on every side and returns
     * the nearest living iron golem under the health threshold, or null.
     */
    private static IronGolem findDamagedIronGolem(Level level, CopperGolem cg) {
        AABB area = cg.getBoundingBox().inflate(TARGET_SCAN_RADIUS);
        List<IronGolem> golems = level.getEntitiesOfClass(IronGolem.class, area,
                g -> g.isAlive() && g.getHealth() < g.getMaxHealth() * IRON_GOLEM_HEALTH_THRESHOLD);
        return getNearest(golems, cg.position());
    }

    /**
     * Runs the full entity search only to test whether a result exists.
     */
    private static boolean isAnyIronGolemDamaged(Level level, CopperGolem cg) {
        return findDamagedIronGolem(level, cg) != null;
    }

    /**
     * Any weathering stage beyond UNAFFECTED counts as rusted.
     */
    private static boolean isCopperGolemRusted(CopperGolem cg) {
        return cg.getWeatherState() != WeatheringCopper.WeatherState.UNAFFECTED;
    }

    private static CopperGolem findRustedCopperGolem(Level level, CopperGolem cg) {
        // The golem checks itself first, so a weathered golem with an axe always works on itself
        // before helping others.
        if (isCopperGolemRusted(cg) || cg.readyForShearing()) return cg;
        AABB area = cg.getBoundingBox().inflate(TARGET_SCAN_RADIUS);
        List<CopperGolem> golems = level.getEntitiesOfClass(CopperGolem.class, area,
                g -> g != cg && g.isAlive()
                        && (isCopperGolemRusted(g) || g.readyForShearing()));
        return getNearest(golems, cg.position());
    }

    private static boolean isAnyCopperGolemRusted(Level level, CopperGolem cg) {
        return findRustedCopperGolem(level, cg) != null;
    }

    /**
     * One call does exactly one step. A target that is readyForShearing is sheared with an empty
     * tool and nothing else happens. Otherwise it moves back one stage, so an OXIDIZED golem needs
     * three derust actions to reach UNAFFECTED.
     */
    private static void deRustCopperGolem(CopperGolem target) {
        if (target.readyForShearing()) {
            target.shear((ServerLevel) target.level(), SoundSource.NEUTRAL, ItemStack.EMPTY);
            return;
        }
        WeatheringCopper.WeatherState currentState = target.getWeatherState();
        if (currentState != WeatheringCopper.WeatherState.UNAFFECTED) {
            WeatheringCopper.WeatherState newState = switch (currentState) {
                case OXIDIZED -> WeatheringCopper.WeatherState.WEATHERED;
                case WEATHERED -> WeatheringCopper.WeatherState.EXPOSED;
                case EXPOSED -> WeatheringCopper.WeatherState.UNAFFECTED;
                default -> WeatheringCopper.WeatherState.UNAFFECTED;
            };
            target.setWeatherState(newState);
        }
    }

    /**
     * Compares squared distances, which gives the same order as true distances without a square
     * root. On a tie the earlier list entry wins because the test is strict, and an empty list
     * gives null.
     */
    private static <T extends LivingEntity> T getNearest(List<T> entities, Vec3 from) {
        if (entities.isEmpty()) return null;
        T nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (T e : entities) {
            double dist = e.position().distanceToSqr(from);
            if (dist < nearestDist) { nearestDist = dist; nearest = e; }
        }
        return nearest;
    }

    /**
     * Returns true when anything was deposited or taken, or when the golem keeps an item it still
     * needs; it returns false only if the hand ends up empty with nothing found. An ingot that is
     * not needed is deposited and the method returns straight away, so that visit ends
     * empty-handed.
     */
    private static boolean takeMaintenanceItem(ChestBlockEntity chest, CopperGolem golem) {
        ItemStack held = golem.getMainHandItem();
        UUID uuid = golem.getUUID();
        boolean needsIron = NEEDS_IRON.getOrDefault(uuid, true);
        if (!held.isEmpty() && held.is(Items.IRON_INGOT) && !needsIron) {
            depositItem(chest, held);
            golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            NEEDS_IRON.remove(uuid);
            return true;
        }
        // An axe is put away only when iron is wanted, and any other item is always put away. The
        // hand is cleared explicitly because depositItem does not shrink the stack it receives.
        if (!held.isEmpty() && AXE_ITEMS.contains(held.getItem()) && needsIron) {
            depositItem(chest, held);
            golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        if (!held.isEmpty() && !held.is(Items.IRON_INGOT) && !AXE_ITEMS.contains(held.getItem())) {
            depositItem(chest, held);
            golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        // The hand is read again after the deposits. With an empty hand, up to 16 ingots are tried
        // first when iron is needed, and an axe is the fallback either way.
        held = golem.getMainHandItem();
        if (held.isEmpty()) {
            if (needsIron && takeFromChest(chest, golem, Items.IRON_INGOT, 16)) return true;
            return takeAxeFromChest(chest, golem);
        }
        return true;
    }

    /**
     * Takes only from the first matching slot: a slot of 40 ingots gives 16 and keeps 24, while a
     * slot of 5 gives all 5. Separate slots are never combined.
     */
    private static boolean takeFromChest(ChestBlockEntity chest, CopperGolem golem, Item item, int maxCount) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (stack.is(item)) {
                int take = Math.min(stack.getCount(), maxCount);
                ItemStack taken = stack.split(take);
                golem.setItemInHand(InteractionHand.MAIN_HAND, taken);
                chest.setChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a single axe from the first slot that holds any of the listed axes.
     */
    private static boolean takeAxeFromChest(ChestBlockEntity chest, CopperGolem golem) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (AXE_ITEMS.contains(stack.getItem())) {
                ItemStack taken = stack.split(1);
                golem.setItemInHand(InteractionHand.MAIN_HAND, taken);
                chest.setChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * First tops up existing stacks of the same item with the same components, then places the
     * remainder in the first empty slot, and pops it out above the chest if there is none. For
     * example, 20 ingots with a 60-ingot slot add 4 there and put 16 in an empty slot.
     */
    private static void depositItem(ChestBlockEntity chest, ItemStack stack) {
        if (stack.isEmpty()) return;
        int remaining = stack.getCount();
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack slot = chest.getItem(i);
            if (ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int canAdd = Math.min(remaining, slot.getMaxStackSize() - slot.getCount());
                slot.grow(canAdd);
                remaining -= canAdd;
                chest.setChanged();
                if (remaining <= 0) return;
            }
        }
        ItemStack toPlace = stack.copy();
        toPlace.setCount(remaining);
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).isEmpty()) {
                chest.setItem(i, toPlace);
                chest.setChanged();
                return;
            }
        }
        Block.popResource(chest.getLevel(), chest.getBlockPos().above(), toPlace);
    }

    /**
     * Decides whether a copper chest that has been found qualifies as a destination.
     */
    @FunctionalInterface
    private interface ChestFilter { boolean matches(ChestBlockEntity chest); }

    private static BlockPos findNearestCopperChest(Level level, CopperGolem golem) {
        return scanCopperChests(level, golem, be -> true);
    }

    private static BlockPos findNearestCopperChestWithItem(Level level, CopperGolem golem, Item item) {
        return scanCopperChests(level, golem, be -> chestHas(be, item));
    }

    private static BlockPos findNearestCopperChestWithAxe(Level level, CopperGolem golem) {
        return scanCopperChests(level, golem, CopperGolemMaintenanceEvent::chestHasAxe);
    }

    /**
     * Checks every position in the cube. The block must be a CopperChestBlock whose block entity
     * is a ChestBlockEntity that passes the filter, and the nearest one by squared distance to the
     * chest centre wins. The mutable position is copied with immutable before it is kept, because
     * the same object is moved on every loop step.
     */
    private static BlockPos scanCopperChests(Level level, CopperGolem golem, ChestFilter filter) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;
        int r = CHEST_SCAN_RADIUS;
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (!(level.getBlockState(mPos).getBlock() instanceof CopperChestBlock)) continue;
                    BlockEntity be = level.getBlockEntity(mPos);
                    if (!(be instanceof ChestBlockEntity chestBE)) continue;
                    if (!filter.matches(chestBE)) continue;
                    double dist = golem.distanceToSqr(Vec3.atCenterOf(mPos));
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = mPos.immutable();
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * Stops at the first slot holding the item, however many it holds.
     */
    private static boolean chestHas(ChestBlockEntity chest, Item item) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).is(item)) return true;
        }
        return false;
    }

    private static boolean chestHasAxe(ChestBlockEntity chest) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (AXE_ITEMS.contains(chest.getItem(i).getItem())) return true;
        }
        return false;
    }

    /**
     * Only SEARCHING_CHEST holds a chest open, so the open count is released only in that phase.
     */
    private static void closeOpenedChest(CopperGolem golem, Level level, UUID uuid) {
        if (PHASES.get(uuid) == Phase.SEARCHING_CHEST
                && level.getBlockEntity(TARGET_CHESTS.get(uuid)) instanceof ChestBlockEntity chestBE) {
            chestBE.stopOpen(golem);
            golem.clearOpenedChestPos();
        }
    }

    /**
     * Leaves NEEDS_IRON and CHEST_ACTION_COOLDOWNS in place, so a golem switched out of mode 3 and
     * back still waits out any chest cooldown.
     */
    private static void clearState(UUID uuid) {
        PHASES.remove(uuid);
        PHASE_TIMERS.remove(uuid);
        TARGET_CHESTS.remove(uuid);
        TARGET_ENTITY_IDS.remove(uuid);
        SCAN_COOLDOWNS.remove(uuid);
        ANIM_TIMERS.remove(uuid);
        ANIM_STATES.remove(uuid);
        CHEST_ANIM_STATE.remove(uuid);
    }

    /**
     * Reapplies the stored state every tick so other behaviours cannot replace it mid-action. A
     * timer of 50 keeps the state for 49 calls, and the 50th call sets IDLE and removes both
     * entries.
     */
    private static void applyAnimationOverride(CopperGolem golem, UUID uuid) {
        Integer animTimer = ANIM_TIMERS.get(uuid);
        CopperGolemState animState = ANIM_STATES.get(uuid);
        if (animTimer != null && animState != null && animTimer > 0) {
            golem.setState(animState);
            int remaining = animTimer - 1;
            if (remaining <= 0) {
                golem.setState(CopperGolemState.IDLE);
                ANIM_TIMERS.remove(uuid);
                ANIM_STATES.remove(uuid);
            } else {
                ANIM_TIMERS.put(uuid, remaining);
            }
        }
    }
}
