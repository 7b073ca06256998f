/*
 * Runs each server tick for every copper golem whose attached mode value is 1 and makes it farm
 * the farmland around it: it harvests mature crops, collects crop drops, plants seeds, waters or
 * bone-meals growing crops, and swaps items with nearby copper chests. Per-golem progress lives in
 * static maps keyed by the golem's UUID, and onEntityTick runs one phase branch per tick. The IDLE
 * branch picks the next job by a fixed priority and moves to MOVING_TO_CHEST or MOVING_TO_TARGET.
 * Arrival moves into a timed phase that counts down, changes the world, and returns to IDLE with a
 * shortened scan cooldown. Animation states are stored with a timer that applyAnimationOverride
 * reapplies each tick; leaving mode 1 closes any chest the golem opened and wipes its entries.
 */
package com.elrono.elrono.event.entity;

import com.elrono.elrono.component.ModAttachments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CopperChestBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Registered on the event bus under the mod id "elrono"; the only annotated handler is the static
 * onEntityTick.
 */
@EventBusSubscriber(modid = "elrono")
public class CopperGolemFarmingEvent {

    /**
     * States of the per-golem machine. The chest route runs MOVING_TO_CHEST, then SEARCHING_CHEST,
     * then IDLE. The field route runs MOVING_TO_TARGET, then one of the four timed action phases,
     * then IDLE, or goes straight back to IDLE when no action fits on arrival.
     */
    private enum FarmingPhase {
        IDLE,
        MOVING_TO_CHEST,
        SEARCHING_CHEST,
        MOVING_TO_TARGET,
        PLANTING,
        WATERING,
        BONEMEALING,
        HARVESTING
    }

    /**
     * Current phase per golem; a missing entry is read as IDLE. Entries leave this map only
     * through clearState, so a golem that stays in mode 1 keeps one.
     */
    private static final Map<UUID, FarmingPhase> PHASES = new HashMap<>();

    /**
     * Countdown for SEARCHING_CHEST and the action phases. Each tick decrements before it tests,
     * so a phase entered with 12 fires on its 12th tick.
     */
    private static final Map<UUID, Integer> PHASE_TIMERS = new HashMap<>();

    /**
     * Chest picked in IDLE. It is removed when the chest exchange ends, when the block entity is
     * no longer a chest, or by clearState.
     */
    private static final Map<UUID, BlockPos> TARGET_CHESTS = new HashMap<>();

    /**
     * Block the golem walks to for an action: an air block above farmland, a crop, or the block
     * position of a dropped item.
     */
    private static final Map<UUID, BlockPos> TARGET_POSITIONS = new HashMap<>();

    /**
     * Idle ticks left before the next decision scan. Each scan sets it to SCAN_INTERVAL, and
     * finishing an action sets it shorter.
     */
    private static final Map<UUID, Integer> SCAN_COOLDOWNS = new HashMap<>();

    /**
     * Ticks until watering is allowed again. It only counts down on IDLE ticks, so time spent
     * walking or acting does not reduce it.
     */
    private static final Map<UUID, Integer> WATER_COOLDOWNS = new HashMap<>();

    /**
     * Paired timer and state read by applyAnimationOverride. Both entries must exist for the state
     * to be reapplied.
     */
    private static final Map<UUID, Integer> ANIM_TIMERS = new HashMap<>();
    private static final Map<UUID, CopperGolemState> ANIM_STATES = new HashMap<>();

    /**
     * Set in IDLE before some chest trips. With an empty hand, takeRelevantItem then tries bone
     * meal and water before seeds.
     */
    private static final Map<UUID, Boolean> NEEDS_GROWTH_ITEM = new HashMap<>();

    /**
     * Marks a chest trip whose only job is to empty the hand so drops can be collected;
     * takeRelevantItem reads and removes it.
     */
    private static final Map<UUID, Boolean> CLEARING_HAND = new HashMap<>();

    /**
     * Result of the chest exchange at its midpoint: IDLE when an item moved, GETTING_NO_ITEM when
     * nothing did. It is read and removed when the chest closes.
     */
    private static final Map<UUID, CopperGolemState> CHEST_ANIM_STATE = new HashMap<>();

    /**
     * Idle ticks between full decision scans. Tracing the countdown shows scans land 21 ticks
     * apart, because the tick that reads 0 performs the scan.
     */
    private static final int SCAN_INTERVAL = 20;

    /**
     * Half-width of every block scan. Chest searches cover a 33×33×33 cube (35,937 positions);
     * farmland scans cover 33×33 columns over only 7 layers (y −3 to +3).
     */
    private static final int CHEST_SCAN_RADIUS = 16;

    /**
     * Largest distance from the golem's position to the chest's bottom centre that counts as
     * arrived.
     */
    private static final double CHEST_REACH_DIST = 1.5;

    /**
     * Largest distance from the golem's position to the walk goal's block centre that counts as
     * arrived at a field target.
     */
    private static final double FARMLAND_REACH_DIST = 0.8;

    /**
     * Short cooldown after an action. With 1, the next scan runs on the second idle tick; chest
     * trips use eight times this value.
     */
    private static final int QUICK_SCAN_INTERVAL = 1;

    /**
     * The chest visit lasts SEARCH_CHEST_TICKS plus CHEST_COMPLETION_TICKS, 50 ticks in all. The
     * item exchange happens when 10 of them remain.
     */
    private static final int SEARCH_CHEST_TICKS = 40;

    private static final int CHEST_COMPLETION_TICKS = 10;

    /**
     * Lengths of the four action phases. Each is also used as the animation timer for that phase.
     */
    private static final int PLANT_ANIM_TICKS = 12;

    private static final int WATER_ANIM_TICKS = 15;

    private static final int HARVEST_ANIM_TICKS = 10;

    private static final int BONEMEAL_ANIM_TICKS = 12;

    /**
     * Idle ticks that must pass after a watering that took effect before the golem waters again.
     */
    private static final int WATER_COOLDOWN_TICKS = 100;

    /**
     * Cap on items taken from a chest stack and on crop drops gathered into the hand.
     */
    private static final int MAX_PICKUP_STACK = 16;

    /**
     * Each side of the harvested block's 1-block box grows by this amount, giving an 11-block-wide
     * cube for drop pickup.
     */
    private static final int PICKUP_SCAN_RADIUS = 5;

    /**
     * Items that getCropBlockForSeed can turn into a crop block. Carrot and potato appear here and
     * in isHarvestedCrop.
     */
    private static final Set<Item> SEED_ITEMS = Set.of(
        Items.WHEAT_SEEDS,
        Items.BEETROOT_SEEDS,
        Items.CARROT,
        Items.POTATO,
        Items.TORCHFLOWER_SEEDS,
        Items.PITCHER_POD
    );

    /**
     * Items that make a chest worth visiting when empty farmland needs work: every seed plus the
     * water bucket and bone meal.
     */
    private static final Set<Item> RELEVANT_ITEMS = new HashSet<>();
    static {
        RELEVANT_ITEMS.addAll(SEED_ITEMS);
        RELEVANT_ITEMS.add(Items.WATER_BUCKET);
        RELEVANT_ITEMS.add(Items.BONE_MEAL);
    }

