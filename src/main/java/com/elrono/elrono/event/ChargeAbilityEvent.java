/*
 * Runs a server-side charge-and-dash ability for players whose STOMACH_FATNESS is at least 16.
 * startCharge moves a grounded, idle player into the charging state. onPlayerTick then counts
 * charge ticks and slows the player until executeDash launches them, either when it is called or
 * automatically at full charge. The same tick handler counts down the dash, damaging entities,
 * breaking blocks and spawning effects, until endDash returns the player to idle with a cooldown.
 * The state byte and charge power live in player attachments, while counters, cooldowns and
 * per-dash hit sets live in static maps keyed by UUID, which cancelCharge and the logout and
 * dimension handlers clear.
 */
package com.elrono.elrono.event;

import com.elrono.elrono.component.ModAttachments;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "elrono")
public class ChargeAbilityEvent {

    // ===== 配置常量 =====
    private static final float MIN_FATNESS = 16.0f;
    /**
     * Charge length that counts as full power; once onPlayerTick has counted this many ticks it
     * fires executeDash itself, which at 20 ticks per second is four seconds.
     */
    private static final int MAX_CHARGE_TICKS = 80;
    /**
     * Starting dash countdown. onPlayerTick decrements before acting, so dash work runs for
     * remaining values 9 down to 1, and endDash fires when the value reaches 0.
     */
    private static final int DASH_DURATION_TICKS = 10;
    private static final int COOLDOWN_TICKS = 20;
    /**
     * Dash speed is interpolated by charge power, e.g. power 0.5 gives 0.5 + 0.5 × (2.0 − 0.5) =
     * 1.25 times the horizontal look vector.
     */
    private static final float BASE_DASH_SPEED = 0.5f;
    private static final float MAX_DASH_SPEED = 2.0f;
    private static final float DASH_VERTICAL_SPEED = 0.3f;
    /**
     * Damage is interpolated the same way, e.g. power 0.5 gives 5 + 0.5 × 15 = 12.5 and full power
     * gives 20.
     */
    private static final float BASE_DAMAGE = 5.0f;
    private static final float MAX_DAMAGE = 20.0f;
    private static final float MAX_SLOW_FACTOR = 0.4f;
    private static final double DASH_HITBOX_DEPTH = 1.5;
    private static final double DASH_HITBOX_WIDTH = 1.5;
    private static final float KNOCKBACK_STRENGTH = 1.5f;
    /**
     * Minimum server ticks between CHARGE_POWER writes while charging; at 1 the attachment is
     * rewritten every tick.
     */
    private static final int POWER_SYNC_INTERVAL = 1;
    /**
     * With a 10-tick dash, blocks are broken when remaining is 8, 6, 4 and 2.
     */
    private static final int BLOCK_BREAK_INTERVAL = 2;

    // ===== 玩家状态映射 =====
    private static final Map<UUID, Integer> CHARGE_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> DASH_TICKS = new HashMap<>();
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> LAST_POWER_SYNC = new HashMap<>();
    /**
     * UUIDs already damaged in the current dash, so each entity is hit at most once per dash;
     * executeDash installs a fresh empty set.
     */
    private static final Map<UUID, Set<UUID>> HIT_ENTITIES = new HashMap<>();

    // ==========================================================
    // 核心方法
    // ==========================================================

