/*
 * Tests bottled lightning fired from a crossbow and thrown by hand. It checks which ammo the
 * crossbow accepts and at what speed it leaves, and how a hit chains damage through nearby zombies
 * and leaves a marker. It also checks that a shot hitting nothing shatters, adding a firework and
 * possibly rain when fired straight up. Each test uses its own x position in the shared world, and
 * a listener records every projectile that joins a level.
 */
package com.elrono.elrono.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.entity.custom.BottledLightningProjectile;
import com.elrono.elrono.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BottledLightningTest {
    /**
     * Projectiles in the order they joined a level; launched.get(0) is the first one fired after
     * the listener was added.
     */
    private final List<Projectile> launched = new ArrayList<>();
    /**
     * Sees every entity joining any level but keeps only projectiles, so fireworks spawned by a
     * shattering bottle are recorded too.
     */
    private final Consumer<EntityJoinLevelEvent> watch = event -> {
        if (event.getEntity() instanceof Projectile projectile) {
            launched.add(projectile);
        }
    };

    @AfterEach
    void cleanUp() {
        // The listener is removed and the weather cleared so that rain from one test does not
        // reach the next.
        NeoForge.EVENT_BUS.unregister(watch);
        TestHost.level().setWeatherParameters(0, 0, false, false);
        TestHost.cleanUp();
    }

    private void fireCrossbow(ServerPlayer shooter, ItemStack ammo) {
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, watch);
        // The crossbow is built already loaded, so use fires at once with no drawing step.
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(ammo));
        shooter.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
        crossbow.use(TestHost.level(), shooter, InteractionHand.MAIN_HAND);
    }

    /**
     * Markers are bottled-lightning entities that still have linger ticks, searched within 1000
     * blocks of the client player.
     */
    private static List<BottledLightningProjectile> markers() {
        return TestHost.level().getEntitiesOfClass(BottledLightningProjectile.class, TestHost.player().getBoundingBox().inflate(1000),
                p -> p.getLingerTicks() > 0);
    }

    @Test
    void theCrossbowLoadsBottledLightningAndShootsItAtPowerTwo() {
        CrossbowItem crossbow = (CrossbowItem) Items.CROSSBOW;
        // The crossbow accepts bottled lightning and ordinary arrows but not a stick.
        assertTrue(crossbow.getAllSupportedProjectiles().test(new ItemStack(ModItems.BOTTLED_LIGHTNING.get())));
        assertTrue(crossbow.getAllSupportedProjectiles().test(new ItemStack(Items.ARROW)));
        assertFalse(crossbow.getAllSupportedProjectiles().test(new ItemStack(Items.STICK)));

        ServerPlayer shooter = TestHost.otherPlayer(600, 64, 0);
        fireCrossbow(shooter, new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));
        fireCrossbow(shooter, new ItemStack(Items.ARROW));
        assertTrue(launched.get(0) instanceof BottledLightningProjectile);
        // Bottled lightning leaves at about 2.0 blocks per tick and an arrow at about 3.15, each
        // within 0.1.
        assertEquals(2.0, launched.get(0).getDeltaMovement().length(), 0.1);
        assertEquals(3.15, launched.get(1).getDeltaMovement().length(), 0.1);
    }

    @Test
    void aLevelShotChainsFourDamageThroughEntitiesInRangeAndLeavesAMarker() {
        ServerPlayer shooter = TestHost.otherPlayer(610, 64, 0);
        // The first three zombies are about 2.8 and 4.5 blocks apart, while the fourth is at least
        // 10.2 blocks from any of them.
        Zombie target = TestHost.spawn(EntityType.ZOMBIE, 610, 64, 6);
        Zombie second = TestHost.spawn(EntityType.ZOMBIE, 612, 64, 8);
        Zombie third = TestHost.spawn(EntityType.ZOMBIE, 608, 64, 10);
        Zombie outOfRange = TestHost.spawn(EntityType.ZOMBIE, 610, 64, 20);
        fireCrossbow(shooter, new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));
        TestHost.tick(5);

        // Each of the three chained zombies drops from 20 health to 16; the distant one keeps all
        // 20.
        assertEquals(List.of(16f, 16f, 16f, 20f), List.of(target.getHealth(), second.getHealth(), third.getHealth(), outOfRange.getHealth()));
        assertTrue(launched.get(0).isRemoved());
        assertEquals(1, markers().size());
        assertFalse(markers().get(0).getChainPath().isEmpty());
        // Ten more ticks clear the marker, so it is gone within fifteen ticks of the shot.
        TestHost.tick(10);
        assertTrue(markers().isEmpty());
    }

    @Test
    void withNoEntityInRangeTheBottleBreaksWithoutAMarker() {
        ServerPlayer shooter = TestHost.otherPlayer(620.5, 64, 0.5);
        // Facing +z by default, the shot meets this stone block eight blocks ahead with no entity
        // near it, so the bottle breaks and leaves no marker.
        TestHost.level().setBlock(new BlockPos(620, 65, 8), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        fireCrossbow(shooter, new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));
        TestHost.tick(5);
        assertTrue(launched.get(0).isRemoved());
        assertTrue(markers().isEmpty());
    }

    @Test
    void shotStraightUpItShattersAtFlightEndWithAFireworkAndMayBringRain() {
        ServerPlayer shooter = TestHost.otherPlayer(630, 64, 0);
        shooter.setXRot(-90f);
        // A fixed seed makes the random outcome, rain included, the same on every run.
        TestHost.level().getRandom().setSeed(31337);
        fireCrossbow(shooter, new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));
        // After 39 ticks the bottle is still flying; by 49 it has shattered, a firework has joined
        // the level and rain has started.
        TestHost.tick(39);
        assertFalse(launched.get(0).isRemoved());
        TestHost.tick(10);
        assertTrue(launched.get(0).isRemoved());
        assertTrue(launched.stream().anyMatch(p -> p instanceof FireworkRocketEntity));
        assertTrue(TestHost.level().isRaining());
    }

    @Test
    void aLevelShotIntoTheAirShattersWithoutAFirework() {
        ServerPlayer shooter = TestHost.otherPlayer(640, 64, 0);
        fireCrossbow(shooter, new ItemStack(ModItems.BOTTLED_LIGHTNING.get()));
        // Fired level, the bottle is gone after 50 ticks, and it is the only projectile recorded,
        // so no firework appeared.
        TestHost.tick(50);
        assertTrue(launched.get(0).isRemoved());
        assertEquals(1, launched.size());
    }

    @Test
    void thrownByHandItChainsTheSameWayAndUsesOneBottle() {
        ServerPlayer thrower = TestHost.otherPlayer(650, 64, 0);
        // Two bottles in hand; one throw must leave one.
        thrower.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BOTTLED_LIGHTNING.get(), 2));
        Zombie target = TestHost.spawn(EntityType.ZOMBIE, 650, 64, 3);
        Zombie second = TestHost.spawn(EntityType.ZOMBIE, 652, 64, 5);
        thrower.getMainHandItem().use(TestHost.level(), thrower, InteractionHand.MAIN_HAND);
        assertEquals(1, thrower.getMainHandItem().getCount());
        // Zombies 3 blocks ahead and about 2.8 blocks apart both drop from 20 to 16, the same four
        // damage as a crossbow shot.
        TestHost.tick(10);
        assertEquals(16f, target.getHealth());
        assertEquals(16f, second.getHealth());
    }
}