    /**
     * The only item types collected as drops or treated as a harvest load in the hand.
     */
    private static boolean isHarvestedCrop(Item item) {
        return item == Items.WHEAT || item == Items.BEETROOT
            || item == Items.CARROT || item == Items.POTATO;
    }

    // Carrots and potatoes are both a harvest product and a plantable seed.
    private static boolean isDualPurposeItem(Item item) {
        return item == Items.CARROT || item == Items.POTATO;
    }

    /**
     * Called after each entity tick. It filters to server-side copper golems and runs one phase
     * branch per call.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof CopperGolem golem)) return;

        Level level = golem.level();
        // Client copies return here, which also guarantees the ServerLevel cast on the next line.
        if (level.isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) level;
        UUID uuid = golem.getUUID();

        // Reads the integer attached to the golem; every value other than 1 switches farming off.
        int mode = golem.getData(ModAttachments.COPPER_GOLEM_MODE.get());

        // On leaving farming mode during a chest visit, the chest opened in SEARCHING_CHEST is
        // closed first. clearState then removes every entry for this golem, so re-entering mode 1
        // starts from IDLE.
        if (mode != 1) {
            if (PHASES.get(uuid) == FarmingPhase.SEARCHING_CHEST
                    && level.getBlockEntity(TARGET_CHESTS.get(uuid)) instanceof ChestBlockEntity chestBE) {
                chestBE.stopOpen(golem);
                golem.clearOpenedChestPos();
            }
            clearState(uuid);
            return;
        }

        // Keep the vanilla item-transport behaviour from kicking in while farming.
        golem.getBrain().setMemory(MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS, 100);

        // While the golem is hurt the override is skipped and its timer does not count down, so
        // the animation resumes afterwards.
        if (golem.hurtTime <= 0) {
            applyAnimationOverride(golem, uuid);
        }

        FarmingPhase phase = PHASES.getOrDefault(uuid, FarmingPhase.IDLE);
        ItemStack heldItem = golem.getMainHandItem();

        // The IDLE decision runs in this priority order, and the first branch that finds work
        // returns: collect drops; use bone meal; use water; harvest; plant; swap seeds for a
        // growth item; unload crops; fetch anything relevant for empty farmland; fetch a growth
        // item with an empty hand.
        if (phase == FarmingPhase.IDLE) {
            // waterCd keeps the value read before this decrement, so a cooldown of 1 becomes 0
            // here but still blocks watering until the next scan.
            int waterCd = WATER_COOLDOWNS.getOrDefault(uuid, 0);
            if (waterCd > 0) {
                WATER_COOLDOWNS.put(uuid, waterCd - 1);
            }

            int scanCd = SCAN_COOLDOWNS.getOrDefault(uuid, 0);
            if (scanCd > 0) {
                SCAN_COOLDOWNS.put(uuid, scanCd - 1);
                return;
            }
            // The cooldown is reset before scanning, so every outcome below waits SCAN_INTERVAL
            // again, including no work found.
            SCAN_COOLDOWNS.put(uuid, SCAN_INTERVAL);

            // A carrot or potato in hand sets both hasSeeds and handHasHarvestItems.
            boolean hasSeeds = !heldItem.isEmpty() && isSeedItem(heldItem.getItem());
            boolean hasWaterBucket = !heldItem.isEmpty() && heldItem.getItem() == Items.WATER_BUCKET;
            boolean hasBonemeal = !heldItem.isEmpty() && heldItem.getItem() == Items.BONE_MEAL;
            boolean handHasHarvestItems = !heldItem.isEmpty() && isHarvestedCrop(heldItem.getItem());

            // Nearest live item entity of a harvest-crop type within 9 blocks of the golem's
            // bounding box, as a block position.
            BlockPos nearbyDrops = findNearbyHarvestDrops(level, golem);
            if (nearbyDrops != null) {
                boolean canPickup;
                // The golem can collect when its hand is empty, or when it holds fewer than 16 of
                // a harvest crop and a drop of that same type lies nearby. Holding bone meal, or
                // 16 wheat, sends it to a chest to empty its hand.
                if (heldItem.isEmpty()) {
                    canPickup = true;
                } else if (isHarvestedCrop(heldItem.getItem()) && heldItem.getCount() < MAX_PICKUP_STACK) {
                    canPickup = nearbyDropsContainType(level, golem, heldItem.getItem());
                } else {
                    canPickup = false;
                }

                if (canPickup) {
                    TARGET_POSITIONS.put(uuid, nearbyDrops);
                    PHASES.put(uuid, FarmingPhase.MOVING_TO_TARGET);
                    return;
                } else {
                    // The flag is set before the chest search and removed again if no chest
                    // exists, so it never carries over to an unrelated trip.
                    CLEARING_HAND.put(uuid, true);
                    BlockPos chestPos = findNearestCopperChest(level, golem);
                    if (chestPos != null) {
                        TARGET_CHESTS.put(uuid, chestPos);
                        PHASES.put(uuid, FarmingPhase.MOVING_TO_CHEST);
                        return;
                    }
                    CLEARING_HAND.remove(uuid);
                }
            }

            // Bone meal goes to the nearest growing crop.
            if (hasBonemeal) {
                BlockPos bonemealTarget = findGrowingCrop(level, golem);
                if (bonemealTarget != null) {
                    TARGET_POSITIONS.put(uuid, bonemealTarget);
                    PHASES.put(uuid, FarmingPhase.MOVING_TO_TARGET);
                    return;
                }
            }

            // Water goes to a randomly chosen growing crop instead of the nearest one, and only
            // when the cooldown read at the start of this tick was zero.
            if (hasWaterBucket && waterCd <= 0) {
                BlockPos waterTarget = findRandomGrowingCrop(level, golem);
                if (waterTarget != null) {
                    TARGET_POSITIONS.put(uuid, waterTarget);
                    PHASES.put(uuid, FarmingPhase.MOVING_TO_TARGET);
                    return;
                }
            }

            BlockPos harvestTarget;
            // With carrots or potatoes in hand, a mature crop of that same kind is chosen first,
            // so its drops match the hand; otherwise any nearest mature crop is chosen.
            if (hasSeeds && isDualPurposeItem(heldItem.getItem())) {
                harvestTarget = findFullyGrownCrop(level, golem, heldItem.getItem());
            } else {
                harvestTarget = findFullyGrownCrop(level, golem);
            }
            if (harvestTarget != null) {
                TARGET_POSITIONS.put(uuid, harvestTarget);
                PHASES.put(uuid, FarmingPhase.MOVING_TO_TARGET);
                return;
            }

            // Seeds are planted on the nearest farmland whose block above is air.
            if (hasSeeds) {
                BlockPos farmland = findEmptyFarmland(level, golem);
                if (farmland != null) {
                    TARGET_POSITIONS.put(uuid, farmland);
                    PHASES.put(uuid, FarmingPhase.MOVING_TO_TARGET);
                    return;
                }
            }

            // Seeds are held, no farmland is free, and crops are still growing. The golem heads to
            // a chest with bone meal or water, where takeRelevantItem trades the seeds for one.
            if (hasSeeds) {
                BlockPos growingCheck = findGrowingCrop(level, golem);
                if (growingCheck != null) {
                    NEEDS_GROWTH_ITEM.put(uuid, true);
                    BlockPos chestPos = findNearestCopperChestWithGrowthItem(level, golem);
                    if (chestPos != null) {
                        TARGET_CHESTS.put(uuid, chestPos);
                        PHASES.put(uuid, FarmingPhase.MOVING_TO_CHEST);
                        return;
                    }
                }
            }

            // Wheat or beetroot is always taken to the nearest chest. Carrots and potatoes are
            // kept while any farmland is free or any crop exists, because they can still be
            // planted. The return skips every later step either way.
            if (handHasHarvestItems) {
                boolean isDual = isDualPurposeItem(heldItem.getItem());
                if (isDual) {
                    boolean hasEmpty = findEmptyFarmland(level, golem) != null;
                    boolean hasGrowing = findGrowingCrop(level, golem) != null;
                    boolean hasMature = findFullyGrownCrop(level, golem) != null;

                    if (!hasEmpty && !hasGrowing && !hasMature) {
                        BlockPos chestPos = findNearestCopperChest(level, golem);
                        if (chestPos != null) {
                            TARGET_CHESTS.put(uuid, chestPos);
                            PHASES.put(uuid, FarmingPhase.MOVING_TO_CHEST);
                        }
                    }
                } else {
                    BlockPos chestPos = findNearestCopperChest(level, golem);
                    if (chestPos != null) {
                        TARGET_CHESTS.put(uuid, chestPos);
                        PHASES.put(uuid, FarmingPhase.MOVING_TO_CHEST);
                    }
                }
                return;
            }

            // Reached only with a hand that holds no harvest crop. If seeds are held, no farmland
            // is free, so this branch serves an empty hand or a held bone meal or water bucket.
            // The false flag makes an empty hand take seeds first.
            BlockPos emptyFarmlandCheck = findEmptyFarmland(level, golem);
            if (emptyFarmlandCheck != null) {
                NEEDS_GROWTH_ITEM.put(uuid, false);
                BlockPos chestPos = findNearestCopperChestWithRelevantItem(level, golem);
                if (chestPos != null) {
                    TARGET_CHESTS.put(uuid, chestPos);
                    PHASES.put(uuid, FarmingPhase.MOVING_TO_CHEST);
                }
                // This returns even when no chest was found, so the last step runs only when no
                // farmland is free.
                return;
            }

            if (heldItem.isEmpty()) {
                NEEDS_GROWTH_ITEM.put(uuid, true);
                BlockPos chestPos = findNearestCopperChestWithGrowthItem(level, golem);
                if (chestPos != null) {
                    TARGET_CHESTS.put(uuid, chestPos);
                    PHASES.put(uuid, FarmingPhase.MOVING_TO_CHEST);
                }
            }
        }

        else if (phase == FarmingPhase.MOVING_TO_CHEST) {
            // The walk and look targets are re-sent every tick until the golem arrives.
            BlockPos chestPos = TARGET_CHESTS.get(uuid);
            if (chestPos == null) {
                PHASES.put(uuid, FarmingPhase.IDLE);
                return;
            }

            // If the chest disappears while the golem is walking, the trip is dropped and the next
            // idle scan may choose another chest.
            if (!(level.getBlockEntity(chestPos) instanceof ChestBlockEntity)) {
                TARGET_CHESTS.remove(uuid);
                PHASES.put(uuid, FarmingPhase.IDLE);
                return;
            }

            Vec3 target = Vec3.atBottomCenterOf(chestPos);
            golem.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(target, 1.0f, 0));
            golem.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new BlockPosTracker(chestPos));

            // Arrival is measured from the golem's feet position to the chest's bottom centre.
            if (golem.position().distanceTo(target) <= CHEST_REACH_DIST) {
                golem.getNavigation().stop();
                golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

                PHASES.put(uuid, FarmingPhase.SEARCHING_CHEST);
                // The phase timer and the animation timer both start at 50, so the chest animation
                // covers the whole visit.
                int totalChestTicks = SEARCH_CHEST_TICKS + CHEST_COMPLETION_TICKS;
                PHASE_TIMERS.put(uuid, totalChestTicks);

                // The animation only reflects whether the hand holds something. What actually
                // moves is decided later by takeRelevantItem.
                boolean isDepositing = !golem.getMainHandItem().isEmpty();
                CopperGolemState chestState = isDepositing
                    ? CopperGolemState.DROPPING_ITEM
                    : CopperGolemState.GETTING_ITEM;
                golem.setState(chestState);
                ANIM_TIMERS.put(uuid, totalChestTicks);
                ANIM_STATES.put(uuid, chestState);

                golem.swing(InteractionHand.MAIN_HAND);
            }
        }

        else if (phase == FarmingPhase.SEARCHING_CHEST) {
            // Each tick of a timed phase drops the walk target, so the golem has no destination
            // while the action plays.
            golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

            // The first tick here reads 49. Milestones follow: open at 49, sound at 41, swing at
            // 25, exchange at 10, close at 0, which spans 50 ticks.
            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);

            BlockPos chestPos = TARGET_CHESTS.get(uuid);
            if (chestPos == null) {
                PHASES.put(uuid, FarmingPhase.IDLE);
                return;
            }

            BlockEntity be = level.getBlockEntity(chestPos);
            if (!(be instanceof ChestBlockEntity chestBE)) {
                TARGET_CHESTS.remove(uuid);
                PHASES.put(uuid, FarmingPhase.IDLE);
                return;
            }

            Vec3 center = Vec3.atCenterOf(chestPos);
            golem.getLookControl().setLookAt(center.x, center.y, center.z);

            int totalTicks = SEARCH_CHEST_TICKS + CHEST_COMPLETION_TICKS;

            // The chest is opened once, on the first tick of the visit, and the golem records its
            // position. The close at timer 0 or in the mode-off path matches this.
            if (timer == totalTicks - 1) {
                chestBE.startOpen(golem);
                golem.setOpenedChestPos(chestPos);
            }

            if (timer == totalTicks - 9) {
                golem.playSound(SoundEvents.COPPER_GOLEM_ITEM_GET);
            }

            if (timer == totalTicks / 2) {
                golem.swing(InteractionHand.MAIN_HAND);
            }

            // The exchange happens with 10 ticks still left, so the chest stays open for
            // CHEST_COMPLETION_TICKS after the items move.
            if (timer == CHEST_COMPLETION_TICKS) {
                boolean taken = takeRelevantItem(chestBE, golem);
                // Only the state changes here; the animation timer keeps running, so the override
                // shows IDLE for the rest of the visit.
                ANIM_STATES.put(uuid, CopperGolemState.IDLE);
                CHEST_ANIM_STATE.put(uuid, taken ? CopperGolemState.IDLE : CopperGolemState.GETTING_NO_ITEM);
                if (taken) {
                    serverLevel.playSound(null, golem,
                        SoundEvents.COPPER_HIT, SoundSource.NEUTRAL, 0.8f, 1.5f);
                }
            }

            // The chest closes at zero. GETTING_NO_ITEM is played for 10 ticks only when the
            // exchange moved nothing or never ran.
            if (timer <= 0) {
                chestBE.stopOpen(golem);
                golem.clearOpenedChestPos();

                CopperGolemState resultState = CHEST_ANIM_STATE.getOrDefault(uuid, CopperGolemState.GETTING_NO_ITEM);
                if (resultState == CopperGolemState.GETTING_NO_ITEM) {
                    golem.setState(CopperGolemState.GETTING_NO_ITEM);
                    ANIM_TIMERS.put(uuid, 10);
                    ANIM_STATES.put(uuid, CopperGolemState.GETTING_NO_ITEM);
                }
                CHEST_ANIM_STATE.remove(uuid);

                TARGET_CHESTS.remove(uuid);
                // A cooldown of 8 means the next scan happens on the ninth idle tick after the
                // visit.
                SCAN_COOLDOWNS.put(uuid, QUICK_SCAN_INTERVAL * 8);
                PHASES.put(uuid, FarmingPhase.IDLE);
            }
        }

        else if (phase == FarmingPhase.MOVING_TO_TARGET) {
            // The walk and look targets are re-sent each tick, as for chests.
            BlockPos targetPos = TARGET_POSITIONS.get(uuid);
            if (targetPos == null) {
                PHASES.put(uuid, FarmingPhase.IDLE);
                return;
            }

            // Air and crop targets are walked to via the centre of the block beneath them, which
            // is the farmland for scanned targets. Any other block state at the target is walked
            // to directly.
            BlockState navBlockState = level.getBlockState(targetPos);
            boolean targetIsGround = !navBlockState.isAir() && !(navBlockState.getBlock() instanceof CropBlock);
            BlockPos navBlock = targetIsGround ? targetPos : targetPos.below();
            Vec3 navTarget = Vec3.atCenterOf(navBlock);
            golem.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(navTarget, 1.0f, 0));
            golem.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new BlockPosTracker(targetPos));

            if (golem.position().distanceTo(navTarget) <= FARMLAND_REACH_DIST) {
                golem.getNavigation().stop();
                golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

                // On arrival the action is re-chosen from the current hand and world, in order:
                // bone meal on a growing crop, seeds on air above farmland, water on a growing
                // crop, then harvesting any mature crop whatever is held.
                BlockPos farmlandBelow = targetPos.below();
                BlockState farmlandState = level.getBlockState(farmlandBelow);
                BlockState targetState = level.getBlockState(targetPos);
                ItemStack held = golem.getMainHandItem();

                if (!held.isEmpty() && held.getItem() == Items.BONE_MEAL
                    && targetState.getBlock() instanceof CropBlock crop
                    && !crop.isMaxAge(targetState)) {
                    PHASES.put(uuid, FarmingPhase.BONEMEALING);
                    PHASE_TIMERS.put(uuid, BONEMEAL_ANIM_TICKS);
                    golem.setState(CopperGolemState.DROPPING_ITEM);
                    ANIM_TIMERS.put(uuid, BONEMEAL_ANIM_TICKS);
                    ANIM_STATES.put(uuid, CopperGolemState.DROPPING_ITEM);
                } else if (!held.isEmpty() && isSeedItem(held.getItem())
                    && farmlandState.getBlock() instanceof FarmBlock
                    && targetState.isAir()) {
                    PHASES.put(uuid, FarmingPhase.PLANTING);
                    PHASE_TIMERS.put(uuid, PLANT_ANIM_TICKS);
                    golem.setState(CopperGolemState.DROPPING_ITEM);
                    ANIM_TIMERS.put(uuid, PLANT_ANIM_TICKS);
                    ANIM_STATES.put(uuid, CopperGolemState.DROPPING_ITEM);
                } else if (!held.isEmpty() && held.getItem() == Items.WATER_BUCKET
                    && targetState.getBlock() instanceof CropBlock crop
                    && !crop.isMaxAge(targetState)) {
                    PHASES.put(uuid, FarmingPhase.WATERING);
                    PHASE_TIMERS.put(uuid, WATER_ANIM_TICKS);
                    golem.setState(CopperGolemState.DROPPING_ITEM);
                    ANIM_TIMERS.put(uuid, WATER_ANIM_TICKS);
                    ANIM_STATES.put(uuid, CopperGolemState.DROPPING_ITEM);
                } else if (targetState.getBlock() instanceof CropBlock crop
                    && crop.isMaxAge(targetState)) {
                    PHASES.put(uuid, FarmingPhase.HARVESTING);
                    PHASE_TIMERS.put(uuid, HARVEST_ANIM_TICKS);
                    golem.setState(CopperGolemState.GETTING_ITEM);
                    ANIM_TIMERS.put(uuid, HARVEST_ANIM_TICKS);
                    ANIM_STATES.put(uuid, CopperGolemState.GETTING_ITEM);
                } else {
                    // This covers drop targets and targets that changed since the scan. The golem
                    // gathers drops around the spot and returns to IDLE.
                    pickupNearbyDrops(level, golem, targetPos);
                    TARGET_POSITIONS.remove(uuid);
                    SCAN_COOLDOWNS.put(uuid, QUICK_SCAN_INTERVAL);
                    PHASES.put(uuid, FarmingPhase.IDLE);
                }
            }
        }

        else if (phase == FarmingPhase.PLANTING) {
            golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);

            BlockPos targetPos = TARGET_POSITIONS.get(uuid);
            if (targetPos != null) {
                golem.getLookControl().setLookAt(Vec3.atCenterOf(targetPos));
            }

            // The conditions are checked again after the 12-tick delay, since the block or the
            // hand may have changed. Either way the target is dropped and the golem goes idle.
            if (timer <= 0 && targetPos != null) {
                ItemStack held = golem.getMainHandItem();
                // This is null if the hand no longer holds a seed item, and in that case nothing
                // is planted.
                BlockState cropState = getCropBlockForSeed(held.getItem());

                BlockPos farmlandBelow = targetPos.below();
                if (cropState != null
                    && level.getBlockState(farmlandBelow).getBlock() instanceof FarmBlock
                    && level.getBlockState(targetPos).isAir()) {
                    // Places the crop's default state and uses one item. A stack of 1 becomes
                    // empty and stays in the hand as an empty stack.
                    level.setBlock(targetPos, cropState, Block.UPDATE_ALL);
                    held.shrink(1);
                    golem.swing(InteractionHand.MAIN_HAND);
                    serverLevel.playSound(null, golem,
                        SoundEvents.CROP_PLANTED, SoundSource.NEUTRAL, 0.6f, 1.0f);
                }

                TARGET_POSITIONS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, QUICK_SCAN_INTERVAL);
                PHASES.put(uuid, FarmingPhase.IDLE);
            }
        }

        else if (phase == FarmingPhase.WATERING) {
            golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);

            BlockPos targetPos = TARGET_POSITIONS.get(uuid);
            if (targetPos != null) {
                golem.getLookControl().setLookAt(Vec3.atCenterOf(targetPos));
            }

            if (timer <= 0 && targetPos != null) {
                golem.swing(InteractionHand.MAIN_HAND);

                // Watering adds exactly one age, capped at the maximum, for example age 3 to 4. It
                // also sets the farmland below to full moisture (7).
                BlockState state = level.getBlockState(targetPos);
                if (state.getBlock() instanceof CropBlock crop && !crop.isMaxAge(state)) {
                    int currentAge = crop.getAge(state);
                    int newAge = Math.min(currentAge + 1, crop.getMaxAge());
                    level.setBlock(targetPos, crop.getStateForAge(newAge), Block.UPDATE_ALL);

                    BlockPos farmlandBelow = targetPos.below();
                    if (level.getBlockState(farmlandBelow).getBlock() instanceof FarmBlock) {
                        level.setBlock(farmlandBelow,
                            level.getBlockState(farmlandBelow).setValue(FarmBlock.MOISTURE, 7), Block.UPDATE_ALL);
                    }

                    serverLevel.playSound(null, golem,
                        SoundEvents.BUCKET_EMPTY, SoundSource.NEUTRAL, 0.5f, 1.2f);
                    serverLevel.sendParticles(ParticleTypes.FALLING_WATER,
                        targetPos.getX() + 0.5, targetPos.getY() + 0.8, targetPos.getZ() + 0.5,
                        6, 0.3, 0.3, 0.3, 0.02);

                    // The water bucket stays in hand. Only this cooldown, set when watering took
                    // effect, limits how often it is used.
                    WATER_COOLDOWNS.put(uuid, WATER_COOLDOWN_TICKS);
                }

                TARGET_POSITIONS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, QUICK_SCAN_INTERVAL);
                PHASES.put(uuid, FarmingPhase.IDLE);
            }
        }

        else if (phase == FarmingPhase.BONEMEALING) {
            golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);

            BlockPos targetPos = TARGET_POSITIONS.get(uuid);
            if (targetPos != null) {
                golem.getLookControl().setLookAt(Vec3.atCenterOf(targetPos));
            }

            if (timer <= 0 && targetPos != null) {
                golem.swing(InteractionHand.MAIN_HAND);

                BlockState state = level.getBlockState(targetPos);
                if (state.getBlock() instanceof CropBlock crop && !crop.isMaxAge(state)) {
                    int currentAge = crop.getAge(state);
                    // The bonus is 2 to 5 inclusive. With age 4 and a roll of 5 the sum is 9,
                    // which is then capped to getMaxAge().
                    int bonus = golem.getRandom().nextIntBetweenInclusive(2, 5);
                    int newAge = Math.min(currentAge + bonus, crop.getMaxAge());
                    level.setBlock(targetPos, crop.getStateForAge(newAge), Block.UPDATE_ALL);

                    BlockPos farmlandBelow = targetPos.below();
                    if (level.getBlockState(farmlandBelow).getBlock() instanceof FarmBlock) {
                        level.setBlock(farmlandBelow,
                            level.getBlockState(farmlandBelow).setValue(FarmBlock.MOISTURE, 7), Block.UPDATE_ALL);
                    }

                    // The hand is read again before one bone meal is taken from the stack, rather
                    // than reusing the stack read at the top of the tick.
                    heldItem = golem.getMainHandItem();
                    heldItem.shrink(1);

                    serverLevel.playSound(null, golem,
                        SoundEvents.BONE_MEAL_USE, SoundSource.NEUTRAL, 0.8f, 1.0f);
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        targetPos.getX() + 0.5, targetPos.getY() + 0.7, targetPos.getZ() + 0.5,
                        12, 0.4, 0.2, 0.4, 0.5);
                }

                TARGET_POSITIONS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, QUICK_SCAN_INTERVAL);
                PHASES.put(uuid, FarmingPhase.IDLE);
            }
        }

        else if (phase == FarmingPhase.HARVESTING) {
            golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);

            BlockPos targetPos = TARGET_POSITIONS.get(uuid);
            if (targetPos != null) {
                golem.getLookControl().setLookAt(Vec3.atCenterOf(targetPos));
            }

            // Harvest happens only if the crop is still mature. destroyBlock with drops enabled
            // leaves item entities that pickupNearbyDrops gathers at once; replanting is left to a
            // later scan.
            if (timer <= 0 && targetPos != null) {
                BlockState state = level.getBlockState(targetPos);
                if (state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state)) {
                    level.destroyBlock(targetPos, true, golem);
                    golem.swing(InteractionHand.MAIN_HAND);
                    serverLevel.playSound(null, golem,
                        SoundEvents.CROP_BREAK, SoundSource.NEUTRAL, 0.8f, 1.0f);
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5,
                        7, 0.4, 0.3, 0.4, 0.6);

                    pickupNearbyDrops(level, golem, targetPos);
                }

                TARGET_POSITIONS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, QUICK_SCAN_INTERVAL);
                PHASES.put(uuid, FarmingPhase.IDLE);
            }
        }
    }

    /**
     * Removes this golem's entry from all eleven per-golem maps. This is also how a golem's
     * entries are dropped from memory.
     */
    private static void clearState(UUID uuid) {
        PHASES.remove(uuid);
        PHASE_TIMERS.remove(uuid);
        TARGET_CHESTS.remove(uuid);
        TARGET_POSITIONS.remove(uuid);
        SCAN_COOLDOWNS.remove(uuid);
        WATER_COOLDOWNS.remove(uuid);
        ANIM_TIMERS.remove(uuid);
        ANIM_STATES.remove(uuid);
        NEEDS_GROWTH_ITEM.remove(uuid);
        CLEARING_HAND.remove(uuid);
        CHEST_ANIM_STATE.remove(uuid);
    }

