/*
 * Checks the charge ability of fat players, whose state is a byte attachment that the tests read
 * as 0 idle, 1 charging and 2 dashing. CHARGE_POWER holds the power the dash was released at. One
 * test goes through the client key, which reaches the server on a client tick; the others call
 * ChargeAbilityEvent.startCharge directly. Each extra player is spawned at its own x so that
 * dashes do not meet.
 */
package com.elrono.elrono.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.client.ElronoClient;
import com.elrono.elrono.component.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChargeAbilityTest {
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
    }

    private static byte state(ServerPlayer player) {
        return player.getData(ModAttachments.CHARGE_STATE.get());
    }

    /**
     * Spawns a separate player with the given fatness, so tests can sit just on either side of a
     * threshold.
     */
    private static ServerPlayer fatPlayer(float fatness, double x) {
        ServerPlayer player = TestHost.otherPlayer(x, 64, 0);
        player.setData(ModAttachments.STOMACH_FATNESS.get(), fatness);
        return player;
    }

    @Test
    void holdingAndReleasingTheKeyChargesAndDashesIntoWhatIsAhead() {
        ServerPlayer player = TestHost.player();
        player.setPos(300, 64, 0);
        player.setData(ModAttachments.STOMACH_FATNESS.get(), 20f);
        Zombie zombie = TestHost.spawn(EntityType.ZOMBIE, 300, 64, 2);
        BlockPos dirt = new BlockPos(301, 64, 1);
        BlockPos soft = new BlockPos(299, 64, 1);
        TestHost.level().setBlock(dirt, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        TestHost.level().setBlock(soft, Blocks.TNT.defaultBlockState(), Block.UPDATE_ALL);

        // Holding the key and ticking the client starts the charge on the server within the same
        // call.
        ElronoClient.CHARGE_KEY.setDown(true);
        TestHost.client().tick();
        assertEquals(1, state(player));
        // 40 of the 80 ticks of a full charge give power 0.5 once the key is released.
        TestHost.tick(40);
        ElronoClient.CHARGE_KEY.setDown(false);
        TestHost.client().tick();
        assertEquals(2, state(player));
        assertEquals(0.5f, player.getData(ModAttachments.CHARGE_POWER.get()));

        TestHost.tick(10);
        assertEquals(0, state(player));
        // At fatness 20 and power 0.5, the dash takes 12.5 health from the zombie ahead and pushes
        // it on in +z. The dirt and TNT to either side are left standing.
        assertEquals(20f - 12.5f, zombie.getHealth(), 1e-4);
        assertTrue(zombie.getDeltaMovement().z > 0);
        assertTrue(TestHost.level().getBlockState(dirt).is(Blocks.DIRT));
        assertTrue(TestHost.level().getBlockState(soft).is(Blocks.TNT));

        // A new press straight after the dash does not start another charge. Releasing the key
        // afterwards leaves it up for later tests.
        ElronoClient.CHARGE_KEY.setDown(true);
        TestHost.client().tick();
        assertEquals(0, state(player));
        ElronoClient.CHARGE_KEY.setDown(false);
        TestHost.client().tick();
    }

    @Test
    void chargingNeedsSixteenFatnessAndStopsOnLogout() {
        ServerPlayer lean = fatPlayer(15.9f, 310);
        // 15.9 is just below the 16 fatness a charge needs, so the state stays 0.
        ChargeAbilityEvent.startCharge(lean);
        assertEquals(0, state(lean));

        ServerPlayer fat = fatPlayer(16f, 320);
        ChargeAbilityEvent.startCharge(fat);
        assertEquals(1, state(fat));
        // Logging out returns a charging player to 0.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(fat));
        assertEquals(0, state(fat));
    }

    @Test
    void aFullChargeDashesByItselfAtEightyTicks() {
        ServerPlayer player = fatPlayer(20f, 330);
        ChargeAbilityEvent.startCharge(player);
        // At 79 ticks the player is still charging; the 80th tick releases the dash by itself at
        // full power 1.0.
        TestHost.tick(79);
        assertEquals(1, state(player));
        TestHost.tick(1);
        assertEquals(2, state(player));
        assertEquals(1.0f, player.getData(ModAttachments.CHARGE_POWER.get()));
    }

    @Test
    void thirtyFatnessIsNeededToBreakStone() {
        ServerPlayer heavy = fatPlayer(30f, 340);
        ServerPlayer lighter = fatPlayer(29.9f, 360);
        BlockPos heavyStone = new BlockPos(340, 64, 1);
        BlockPos lighterStone = new BlockPos(360, 64, 1);
        TestHost.level().setBlock(heavyStone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        TestHost.level().setBlock(lighterStone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ChargeAbilityEvent.startCharge(heavy);
        ChargeAbilityEvent.startCharge(lighter);
        // 83 ticks are the 80 to the automatic dash plus a few for it to reach the stone at z 1.
        // Only the player at 30 fatness breaks the stone.
        TestHost.tick(83);
        assertTrue(TestHost.level().getBlockState(heavyStone).isAir());
        assertTrue(TestHost.level().getBlockState(lighterStone).is(Blocks.STONE));
    }
}
