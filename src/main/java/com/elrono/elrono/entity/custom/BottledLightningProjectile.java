/*
 * A bottle, thrown or fired from a crossbow, that on the server chains lightning damage through
 * nearby living entities when it hits a block or entity. It then replaces itself with a
 * short-lived marker of the same entity type, whose synced data carries the chain path for clients
 * to read. A positive linger count switches an instance into marker mode, where tick skips all
 * flight logic and only counts down. Crossbow shots also run a flight timer and shatter in mid-air
 * when it expires. A steep upward crossbow shot then pops a white firework and may start rain or a
 * thunderstorm under open sky.
 */
package com.elrono.elrono.entity.custom;

import com.elrono.elrono.entity.ModEntities;
import com.elrono.elrono.item.ModItems;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.NonNull;

public class BottledLightningProjectile extends ThrowableItemProjectile {
    /**
     * Serves both as the half-width of the candidate search box around the impact and as the
     * maximum hop distance between links, which is compared squared (36.0).
     */
    private static final double CHAIN_RANGE = 6.0;
    private static final float CHAIN_DAMAGE = 4.0F;
    private static final int CHAIN_DURATION_TICKS = 10;
    /**
     * Crossbow flight lasts 40 to 49 ticks once the random 0 to 9 extra ticks are added.
     */
    private static final int CROSSBOW_FLIGHT_TICKS = 40;
    /**
     * Compared against the y component of the unit shot direction, so a shot counts as upward
     * above roughly 53 degrees from horizontal.
     */
    private static final double UPWARD_SHOT_THRESHOLD = 0.8;
    /**
     * Rolled once per upward flight end, whether or not it is already raining.
     */
    private static final float WEATHER_CHANCE = 0.2f;
    private static final int WEATHER_DURATION_TICKS = 6000;

    /**
     * Stays 0 on projectiles and is set only on marker entities.
     */
    private static final EntityDataAccessor<Integer> DATA_LINGER_TICKS =
            SynchedEntityData.defineId(BottledLightningProjectile.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> DATA_CHAIN_PATH =
            SynchedEntityData.defineId(BottledLightningProjectile.class, EntityDataSerializers.STRING);
    /**
     * Set only by the crossbow constructor and read on both sides in tick, for client sparks and
     * the server flight timer.
     */
    private static final EntityDataAccessor<Boolean> DATA_SHOT_FROM_CROSSBOW =
            SynchedEntityData.defineId(BottledLightningProjectile.class, EntityDataSerializers.BOOLEAN);

    /**
     * life and lifetime are server-side counters for crossbow flight. lifetime stays 0 for other
     * shots, which never reach the timer check because tick returns early.
     */
    private int life = 0;
    private int lifetime = 0;
    private boolean shotUpward = false;

    public BottledLightningProjectile(EntityType<? extends BottledLightningProjectile> type, Level level) {
        super(type, level);
    }

    public BottledLightningProjectile(Level level, LivingEntity owner, ItemStack stack) {
        super(ModEntities.BOTTLED_LIGHTNING.get(), owner, level, stack);
    }

    public BottledLightningProjectile(Level level, double x, double y, double z, ItemStack stack) {
        super(ModEntities.BOTTLED_LIGHTNING.get(), x, y, z, level, stack);
    }

    /**
     * The flag and lifetime are set here, before shoot is called, because shoot reads the flag to
     * decide shotUpward.
     */
    public BottledLightningProjectile(Level level, ItemStack stack,
                                       LivingEntity shooter, double x, double y, double z, boolean shotFromCrossbow) {
        super(ModEntities.BOTTLED_LIGHTNING.get(), x, y, z, level, stack);
        setOwner(shooter);
        if (shotFromCrossbow) {
            getEntityData().set(DATA_SHOT_FROM_CROSSBOW, true);
            this.lifetime = CROSSBOW_FLIGHT_TICKS + this.random.nextInt(10);
        }
    }

    @Override
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        super.shoot(x, y, z, velocity, inaccuracy);
        if (getEntityData().get(DATA_SHOT_FROM_CROSSBOW)) {
            // Normalises the y component by the vector length. For example, (0, 3, 4) gives 0.6,
            // which is not upward.
            double dirY = y / Math.sqrt(x * x + y * y + z * z);
            shotUpward = dirY > UPWARD_SHOT_THRESHOLD;
        }
    }

    @Override
    protected @NonNull Item getDefaultItem() {
        return ModItems.BOTTLED_LIGHTNING.get();
    }

