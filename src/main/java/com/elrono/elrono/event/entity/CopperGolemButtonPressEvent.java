/*
 * Drives copper golems whose mode attachment equals 2 to walk to nearby unpressed stone buttons
 * and press them. Per-golem state lives in static maps keyed by UUID, and a golem in any other
 * mode has all its entries cleared. Each server tick holds off the vanilla item-transport
 * cooldown, applies a timed animation override, then advances a three-phase machine. IDLE waits
 * out a scan cooldown and picks a random button. MOVING_TO_BUTTON walks there under a timeout.
 * PRESSING_BUTTON waits a random delay, then powers the button and returns to IDLE with a fresh
 * cooldown.
 */
package com.elrono.elrono.event.entity;

import com.elrono.elrono.component.ModAttachments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "elrono")
public class CopperGolemButtonPressEvent {

    /**
     * A golem with no PHASES entry is treated as IDLE.
     */
    private enum ButtonPhase { IDLE, MOVING_TO_BUTTON, PRESSING_BUTTON }

    /**
     * These maps together hold one golem's progress. clearState is the only place that removes all
     * of them at once.
     */
    private static final Map<UUID, ButtonPhase> PHASES = new HashMap<>();
    private static final Map<UUID, BlockPos> TARGET_BUTTONS = new HashMap<>();
    /**
     * Remaining ticks before the press happens in PRESSING_BUTTON.
     */
    private static final Map<UUID, Integer> PHASE_TIMERS = new HashMap<>();
    /**
     * Ticks left before IDLE may scan again.
     */
    private static final Map<UUID, Integer> SCAN_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> MOVE_TIMEOUTS = new HashMap<>();
    /**
     * Remaining ticks of the forced animation state, consumed by applyAnimationOverride.
     */
    private static final Map<UUID, Integer> ANIM_TIMERS = new HashMap<>();
    private static final Map<UUID, CopperGolemState> ANIM_STATES = new HashMap<>();