    public static void startCharge(ServerPlayer player) {
        float fatness = player.getData(ModAttachments.STOMACH_FATNESS.get());
        // Each guard returns silently, so a rejected request changes no state and plays no sound.
        if (fatness < MIN_FATNESS) return;

        UUID uuid = player.getUUID();

        // HashMap 层面的冷却检查
        if (COOLDOWNS.getOrDefault(uuid, 0) > 0) return;

        // 状态：0 = 空闲，1 = 蓄力，2 = 冲刺
        byte state = player.getData(ModAttachments.CHARGE_STATE.get());
        if (state != 0) return;

        // Charging requires standing on the ground, and onPlayerTick cancels a charge once the
        // player leaves it.
        if (!player.onGround()) return;
        if (player.isSpectator() || !player.isAlive()) return;

        player.setData(ModAttachments.CHARGE_STATE.get(), (byte) 1);
        // Power and counters are reset so every charge starts from zero rather than from leftovers
        // of an earlier one.
        player.setData(ModAttachments.CHARGE_POWER.get(), 0.0f);
        CHARGE_TICKS.put(uuid, 0);
        LAST_POWER_SYNC.put(uuid, 0);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_INHALE, SoundSource.PLAYERS, 0.6f, 0.8f);
    }

    /**
     * Turns the accumulated charge into a launch, and acts only in the charging state.
     * CHARGE_TICKS becomes a 0–1 power capped at 1, the velocity is set along the look direction
     * with a fixed upward part, and the player switches to the dash state with a new countdown and
     * hit set.
     */
    public static void executeDash(ServerPlayer player) {
        UUID uuid = player.getUUID();
        byte state = player.getData(ModAttachments.CHARGE_STATE.get());
        if (state != 1) return;

        int chargeTicks = CHARGE_TICKS.getOrDefault(uuid, 0);
        // E.g. 40 ticks give power 0.5; a missing entry gives 0 and so the base speed.
        float chargePower = Math.min(1.0f, chargeTicks / (float) MAX_CHARGE_TICKS);
        float speed = BASE_DASH_SPEED + chargePower * (MAX_DASH_SPEED - BASE_DASH_SPEED);

        Vec3 look = player.getLookAngle();
        // Only the horizontal parts of the unit look vector are scaled, so looking up or down
        // shortens the launch instead of steering it vertically; vertical speed stays 0.3.
        Vec3 dashVelocity = new Vec3(look.x * speed, DASH_VERTICAL_SPEED, look.z * speed);
        player.setDeltaMovement(dashVelocity);
        // hurtMarked makes the server send this velocity to the client, which otherwise keeps its
        // own predicted motion.
        player.hurtMarked = true;

        player.setData(ModAttachments.CHARGE_STATE.get(), (byte) 2);
        // The power is stored for the dash phase, because applyDashDamage and applyDashBlockBreak
        // read it back from the attachment every tick.
        player.setData(ModAttachments.CHARGE_POWER.get(), chargePower);
        DASH_TICKS.put(uuid, DASH_DURATION_TICKS);
        HIT_ENTITIES.put(uuid, new HashSet<>());
        CHARGE_TICKS.remove(uuid);
        LAST_POWER_SYNC.remove(uuid);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WIND_CHARGE_BURST, SoundSource.PLAYERS, 0.5f, 1.2f);

        ServerLevel serverLevel = player.level();
        Vec3 lookDir = player.getLookAngle();
        for (int i = 0; i < 15; i++) {
            double ox = (serverLevel.random.nextDouble() - 0.5) * 1.2;
            double oy = serverLevel.random.nextDouble() * 1.0;
            double oz = (serverLevel.random.nextDouble() - 0.5) * 1.2;
            // A count of 0 makes sendParticles treat the three offset arguments as a motion vector
            // scaled by the last argument, so each gust drifts forward along the look direction.
            serverLevel.sendParticles(ParticleTypes.GUST,
                    player.getX() + lookDir.x * 0.5 + ox, player.getY() + 0.5 + oy, player.getZ() + lookDir.z * 0.5 + oz,
                    0, lookDir.x * 0.3, 0.05, lookDir.z * 0.3, 0.5);
        }
    }

    /**
     * Aborts with no cooldown. It resets to idle and clears every per-player map except COOLDOWNS,
     * and does so in any state, including idle.
     */
    public static void cancelCharge(ServerPlayer player) {
        UUID uuid = player.getUUID();
        player.setData(ModAttachments.CHARGE_STATE.get(), (byte) 0);
        player.setData(ModAttachments.CHARGE_POWER.get(), 0.0f);
        CHARGE_TICKS.remove(uuid);
        DASH_TICKS.remove(uuid);
        LAST_POWER_SYNC.remove(uuid);
        HIT_ENTITIES.remove(uuid);
    }

    /**
     * Normal dash finish that starts the cooldown; executeDash has already removed the charge-only
     * entries.
     */
    private static void endDash(ServerPlayer player) {
        UUID uuid = player.getUUID();
        player.setData(ModAttachments.CHARGE_STATE.get(), (byte) 0);
        player.setData(ModAttachments.CHARGE_POWER.get(), 0.0f);
        DASH_TICKS.remove(uuid);
        HIT_ENTITIES.remove(uuid);
        COOLDOWNS.put(uuid, COOLDOWN_TICKS);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_DEATH, SoundSource.PLAYERS, 0.3f, 1.5f);
    }

    // ==========================================================
    // 玩家 Tick
    // ==========================================================

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel)) return;
        ServerLevel serverLevel = player.level();

        UUID uuid = player.getUUID();
        // The state is read once here, so a change made later in this tick, such as executeDash
        // setting 2, is only acted on from the next tick.
        byte state = player.getData(ModAttachments.CHARGE_STATE.get());
        float fatness = player.getData(ModAttachments.STOMACH_FATNESS.get());

        // 冷却递减
        int cooldown = COOLDOWNS.getOrDefault(uuid, 0);
        // The cooldown counts down every tick whatever the state, and the key is dropped at zero;
        // the 20 set by endDash blocks startCharge for the following 20 ticks.
        if (cooldown > 0) {
            cooldown--;
            if (cooldown <= 0) {
                COOLDOWNS.remove(uuid);
            } else {
                COOLDOWNS.put(uuid, cooldown);
            }
        }

        // 冲锋中但条件不满足 → 取消
        if (state == 1) {
            // Charging conditions are rechecked every tick; losing any of them cancels without a
            // cooldown.
            if (player.isSpectator() || !player.isAlive() || fatness < MIN_FATNESS || !player.onGround()) {
                cancelCharge(player);
                return;
            }
        }

        // 冲锋中
        if (state == 1) {
            int ticks = CHARGE_TICKS.getOrDefault(uuid, 0) + 1;
            // The counter is pinned at 80 before executeDash, so the power is exactly 1.0 and the
            // dash reaches MAX_DASH_SPEED.
            if (ticks >= MAX_CHARGE_TICKS) {
                CHARGE_TICKS.put(uuid, MAX_CHARGE_TICKS);
                executeDash(player);
                return;
            }
            CHARGE_TICKS.put(uuid, ticks);

            float chargePower = ticks / (float) MAX_CHARGE_TICKS;
            // E.g. 40 ticks give a factor of 1 − 0.5 × 0.6 = 0.7. Because it multiplies the
            // current velocity each tick, the slowdown compounds, and the factor nears 0.4 at full
            // charge.
            float slowFactor = 1.0f - chargePower * 0.6f;
            Vec3 motion = player.getDeltaMovement();
            player.setDeltaMovement(motion.x * slowFactor, motion.y, motion.z * slowFactor);
            player.hurtMarked = true;

            int serverTick = serverLevel.getServer().getTickCount();
            int lastSync = LAST_POWER_SYNC.getOrDefault(uuid, 0);
            if (serverTick - lastSync >= POWER_SYNC_INTERVAL) {
                player.setData(ModAttachments.CHARGE_POWER.get(), chargePower);
                LAST_POWER_SYNC.put(uuid, serverTick);
            }
        }

        // 冲刺中
        if (state == 2) {
            // A missing entry gives −1 here, so the dash ends at once.
            int remaining = DASH_TICKS.getOrDefault(uuid, 0) - 1;
            if (remaining <= 0) {
                endDash(player);
                return;
            }

            DASH_TICKS.put(uuid, remaining);

            // Damage is checked on every dash tick; the hit set stops repeat hits on the same
            // target.
            applyDashDamage(player);

            if (remaining % BLOCK_BREAK_INTERVAL == 0) {
                applyDashBlockBreak(player);
            }

            if (remaining % 2 == 0) {
                spawnDashTrailParticles(player);
            }
            if (remaining % 4 == 0) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.2f, 0.5f + player.getRandom().nextFloat());
            }

            Vec3 vel = player.getDeltaMovement();
            // Once remaining drops below 8, a player standing still horizontally on the ground,
            // for example against a wall, ends the dash early instead of waiting out the
            // countdown.
            if (remaining < 8 && Math.abs(vel.x) < 0.01 && Math.abs(vel.z) < 0.01 && player.onGround()) {
                endDash(player);
                return;
            }
        }
    }

    // ==========================================================
    // 冲刺伤害
    // ==========================================================

    private static void applyDashDamage(ServerPlayer player) {
        UUID uuid = player.getUUID();
        Set<UUID> hitSet = HIT_ENTITIES.computeIfAbsent(uuid, k -> new HashSet<>());

        Vec3 look = player.getLookAngle();
        Vec3 playerPos = player.position();

        // The player's box is stretched 1.5 blocks along the horizontal look direction and 0.75
        // upward, then grown 1.5 blocks on every side, so targets beside and slightly behind the
        // player are caught too.
        AABB box = player.getBoundingBox()
                .expandTowards(look.x * DASH_HITBOX_DEPTH, 0.75, look.z * DASH_HITBOX_DEPTH)
                .inflate(DASH_HITBOX_WIDTH);

        float chargePower = player.getData(ModAttachments.CHARGE_POWER.get());
        float damage = BASE_DAMAGE + chargePower * (MAX_DAMAGE - BASE_DAMAGE);

        List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> isValidTarget(e, player, hitSet));

        for (LivingEntity target : targets) {
            // The target is recorded before it is hurt, so isValidTarget rejects it on every later
            // tick of this dash.
            hitSet.add(target.getUUID());

            target.hurt(player.damageSources().playerAttack(player), damage);

            double kbResist = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
            // Knockback scales with power and the remaining knockback resistance, e.g. power 1 and
            // resistance 0.6 give 1.5 × 0.4 = 0.6 times the look vector; full resistance gives no
            // horizontal push, and the 0.3 upward push is always applied.
            Vec3 knockback = look.scale(KNOCKBACK_STRENGTH * chargePower * (1.0 - kbResist));
            target.push(knockback.x, 0.3, knockback.z);
            target.hurtMarked = true;

            player.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 0.4f, 1.0f);
        }
    }

    /**
     * Excludes the dasher, spectators, dead entities, targets already hit, the dasher's own tamed
     * animals, marker armor stands and creative players who are flying.
     */
    private static boolean isValidTarget(LivingEntity entity, ServerPlayer player, Set<UUID> hitSet) {
        if (entity == player) return false;
        if (entity.isSpectator() || !entity.isAlive()) return false;
        if (hitSet.contains(entity.getUUID())) return false;
        if (entity instanceof TamableAnimal tamable && tamable.isTame() && tamable.isOwnedBy(player)) return false;
        if (entity instanceof ArmorStand armorStand && armorStand.isMarker()) return false;
        if (entity instanceof Player targetPlayer && targetPlayer.isCreative() && targetPlayer.getAbilities().flying) return false;
        return true;
    }

    // ==========================================================
    // 冲刺破坏方块
    // ==========================================================

    /**
     * 根据肚子大小计算基础破坏硬度阈值
     */
    private static float getBaseBreakHardness(float fatness) {
        // Thresholds are checked from the largest down and the first match wins, e.g. fatness 50
        // gives 3.0; anything below 22, including the 16–22 range where charging is allowed, gives
        // 0.2.
        if (fatness >= 140f) return 50.0f;
        if (fatness >= 100f) return 22.5f;
        if (fatness >= 70f) return 5.0f;
        if (fatness >= 45f) return 3.0f;
        if (fatness >= 30f) return 1.5f;
        if (fatness >= 22f) return 0.5f;
        return 0.2f;
    }

    /**
     * 判断方块是否可穿透（无碰撞箱 / 树叶 / 可替换 / 零硬度 / 蜘蛛网）
     */
    private static boolean isPenetrableBlock(ServerLevel level, BlockPos pos, BlockState state) {
        // Blocks that pass any of these tests are skipped by applyDashBlockBreak rather than
        // destroyed.
        VoxelShape collisionShape = state.getCollisionShape(level, pos);
        if (collisionShape.isEmpty()) return true;
        if (state.is(BlockTags.LEAVES)) return true;
        if (state.canBeReplaced()) return true;

        float destroySpeed = state.getDestroySpeed(level, pos);
        if (destroySpeed == 0.0f) return true;

        if (state.is(Blocks.COBWEB)) return true;
        return false;
    }

    /**
     * 冲刺范围内破坏方块，跳过空气/液体/可穿透方块
     */
    private static void applyDashBlockBreak(ServerPlayer player) {
        if (player.isSpectator()) return;

        float fatness = player.getData(ModAttachments.STOMACH_FATNESS.get());
        float chargePower = player.getData(ModAttachments.CHARGE_POWER.get());
        // The limit scales with charge, e.g. fatness 50 and power 0.5 give 3.0 × 0.5 = 1.5, so
        // only blocks with hardness up to 1.5 break.
        float maxHardness = getBaseBreakHardness(fatness) * chargePower;

        // The reach grows from 0.8 blocks at zero power to 3.0 at full power.
        double dynamicDepth = 0.8 + chargePower * 2.2;

        Vec3 look = player.getLookAngle();
        AABB playerBox = player.getBoundingBox();
        // Raising the bottom by 0.2 keeps a full block directly under the feet out of the box, and
        // the inflate below is horizontal only, 0.9 blocks a side.
        AABB box = new AABB(
                playerBox.minX, playerBox.minY + 0.2, playerBox.minZ,
                playerBox.maxX, playerBox.maxY, playerBox.maxZ
        )
                .expandTowards(look.x * dynamicDepth, 0.0, look.z * dynamicDepth)
                .inflate(DASH_HITBOX_WIDTH * 0.6, 0.0, DASH_HITBOX_WIDTH * 0.6);

        ServerLevel level = player.level();
        BlockPos.betweenClosedStream(box).forEach(pos -> {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) return;
            if (isPenetrableBlock(level, pos, state)) return;

            float hardness = state.getDestroySpeed(level, pos);
            // A negative destroy speed marks an unbreakable block such as bedrock.
            if (hardness < 0) return;

            if (hardness <= maxHardness) {
                // Passing true makes the block drop its items, with the player given as the
                // breaking entity.
                level.destroyBlock(pos, true, player);
            }
        });
    }

    // ==========================================================
    // 冲刺尾迹粒子
    // ==========================================================

    private static void spawnDashTrailParticles(ServerPlayer player) {
        ServerLevel level = player.level();
        Vec3 pos = player.position();
        Vec3 look = player.getLookAngle();

        // The trail starts 0.8 blocks behind the player along the look direction and 0.6 above the
        // feet.
        double bx = pos.x - look.x * 0.8;
        double by = pos.y + 0.6;
        double bz = pos.z - look.z * 0.8;

        for (int i = 0; i < 3; i++) {
            double ox = (level.random.nextDouble() - 0.5) * 0.6;
            double oy = (level.random.nextDouble() - 0.5) * 1.0;
            double oz = (level.random.nextDouble() - 0.5) * 0.6;
            level.sendParticles(ParticleTypes.CLOUD,
                    bx + ox, by + oy, bz + oz, 1, 0, 0, 0, 0.01);
        }
    }

    // ==========================================================
    // 断线 / 跨维度清理
    // ==========================================================

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A logout also clears the cooldown, so the player leaves no entry in any map.
            cancelCharge(player);
            COOLDOWNS.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerDimChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A dimension change cancels a charge or dash but keeps any running cooldown.
            cancelCharge(player);
        }
    }
}