    /**
     * While the timer is positive, the stored state is reapplied and the timer is decremented. A
     * timer of 12 keeps the state for 11 calls, and the 12th call sets IDLE and deletes both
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

    private static boolean isSeedItem(Item item) {
        return SEED_ITEMS.contains(item);
    }

    /**
     * Scans the 33-block cube for copper chests holding any RELEVANT_ITEMS entry and keeps the one
     * with the smallest squared distance to the chest centre. The strict < comparison keeps the
     * first found on ties.
     */
    private static BlockPos findNearestCopperChestWithRelevantItem(Level level, CopperGolem golem) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -CHEST_SCAN_RADIUS; x <= CHEST_SCAN_RADIUS; x++) {
            for (int y = -CHEST_SCAN_RADIUS; y <= CHEST_SCAN_RADIUS; y++) {
                for (int z = -CHEST_SCAN_RADIUS; z <= CHEST_SCAN_RADIUS; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (level.getBlockState(mPos).getBlock() instanceof CopperChestBlock) {
                        BlockEntity be = level.getBlockEntity(mPos);
                        if (be instanceof ChestBlockEntity chestBE && hasRelevantItem(chestBE)) {
                            double dist = golem.distanceToSqr(Vec3.atCenterOf(mPos));
                            if (dist < nearestDist) {
                                nearestDist = dist;
                                // mPos is reused by the loop, so a fixed copy is stored.
                                nearest = mPos.immutable();
                            }
                        }
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * Empty slots hold the air item, which is not in RELEVANT_ITEMS, so an empty chest gives
     * false.
     */
    private static boolean hasRelevantItem(ChestBlockEntity chest) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (RELEVANT_ITEMS.contains(chest.getItem(i).getItem())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the chest exchange and reports whether anything moved. Each take helper replaces
     * the hand, so a deposit always happens before a take, and the || chains stop at the first
     * take that works.
     */
    private static boolean takeRelevantItem(ChestBlockEntity chest, CopperGolem golem) {
        ItemStack currentHeld = golem.getMainHandItem();
        UUID uuid = golem.getUUID();

        boolean clearingForHarvest = CLEARING_HAND.getOrDefault(uuid, false);

        // On a hand-clearing trip the held stack is deposited and nothing is taken. The result is
        // true only if the hand held something.
        if (clearingForHarvest) {
            CLEARING_HAND.remove(uuid);
            if (!currentHeld.isEmpty()) {
                depositItem(chest, currentHeld);
                golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                return true;
            }
            return false;
        }

        // A harvest load is deposited and a new item is taken. After carrots or potatoes, the
        // golem tries bone meal, then water, then a seed of a different type, so it does not take
        // back what it just stored.
        if (!currentHeld.isEmpty() && isHarvestedCrop(currentHeld.getItem())) {
            Item depositedType = currentHeld.getItem();
            boolean wasDualPurpose = isDualPurposeItem(depositedType);
            depositItem(chest, currentHeld);
            golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            if (wasDualPurpose) {
                return takeBonemealFromChest(chest, golem, MAX_PICKUP_STACK)
                    || takeWaterBucketFromChest(chest, golem)
                    || takeSeedsExceptFromChest(chest, golem, MAX_PICKUP_STACK, depositedType);
            }
            return takeSeedsFromChest(chest, golem, MAX_PICKUP_STACK)
                || takeBonemealFromChest(chest, golem, MAX_PICKUP_STACK)
                || takeWaterBucketFromChest(chest, golem);
        }

        // With an empty hand, the order depends on NEEDS_GROWTH_ITEM: bone meal and water first
        // when growth is needed, seeds first otherwise.
        if (currentHeld.isEmpty()) {
            boolean needGrowth = NEEDS_GROWTH_ITEM.getOrDefault(uuid, false);
            if (needGrowth) {
                return takeBonemealFromChest(chest, golem, MAX_PICKUP_STACK)
                    || takeWaterBucketFromChest(chest, golem)
                    || takeSeedsFromChest(chest, golem, MAX_PICKUP_STACK);
            }
            return takeSeedsFromChest(chest, golem, MAX_PICKUP_STACK)
                || takeBonemealFromChest(chest, golem, MAX_PICKUP_STACK)
                || takeWaterBucketFromChest(chest, golem);
        }

        // Seeds are only traded when the chest holds bone meal or water, so the take after the
        // deposit finds an item. Otherwise the seeds stay in hand and false is returned.
        if (isSeedItem(currentHeld.getItem())) {
            if (chestHas(chest, Items.BONE_MEAL) || chestHas(chest, Items.WATER_BUCKET)) {
                depositItem(chest, currentHeld);
                golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                return takeBonemealFromChest(chest, golem, MAX_PICKUP_STACK)
                    || takeWaterBucketFromChest(chest, golem);
            }
            return false;
        }

        // A water bucket is only traded for seeds or bone meal that the chest is known to hold.
        if (currentHeld.getItem() == Items.WATER_BUCKET) {
            if (chestHasAnySeed(chest) || chestHas(chest, Items.BONE_MEAL)) {
                depositItem(chest, currentHeld);
                golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                return takeSeedsFromChest(chest, golem, MAX_PICKUP_STACK)
                    || takeBonemealFromChest(chest, golem, MAX_PICKUP_STACK);
            }
            return false;
        }

        // Bone meal is only traded for seeds or a water bucket that the chest is known to hold.
        if (currentHeld.getItem() == Items.BONE_MEAL) {
            if (chestHasAnySeed(chest) || chestHas(chest, Items.WATER_BUCKET)) {
                depositItem(chest, currentHeld);
                golem.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                return takeSeedsFromChest(chest, golem, MAX_PICKUP_STACK)
                    || takeWaterBucketFromChest(chest, golem);
            }
            return false;
        }

        // Any other held item is left alone and counts as no exchange.
        return false;
    }

    /**
     * Prefers the seed of the most common crop on nearby farmland. It takes from the first slot of
     * that type, up to maxCount; for example, a slot of 40 wheat seeds gives 16 and keeps 24.
     * Otherwise it falls back to any seed.
     */
    private static boolean takeSeedsFromChest(ChestBlockEntity chest, CopperGolem golem, int maxCount) {
        Item preferred = getDominantCropSeedType(golem.level(), golem);
        if (preferred != null) {
            for (int i = 0; i < chest.getContainerSize(); i++) {
                ItemStack stack = chest.getItem(i);
                if (stack.getItem() == preferred) {
                    int take = Math.min(stack.getCount(), maxCount);
                    // split removes the items from the chest's own slot stack, so the chest is
                    // marked changed afterwards.
                    ItemStack taken = stack.split(take);
                    golem.setItemInHand(InteractionHand.MAIN_HAND, taken);
                    chest.setChanged();
                    return true;
                }
            }
        }
        return takeAnySeedFromChest(chest, golem, maxCount);
    }

    /**
     * Takes up to maxCount from the first slot, in slot order, that holds any seed item.
     */
    private static boolean takeAnySeedFromChest(ChestBlockEntity chest, CopperGolem golem, int maxCount) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (isSeedItem(stack.getItem())) {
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
     * Same as takeAnySeedFromChest, but skips slots holding excludeType.
     */
    private static boolean takeSeedsExceptFromChest(ChestBlockEntity chest, CopperGolem golem, int maxCount, Item excludeType) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (isSeedItem(stack.getItem()) && stack.getItem() != excludeType) {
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
     * Moves a single bucket from the first slot holding one.
     */
    private static boolean takeWaterBucketFromChest(ChestBlockEntity chest, CopperGolem golem) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (stack.is(Items.WATER_BUCKET)) {
                golem.setItemInHand(InteractionHand.MAIN_HAND, stack.split(1));
                chest.setChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Merges a copy of the stack into the chest. Partial stacks of the same item and components
     * are topped up first, then the rest goes into the first empty slot, and anything still left
     * is dropped above the chest. For example, 20 wheat and a slot holding 60 adds 4 there and
     * places 16 in an empty slot. The passed stack is not changed; callers empty the hand
     * themselves.
     */
    private static void depositItem(ChestBlockEntity chest, ItemStack stack) {
        if (stack.isEmpty()) return;
        int remaining = stack.getCount();
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack slot = chest.getItem(i);
            if (ItemStack.isSameItemSameComponents(slot, stack)
                    && slot.getCount() < slot.getMaxStackSize()) {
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
     * Nearest air block that sits on farmland within the farmland scan volume.
     */
    private static BlockPos findEmptyFarmland(Level level, CopperGolem golem) {
        return scanForTargetAbove(level, golem,
            aboveState -> aboveState.isAir());
    }

    /**
     * Nearest crop on farmland that has not reached its maximum age.
     */
    private static BlockPos findGrowingCrop(Level level, CopperGolem golem) {
        return scanForTargetAbove(level, golem, aboveState -> {
            Block block = aboveState.getBlock();
            return block instanceof CropBlock crop && !crop.isMaxAge(aboveState);
        });
    }

    /**
     * Gathers every growing crop on farmland and picks one uniformly at random, or returns null
     * when there are none.
     */
    private static BlockPos findRandomGrowingCrop(Level level, CopperGolem golem) {
        List<BlockPos> allGrowing = collectTargetsAbove(level, golem, aboveState -> {
            Block block = aboveState.getBlock();
            return block instanceof CropBlock crop && !crop.isMaxAge(aboveState);
        });
        if (allGrowing.isEmpty()) return null;
        return allGrowing.get(golem.getRandom().nextInt(allGrowing.size()));
    }

    /**
     * Same 33×7×33 farmland scan as scanForTargetAbove, but it returns every matching block above
     * farmland instead of the nearest one.
     */
    private static List<BlockPos> collectTargetsAbove(Level level, CopperGolem golem,
                                                       Predicate<BlockState> abovePredicate) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        List<BlockPos> results = new ArrayList<>();

        for (int x = -CHEST_SCAN_RADIUS; x <= CHEST_SCAN_RADIUS; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -CHEST_SCAN_RADIUS; z <= CHEST_SCAN_RADIUS; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (level.getBlockState(mPos).getBlock() instanceof FarmBlock) {
                        BlockPos above = mPos.above();
                        BlockState aboveState = level.getBlockState(above);
                        if (abovePredicate.test(aboveState)) {
                            results.add(above.immutable());
                        }
                    }
                }
            }
        }

        return results;
    }

    private static BlockPos findFullyGrownCrop(Level level, CopperGolem golem) {
        return scanForTargetAbove(level, golem, aboveState -> {
            Block block = aboveState.getBlock();
            return block instanceof CropBlock crop && crop.isMaxAge(aboveState);
        });
    }

    /**
     * Only called with carrots or potatoes in hand, which getCropBlockForSeed maps to a block. It
     * looks for a mature crop of that block first, then any mature crop.
     */
    private static BlockPos findFullyGrownCrop(Level level, CopperGolem golem, Item preferredSeedType) {
        Block preferredCropBlock = getCropBlockForSeed(preferredSeedType).getBlock();
        BlockPos match = scanForTargetAbove(level, golem, aboveState -> {
            if (aboveState.getBlock() == preferredCropBlock) {
                Block block = aboveState.getBlock();
                return block instanceof CropBlock crop && crop.isMaxAge(aboveState);
            }
            return false;
        });
        if (match != null) return match;
        return findFullyGrownCrop(level, golem);
    }

    /**
     * Counts crop blocks standing on farmland in the scan volume and maps the most common one to
     * its seed. For example, 10 wheat and 4 carrots give wheat seeds. Ties follow HashMap order,
     * and a crop block outside the table gives null.
     */
    private static Item getDominantCropSeedType(Level level, CopperGolem golem) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        Map<Block, Integer> cropCounts = new HashMap<>();

        for (int x = -CHEST_SCAN_RADIUS; x <= CHEST_SCAN_RADIUS; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -CHEST_SCAN_RADIUS; z <= CHEST_SCAN_RADIUS; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (level.getBlockState(mPos).getBlock() instanceof FarmBlock) {
                        BlockPos above = mPos.above();
                        BlockState aboveState = level.getBlockState(above);
                        if (aboveState.getBlock() instanceof CropBlock) {
                            cropCounts.merge(aboveState.getBlock(), 1, Integer::sum);
                        }
                    }
                }
            }
        }

        if (cropCounts.isEmpty()) return null;

        Block dominantCrop = cropCounts.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .map(Map.Entry::getKey)
            .orElse(null);

        return cropBlockToSeed(dominantCrop);
    }

    /**
     * Reverse of getCropBlockForSeed for the six supported crops; any other block gives null.
     */
    private static Item cropBlockToSeed(Block cropBlock) {
        if (cropBlock == Blocks.WHEAT) return Items.WHEAT_SEEDS;
        if (cropBlock == Blocks.BEETROOTS) return Items.BEETROOT_SEEDS;
        if (cropBlock == Blocks.CARROTS) return Items.CARROT;
        if (cropBlock == Blocks.POTATOES) return Items.POTATO;
        if (cropBlock == Blocks.TORCHFLOWER_CROP) return Items.TORCHFLOWER_SEEDS;
        if (cropBlock == Blocks.PITCHER_CROP) return Items.PITCHER_POD;
        return null;
    }

    /**
     * Checks each farmland block within 16 horizontally and 3 vertically and tests the block above
     * it against the predicate. It returns the match nearest the golem by squared distance to that
     * block's centre, keeping the first found on ties.
     */
    private static BlockPos scanForTargetAbove(Level level, CopperGolem golem,
                                                 Predicate<BlockState> abovePredicate) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -CHEST_SCAN_RADIUS; x <= CHEST_SCAN_RADIUS; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -CHEST_SCAN_RADIUS; z <= CHEST_SCAN_RADIUS; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (level.getBlockState(mPos).getBlock() instanceof FarmBlock) {
                        BlockPos above = mPos.above();
                        BlockState aboveState = level.getBlockState(above);
                        if (abovePredicate.test(aboveState)) {
                            double dist = golem.distanceToSqr(Vec3.atCenterOf(above));
                            if (dist < nearestDist) {
                                nearestDist = dist;
                                nearest = above.immutable();
                            }
                        }
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * Maps each SEED_ITEMS entry to its crop block's default state, which PLANTING places as-is;
     * other items give null.
     */
    private static BlockState getCropBlockForSeed(Item seed) {
        Block block;
        if (seed == Items.WHEAT_SEEDS) block = Blocks.WHEAT;
        else if (seed == Items.BEETROOT_SEEDS) block = Blocks.BEETROOTS;
        else if (seed == Items.CARROT) block = Blocks.CARROTS;
        else if (seed == Items.POTATO) block = Blocks.POTATOES;
        else if (seed == Items.TORCHFLOWER_SEEDS) block = Blocks.TORCHFLOWER_CROP;
        else if (seed == Items.PITCHER_POD) block = Blocks.PITCHER_CROP;
        else return null;
        return block.defaultBlockState();
    }

    /**
     * Searches the bounding box grown 9 blocks each way for live harvest-crop drops and returns
     * the block position of the nearest one.
     */
    private static BlockPos findNearbyHarvestDrops(Level level, CopperGolem golem) {
        AABB area = golem.getBoundingBox().inflate(9.0);
        List<ItemEntity> items = level.getEntitiesOfClass(
            ItemEntity.class, area,
            entity -> entity.isAlive()
                && !entity.getItem().isEmpty()
                && isHarvestedCrop(entity.getItem().getItem())
        );

        if (items.isEmpty()) return null;

        Vec3 golemPos = golem.position();
        ItemEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (ItemEntity e : items) {
            double dist = e.position().distanceToSqr(golemPos);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = e;
            }
        }
        return nearest != null ? nearest.blockPosition() : null;
    }

    /**
     * Same search box as findNearbyHarvestDrops, limited to drops of exactly itemType.
     */
    private static boolean nearbyDropsContainType(Level level, CopperGolem golem, Item itemType) {
        AABB area = golem.getBoundingBox().inflate(9.0);
        return level.getEntitiesOfClass(ItemEntity.class, area,
            e -> e.isAlive() && !e.getItem().isEmpty() && e.getItem().getItem() == itemType).size() > 0;
    }

    /**
     * Fills the hand up to 16 with one crop type from drops near harvestPos. It does nothing if
     * the hand is full or holds a non-crop item.
     */
    private static void pickupNearbyDrops(Level level, CopperGolem golem, BlockPos harvestPos) {
        ItemStack hand = golem.getMainHandItem();
        int currentCount = hand.getCount();

        if (currentCount >= MAX_PICKUP_STACK) return;
        if (!hand.isEmpty() && !isHarvestedCrop(hand.getItem())) return;

        AABB area = new AABB(harvestPos).inflate(PICKUP_SCAN_RADIUS);
        List<ItemEntity> items = level.getEntitiesOfClass(
            ItemEntity.class, area,
            entity -> entity.isAlive()
                && !entity.getItem().isEmpty()
                && isHarvestedCrop(entity.getItem().getItem())
        );

        if (items.isEmpty()) return;

        // Totals each drop type. For example, 3 wheat, 5 wheat and 6 beetroot give wheat 8 and
        // beetroot 6, so an empty hand picks wheat.
        Map<Item, Integer> typeCounts = new HashMap<>();
        for (ItemEntity e : items) {
            typeCounts.merge(e.getItem().getItem(), e.getItem().getCount(), Integer::sum);
        }

        // Prefer the type already in hand, otherwise the most plentiful drop type.
        Item targetType = hand.isEmpty() ? null : hand.getItem();
        if (targetType == null || !typeCounts.containsKey(targetType)) {
            targetType = typeCounts.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(null);
        }

        if (targetType == null) return;
        // A held type with no matching drop makes the most plentiful other type the target, and
        // this check then stops the pickup so the hand never mixes types.
        if (!hand.isEmpty() && hand.getItem() != targetType) return;

        for (ItemEntity itemEntity : items) {
            ItemStack drop = itemEntity.getItem();
            if (drop.getItem() != targetType) continue;

            // With 10 in hand and a drop of 9, it takes 6. The drop entity keeps 3, and the loop
            // ends once the hand reaches 16.
            int canTake = Math.min(drop.getCount(), MAX_PICKUP_STACK - currentCount);
            if (canTake <= 0) break;

            // The item entity's stack is shrunk in place; emptied entities are discarded below.
            drop.shrink(canTake);

            if (hand.isEmpty()) {
                // An empty hand gets a fresh stack of the target type, and the hand is set again
                // after each drop.
                hand = new ItemStack(targetType, canTake);
            } else {
                hand.grow(canTake);
            }
            golem.setItemInHand(InteractionHand.MAIN_HAND, hand);
            currentCount += canTake;

            if (drop.isEmpty()) {
                itemEntity.discard();
            }

            if (currentCount >= MAX_PICKUP_STACK) break;
        }
    }

    /**
     * Nearest copper chest in the 33-block cube, whatever it contains.
     */
    private static BlockPos findNearestCopperChest(Level level, CopperGolem golem) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -CHEST_SCAN_RADIUS; x <= CHEST_SCAN_RADIUS; x++) {
            for (int y = -CHEST_SCAN_RADIUS; y <= CHEST_SCAN_RADIUS; y++) {
                for (int z = -CHEST_SCAN_RADIUS; z <= CHEST_SCAN_RADIUS; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (level.getBlockState(mPos).getBlock() instanceof CopperChestBlock) {
                        BlockEntity be = level.getBlockEntity(mPos);
                        if (be instanceof ChestBlockEntity) {
                            double dist = golem.distanceToSqr(Vec3.atCenterOf(mPos));
                            if (dist < nearestDist) {
                                nearestDist = dist;
                                nearest = mPos.immutable();
                            }
                        }
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * Takes up to maxCount bone meal from the first slot that holds it.
     */
    private static boolean takeBonemealFromChest(ChestBlockEntity chest, CopperGolem golem, int maxCount) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (stack.is(Items.BONE_MEAL)) {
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
     * True if any slot holds the given item.
     */
    private static boolean chestHas(ChestBlockEntity chest, Item item) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).is(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nearest copper chest in the cube that holds bone meal or a water bucket.
     */
    private static BlockPos findNearestCopperChestWithGrowthItem(Level level, CopperGolem golem) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (int x = -CHEST_SCAN_RADIUS; x <= CHEST_SCAN_RADIUS; x++) {
            for (int y = -CHEST_SCAN_RADIUS; y <= CHEST_SCAN_RADIUS; y++) {
                for (int z = -CHEST_SCAN_RADIUS; z <= CHEST_SCAN_RADIUS; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    if (level.getBlockState(mPos).getBlock() instanceof CopperChestBlock) {
                        BlockEntity be = level.getBlockEntity(mPos);
                        if (be instanceof ChestBlockEntity chestBE) {
                            if (chestHas(chestBE, Items.BONE_MEAL) || chestHas(chestBE, Items.WATER_BUCKET)) {
                                double dist = golem.distanceToSqr(Vec3.atCenterOf(mPos));
                                if (dist < nearestDist) {
                                    nearestDist = dist;
                                    nearest = mPos.immutable();
                                }
                            }
                        }
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * True if any slot holds an item from SEED_ITEMS.
     */
    private static boolean chestHasAnySeed(ChestBlockEntity chest) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (isSeedItem(chest.getItem(i).getItem())) return true;
        }
        return false;
    }
}