    /**
     * All tick ranges below are inclusive and drawn through randomInt, so SCAN_COOLDOWN gives 20
     * to 60 ticks.
     */
    private static final int SCAN_COOLDOWN_MIN = 20;
    private static final int SCAN_COOLDOWN_MAX = 60; // 1~3s
    private static final int BUTTON_SCAN_RADIUS = 16;
    private static final double BUTTON_REACH_DIST = 1.5;
    private static final int PRESS_ANIM_MIN = 8;
    private static final int PRESS_ANIM_MAX = 15; // 0.4~0.75s
    private static final int POST_PRESS_MIN = 10;
    private static final int POST_PRESS_MAX = 40; //  0.5~2s
    private static final int MOVE_TIMEOUT_MIN = 150;
    private static final int MOVE_TIMEOUT_MAX = 300; // 7.5~15s
    private static final int SHORT_COOLDOWN_MIN = 5;
    private static final int SHORT_COOLDOWN_MAX = 15; // 0.25~0.75s
    private static final double SKIP_CHANCE = 0.12; // 12%

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof CopperGolem golem)) return;
        Level level = golem.level();
        if (level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;

        UUID uuid = golem.getUUID();

        // 检查自定义模式附件（仅模式2启用按按钮逻辑）
        int mode = golem.getData(ModAttachments.COPPER_GOLEM_MODE.get());
        // Leaving mode 2 wipes every entry for the golem, so returning to mode 2 starts fresh in
        // IDLE with no cooldown.
        if (mode != 2) {
            clearState(uuid);
            return;
        }

        // -------- 每 tick 重置原版搬运物品冷却，阻止原版搬运行为 --------
        golem.getBrain().setMemory(MemoryModuleType.TRANSPORT_ITEMS_COOLDOWN_TICKS, 100);

        // -------- 自定义动画覆盖（只在未受伤时覆盖）--------
        if (golem.hurtTime <= 0) {
            // Runs before the state machine. It is skipped while the golem is hurt, so the
            // animation timer pauses rather than counts down during hurt ticks.
            applyAnimationOverride(golem, uuid);
        }

        // -------- 多阶段状态机 --------
        ButtonPhase phase = PHASES.getOrDefault(uuid, ButtonPhase.IDLE);

        // ==================== IDLE ====================
        if (phase == ButtonPhase.IDLE) {
            int scanCd = SCAN_COOLDOWNS.getOrDefault(uuid, 0);
            // Counts down one per tick. A cooldown of 20 lets the scan run again on the 21st IDLE
            // tick after it was set.
            if (scanCd > 0) {
                SCAN_COOLDOWNS.put(uuid, scanCd - 1);
                return;
            }
            // The cooldown is re-armed before scanning, so the 35,937-block scan runs at most once
            // per 20 to 60 ticks whether or not a button is found.
            SCAN_COOLDOWNS.put(uuid, randomInt(golem, SCAN_COOLDOWN_MIN, SCAN_COOLDOWN_MAX));

            BlockPos button = findRandomStoneButton(level, golem);
            if (button != null) {
                // A skipped button leaves the golem IDLE with the cooldown already set, so it
                // simply waits for the next scan.
                if (golem.getRandom().nextDouble() < SKIP_CHANCE) return;
                TARGET_BUTTONS.put(uuid, button);
                PHASES.put(uuid, ButtonPhase.MOVING_TO_BUTTON);
                MOVE_TIMEOUTS.put(uuid, randomInt(golem, MOVE_TIMEOUT_MIN, MOVE_TIMEOUT_MAX));
            }
            return;
        }

        // ==================== MOVING_TO_BUTTON ====================
        if (phase == ButtonPhase.MOVING_TO_BUTTON) {
            // The timeout is decremented before the check. A start value of 150 aborts on the
            // 150th moving tick, and a missing entry gives -1 and aborts at once.
            int timeout = MOVE_TIMEOUTS.getOrDefault(uuid, 0) - 1;
            if (timeout <= 0) {
                TARGET_BUTTONS.remove(uuid);
                MOVE_TIMEOUTS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, randomInt(golem, SCAN_COOLDOWN_MIN, SCAN_COOLDOWN_MAX));
                PHASES.put(uuid, ButtonPhase.IDLE);
                return;
            }
            MOVE_TIMEOUTS.put(uuid, timeout);

            BlockPos buttonPos = TARGET_BUTTONS.get(uuid);
            if (buttonPos == null) {
                MOVE_TIMEOUTS.remove(uuid);
                PHASES.put(uuid, ButtonPhase.IDLE);
                return;
            }

            BlockState buttonState = level.getBlockState(buttonPos);
            // The target was broken, replaced or already pressed. Only the short cooldown applies,
            // so the golem soon looks for another button.
            if (!(buttonState.getBlock() instanceof ButtonBlock) || buttonState.getValue(ButtonBlock.POWERED)) {
                TARGET_BUTTONS.remove(uuid);
                MOVE_TIMEOUTS.remove(uuid);
                SCAN_COOLDOWNS.put(uuid, randomInt(golem, SHORT_COOLDOWN_MIN, SHORT_COOLDOWN_MAX));
                PHASES.put(uuid, ButtonPhase.IDLE);
                return;
            }

            Vec3 target = Vec3.atCenterOf(buttonPos);
            // The walk and look targets are set again on every moving tick, pointing at the
            // button's block centre.
            golem.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(target, 1.0F, 0));
            golem.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, new BlockPosTracker(buttonPos));

            // Distance is measured from the golem's position to the button's centre. Reaching
            // within 1.5 stops navigation and starts the press delay.
            if (golem.position().distanceTo(target) <= BUTTON_REACH_DIST) {
                golem.getNavigation().stop();
                golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                PHASES.put(uuid, ButtonPhase.PRESSING_BUTTON);
                int randomPressTicks = randomInt(golem, PRESS_ANIM_MIN, PRESS_ANIM_MAX);
                PHASE_TIMERS.put(uuid, randomPressTicks);

                // 设置按按钮动画状态
                golem.setState(CopperGolemState.DROPPING_ITEM);
                // One tick longer than the press delay. Example: with a delay of 10, the press
                // fires on the 10th pressing tick and the animation resets to IDLE on the 11th.
                ANIM_TIMERS.put(uuid, randomPressTicks + 1);
                ANIM_STATES.put(uuid, CopperGolemState.DROPPING_ITEM);
            }
            return;
        }

        // ==================== PRESSING_BUTTON ====================
        if (phase == ButtonPhase.PRESSING_BUTTON) {
            // Clearing the walk target every tick keeps the golem standing still while it presses.
            golem.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);

            // A missing timer becomes -1, so the press happens on the first pressing tick.
            int timer = PHASE_TIMERS.getOrDefault(uuid, 0) - 1;
            PHASE_TIMERS.put(uuid, timer);

            BlockPos buttonPos = TARGET_BUTTONS.get(uuid);
            if (buttonPos != null) {
                Vec3 center = Vec3.atCenterOf(buttonPos);
                golem.getLookControl().setLookAt(center.x, center.y, center.z);
            }

            if (timer <= 0 && buttonPos != null) {
                golem.swing(InteractionHand.MAIN_HAND);

                BlockState state = level.getBlockState(buttonPos);
                // Rechecked at press time because the button may have been pressed or removed
                // during the delay.
                if (state.getBlock() instanceof ButtonBlock && !state.getValue(ButtonBlock.POWERED)) {
                    pressButton(level, buttonPos, state, serverLevel, golem);
                }

                TARGET_BUTTONS.remove(uuid);
                MOVE_TIMEOUTS.remove(uuid);
                // After a press, the next scan waits 10 to 40 ticks. Any animation still running
                // keeps playing.
                SCAN_COOLDOWNS.put(uuid, randomInt(golem, POST_PRESS_MIN, POST_PRESS_MAX));
                PHASES.put(uuid, ButtonPhase.IDLE);
                // 动画不在此处清除，由 applyAnimationOverride 根据 ANIM_TIMERS 自动衰减
            }
        }
    }

    /**
     * Powers the button directly and notifies both the button's neighbours and those of the block
     * it hangs on. It then schedules the block's tick 20 ticks later, which is when a button block
     * handles its release.
     */
    private static void pressButton(Level level, BlockPos pos, BlockState state, ServerLevel serverLevel, CopperGolem golem) {
        level.setBlock(pos, state.setValue(ButtonBlock.POWERED, true), Block.UPDATE_ALL);
        level.updateNeighborsAt(pos, state.getBlock());
        // Example: a floor button maps to UP, whose opposite DOWN is the block below. A wall
        // button's FACING points away from its wall, so its opposite is the supporting block.
        Direction facing = switch (state.getValue(ButtonBlock.FACE)) {
            case FLOOR -> Direction.UP;
            case CEILING -> Direction.DOWN;
            default -> state.getValue(ButtonBlock.FACING);
        };
        level.updateNeighborsAt(pos.relative(facing.getOpposite()), state.getBlock());
        level.scheduleTick(pos, state.getBlock(), 20);

        // Plays the stone button click with volume 0.3 and pitch 0.6, and sends 5 sparks just
        // above the button centre with a spread of 0.2.
        level.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.3F, 0.6F);

        serverLevel.sendParticles(
                ParticleTypes.ELECTRIC_SPARK,
                pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                5, 0.2, 0.2, 0.2, 0.05
        );
    }

    /**
     * Scans a cube of side 33 centred on the golem, collecting unpowered stone buttons, and
     * returns one chosen uniformly or null if none exist. Other button types are ignored here,
     * though MOVING_TO_BUTTON accepts any ButtonBlock.
     */
    private static BlockPos findRandomStoneButton(Level level, CopperGolem golem) {
        BlockPos golemPos = golem.blockPosition();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();
        List<BlockPos> available = new ArrayList<>();
        int r = BUTTON_SCAN_RADIUS;

        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    mPos.set(golemPos.getX() + x, golemPos.getY() + y, golemPos.getZ() + z);
                    BlockState state = level.getBlockState(mPos);
                    // 仅匹配石质按钮
                    if (state.is(Blocks.STONE_BUTTON) && !state.getValue(ButtonBlock.POWERED)) {
                        // immutable() copies the position, because mPos is overwritten on every
                        // iteration.
                        available.add(mPos.immutable());
                    }
                }
            }
        }
        if (available.isEmpty()) return null;
        return available.get(golem.getRandom().nextInt(available.size()));
    }

    private static void clearState(UUID uuid) {
        PHASES.remove(uuid);
        TARGET_BUTTONS.remove(uuid);
        PHASE_TIMERS.remove(uuid);
        SCAN_COOLDOWNS.remove(uuid);
        MOVE_TIMEOUTS.remove(uuid);
        ANIM_TIMERS.remove(uuid);
        ANIM_STATES.remove(uuid);
    }

    /**
     * Re-applies the stored state on each call while the timer is positive. When it reaches zero,
     * it sets IDLE and drops both entries.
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

    /**
     * Both bounds are included, so (5, 15) can return 5 or 15.
     */
    private static int randomInt(CopperGolem golem, int min, int max) {
        return golem.getRandom().nextIntBetweenInclusive(min, max);
    }
}