    /**
     * The defaults 0, empty and false describe an ordinary in-flight projectile.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_LINGER_TICKS, 0);
        builder.define(DATA_CHAIN_PATH, "");
        builder.define(DATA_SHOT_FROM_CROSSBOW, false);
    }

    public int getLingerTicks() {
        return this.getEntityData().get(DATA_LINGER_TICKS);
    }

    public String getChainPath() {
        return this.getEntityData().get(DATA_CHAIN_PATH);
    }

    @Override
    public void tick() {
        // A lingering marker only counts down and then disappears
        if (getLingerTicks() > 0) {
            // Only the server decrements and discards. Clients receive the new count through
            // entity data sync.
            if (!this.level().isClientSide()) {
                int next = getLingerTicks() - 1;
                this.getEntityData().set(DATA_LINGER_TICKS, next);
                if (next <= 0) {
                    this.discard();
                }
            }
            return;
        }

        boolean shotFromCrossbow = getEntityData().get(DATA_SHOT_FROM_CROSSBOW);
        // super.tick moves the projectile and can run the hit handlers, which discard it. The
        // removed check keeps the flight timer from firing after an impact.
        super.tick();
        if (!shotFromCrossbow || this.isRemoved()) return;

        if (this.level().isClientSide()) {
            this.level().addParticle(
                    ParticleTypes.ELECTRIC_SPARK,
                    this.getX(), this.getY(), this.getZ(), 0, -0.05, 0);
        } else if (++life >= lifetime) {
            shatterAtFlightEnd();
        }
    }

    @Override
    protected void onHitEntity(@NonNull EntityHitResult result) {
        super.onHitEntity(result);
        if (!this.level().isClientSide()) {
            triggerChain(result.getLocation());
        }
    }

    @Override
    protected void onHitBlock(@NonNull BlockHitResult result) {
        super.onHitBlock(result);
        if (!this.level().isClientSide()) {
            triggerChain(result.getLocation());
        }
    }

    /**
     * Runs only on the server. Candidates are gathered once from the box around the impact, so
     * later hops cannot reach entities outside it even if they are within range of the previous
     * link. With entity centres 4 and 9 blocks east at impact height, the first is linked, but the
     * second is never a candidate although it is only 5 blocks from the first.
     */
    private void triggerChain(Vec3 impactPos) {
        // Keeps a marker from starting a chain of its own.
        if (getLingerTicks() > 0) return;

        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        Entity owner = getOwner();
        DamageSource lightningSource = owner instanceof LivingEntity livingOwner
                ? serverLevel.damageSources().source(DamageTypes.LIGHTNING_BOLT, livingOwner)
                : serverLevel.damageSources().lightningBolt();

        // Excludes dead entities, the owner, and anything immune to this lightning source.
        List<LivingEntity> nearby = serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                new AABB(impactPos, impactPos).inflate(CHAIN_RANGE),
                e -> e.isAlive() && e != owner && (!e.isInvulnerableTo(serverLevel, lightningSource))
        );

        List<LivingEntity> chainEntities = new ArrayList<>();
        Set<LivingEntity> visited = new HashSet<>();
        Vec3 chainCurrent = impactPos;

        // Repeatedly jump to the closest unvisited entity within range of the last link
        while (true) {
            LivingEntity nearest = null;
            double nearestDist = Double.MAX_VALUE;
            for (LivingEntity e : nearby) {
                if (visited.contains(e)) continue;
                // Distances are measured to each entity's vertical centre: feet position plus half
                // its bounding box height.
                Vec3 ep = e.position().add(0.0, e.getBbHeight() * 0.5, 0.0);
                double d = chainCurrent.distanceToSqr(ep);
                // The strict less-than keeps the first candidate found on a distance tie.
                if (d < CHAIN_RANGE * CHAIN_RANGE && d < nearestDist) {
                    nearestDist = d;
                    nearest = e;
                }
            }
            // The visited set links each entity at most once, so the loop ends once every
            // reachable candidate has been used.
            if (nearest == null) break;
            visited.add(nearest);
            chainEntities.add(nearest);
            chainCurrent = nearest.position().add(0.0, nearest.getBbHeight() * 0.5, 0.0);
        }

        // Damage is applied only after the whole path is fixed, so deaths during damage cannot
        // reshape the chain.
        for (LivingEntity e : chainEntities) {
            e.hurt(lightningSource, CHAIN_DAMAGE);
        }

        // Encoded as "id,x,y,z" entries joined by ';'
        String chainPath = null;
        if (!chainEntities.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (LivingEntity e : chainEntities) {
                if (!sb.isEmpty()) sb.append(';');
                Vec3 ep = e.position().add(0.0, e.getBbHeight() * 0.5, 0.0);
                // Each link's centre is rounded down to block coordinates for the encoded path.
                BlockPos bp = BlockPos.containing(ep);
                sb.append(e.getId()).append(',').append(bp.getX()).append(',').append(bp.getY()).append(',').append(bp.getZ());
            }
            chainPath = sb.toString();
        }

