/*
 * Tests the charge stored on copper gear as a data component, where an item without the component
 * counts as 0. Charged armour may gain charge when its wearer is hurt. A charged copper sword
 * spends one charge per hit to shock its target and chain to nearby mobs, and it keeps a chain
 * path and a tick counter that clear after 10 ticks. A charged copper shield spends one charge to
 * shock and push back a blocked attacker.
 */
package com.elrono.elrono.event.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChargeEnchantmentTest {
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
    }

    private static int charge(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), 0);
    }

    @Test
    void chargedArmourMayChargeEveryChargedItemCarriedUpToTheCap() {
        // The zombie's random seed fixes the roll: with 31337 the chestplate gains one charge,
        // with 42 it gains none.
        for (long seed : new long[] {31337, 42}) {
            Zombie zombie = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 0);
            zombie.setItemSlot(EquipmentSlot.CHEST, TestHost.charged(Items.COPPER_CHESTPLATE, 0));
            zombie.setItemSlot(EquipmentSlot.MAINHAND, TestHost.charged(Items.COPPER_SWORD, 100));
            zombie.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.COPPER_SWORD));
            zombie.getRandom().setSeed(seed);
            zombie.hurt(zombie.damageSources().source(DamageTypes.MOB_ATTACK, null), 1f);
            boolean rolled = seed == 31337;
            assertEquals(rolled ? 1 : 0, charge(zombie.getItemBySlot(EquipmentSlot.CHEST)));
            // The main-hand sword already holds 100 and stays there, and the plain offhand sword
            // never gets the component.
            assertEquals(100, charge(zombie.getMainHandItem()));
            assertNull(zombie.getOffhandItem().get(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get()));
        }
    }

    @Test
    void aChargedCopperSwordShocksItsTargetAndChainsToNearbyEntities() {
        ServerPlayer player = TestHost.otherPlayer(400, 64, 0);
        player.setItemSlot(EquipmentSlot.MAINHAND, TestHost.charged(Items.COPPER_SWORD, 30));
        Zombie target = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 2);
        Zombie near = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 5);
        Zombie further = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 8);
        Zombie far = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 22);

        player.attack(target);
        assertEquals(16f, target.getHealth()); // 3 from the charge, then the player's own hit of 1
        // The zombies at z 5 and z 8 each take 3 from the chain. The one at z 22 is 20 blocks from
        // the target and is not reached.
        assertEquals(17f, near.getHealth());
        assertEquals(17f, further.getHealth());
        assertEquals(20f, far.getHealth());
        ItemStack sword = player.getMainHandItem();
        // One charge is spent for the hit however many mobs the chain reaches, so 30 becomes 29.
        assertEquals(29, charge(sword));
        assertEquals(10, sword.get(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get()));
        String path = sword.get(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_PATH.get());
        // The path holds entries separated by ';', each starting with an entity id and a ','. The
        // near zombie comes first and the further one later.
        assertTrue(path.startsWith(near.getId() + ",") && path.contains(";" + further.getId() + ","));

        TestHost.tick(10);
        // After 10 ticks the counter is down to 0 and the path is removed.
        assertEquals(0, sword.get(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get()));
        assertNull(sword.get(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_PATH.get()));
    }

    @Test
    void anEmptySwordDoesNothing() {
        ServerPlayer player = TestHost.otherPlayer(400, 64, 0);
        player.setItemSlot(EquipmentSlot.MAINHAND, TestHost.charged(Items.COPPER_SWORD, 0));
        Zombie target = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 2);
        // Posting the attack event directly runs only the event handlers, without the vanilla hit,
        // so any damage would have come from the charge.
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
        assertEquals(20f, target.getHealth());
        // With no charge, no chain ticks are written.
        assertNull(player.getMainHandItem().get(ModDataComponents.CHARGED_COPPER_SWORD_CHAIN_TICKS.get()));
    }

    @Test
    void aChargedShieldShocksAndPushesBackTheAttacker() {
        ServerPlayer player = TestHost.otherPlayer(400, 64, 0);
        player.setItemSlot(EquipmentSlot.OFFHAND, TestHost.charged(ModItems.COPPER_SHIELD.get(), 50));
        // Using the shield from the offhand raises it, so the block event that follows applies to
        // it.
        player.getOffhandItem().use(TestHost.level(), player, InteractionHand.OFF_HAND);
        Zombie attacker = TestHost.spawn(EntityType.ZOMBIE, 400, 64, 2);

        NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(player, player.damageSources().source(DamageTypes.MOB_ATTACK, attacker), 5f, true));
        // Blocking costs the attacker 2 health and pushes it in +z, away from the player at z 0.
        // It also spends one of the shield's 50 charges.
        assertEquals(18f, attacker.getHealth());
        assertTrue(attacker.getDeltaMovement().z > 0);
        assertEquals(49, charge(player.getOffhandItem()));
    }
}