        breakBottle(serverLevel, impactPos);
        serverLevel.playSound(null, BlockPos.containing(impactPos), SoundEvents.COPPER_BREAK,
                SoundSource.NEUTRAL, 0.9F, 1.4F);
        spawnParticleBurst(serverLevel, impactPos);

        // Pitch rises by 0.15 per link: 0.85, 1.0, 1.15 and so on.
        int idx = 0;
        for (LivingEntity next : chainEntities) {
            Vec3 pos = next.position().add(0.0, next.getBbHeight() * 0.5, 0.0);
            spawnParticleBurst(serverLevel, pos);
            serverLevel.playSound(null, next.blockPosition(), SoundEvents.COPPER_BREAK,
                    SoundSource.NEUTRAL, 0.4F, 0.85F + idx * 0.15F);
            idx++;
        }

        // Spawn a short-lived marker entity that carries the chain path to clients
        if (chainPath != null) {
            // Created with the plain constructor, so the marker has no owner and no crossbow flag.
            // Its linger count makes tick keep it at the impact point for 10 ticks. No marker is
            // spawned for an empty chain.
            BottledLightningProjectile marker = new BottledLightningProjectile(
                    ModEntities.BOTTLED_LIGHTNING.get(), serverLevel);
            marker.setPos(impactPos);
            marker.setItem(ItemStack.EMPTY);
            marker.getEntityData().set(DATA_CHAIN_PATH, chainPath);
            marker.getEntityData().set(DATA_LINGER_TICKS, CHAIN_DURATION_TICKS);
            serverLevel.addFreshEntity(marker);
        }

        discard();
    }

    /**
     * Reached only when a crossbow shot's timer runs out before any impact, so no chain or damage
     * happens here.
     */
    private void shatterAtFlightEnd() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        Vec3 pos = this.position();
        breakBottle(serverLevel, pos);
        spawnParticleBurst(serverLevel, pos);

        if (shotUpward) {
            spawnFirework(serverLevel, pos);
            trySummonWeather(serverLevel, pos);
        }

        discard();
    }

    /**
     * The rocket carries one white small-ball explosion and a flight duration of 0.
     */
    private void spawnFirework(ServerLevel serverLevel, Vec3 pos) {
        FireworkExplosion explosion = new FireworkExplosion(
                FireworkExplosion.Shape.SMALL_BALL,
                IntList.of(DyeColor.WHITE.getFireworkColor()),
                IntList.of(),
                false,
                false
        );
        ItemStack rocket =
                new ItemStack(Items.FIREWORK_ROCKET);
        rocket.set(DataComponents.FIREWORKS, new Fireworks(0, List.of(explosion)));

        FireworkRocketEntity firework = new FireworkRocketEntity(
                serverLevel, pos.x, pos.y, pos.z, rocket);
        firework.setSilent(true);
        firework.setDeltaMovement(Vec3.ZERO);

        // Show the explosion immediately, then remove the rocket
        serverLevel.addFreshEntity(firework);
        // Entity event 17 is the firework-explode event clients play as a burst. The rocket is
        // discarded right after, so only the burst is seen.
        serverLevel.broadcastEntityEvent(firework, (byte) 17);
        firework.discard();
    }

    /**
     * Works only if the block at the shatter point can see the sky. Clear weather becomes rain,
     * and existing rain becomes a thunderstorm, for 6000 ticks (five minutes at 20 ticks per
     * second).
     */
    private void trySummonWeather(ServerLevel serverLevel, Vec3 pos) {
        BlockPos topPos = BlockPos.containing(pos);
        if (!serverLevel.canSeeSky(topPos)) return;

        if (!serverLevel.isRaining()) {
            if (serverLevel.getRandom().nextFloat() < WEATHER_CHANCE) {
                serverLevel.setWeatherParameters(0, WEATHER_DURATION_TICKS, true, false);
            }
        } else {
            if (serverLevel.getRandom().nextFloat() < WEATHER_CHANCE) {
                serverLevel.setWeatherParameters(0, WEATHER_DURATION_TICKS, true, true);
            }
        }
    }

    /**
     * Twelve bottle item particles, raised 0.2 above the point, plus a glass break sound.
     */
    private static void breakBottle(ServerLevel level, Vec3 pos) {
        level.sendParticles(
                new ItemParticleOption(ParticleTypes.ITEM,
                        new ItemStack(ModItems.BOTTLED_LIGHTNING.get())),
                pos.x, pos.y + 0.2, pos.z,
                12, 0.1, 0.1, 0.1, 0.15);
        level.playSound(null, BlockPos.containing(pos),
                SoundEvents.GLASS_BREAK, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /**
     * Eight electric sparks spread 0.3 in each axis.
     */
    private static void spawnParticleBurst(ServerLevel level, Vec3 pos) {
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                pos.x, pos.y, pos.z,
                8, 0.3, 0.3, 0.3, 0.05);
    }
}
