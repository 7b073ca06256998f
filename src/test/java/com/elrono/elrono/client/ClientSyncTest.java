/*
 * Sends the two client-bound payloads to the test player and checks what the client does with
 * them. Rewind updates build afterimages, then clear them when the rewind ends. A quest update
 * becomes the active quest after one client tick.
 */
package com.elrono.elrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.network.payload.QuestSyncPayload;
import com.elrono.elrono.network.payload.RewindSyncPayload;
import com.elrono.elrono.screen.custom.PaintProcessor;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientSyncTest {
    @AfterEach
    void cleanUp() {
        TestHost.cleanUp();
    }

    /**
     * Every update puts the entity at (x, 64, 0) with zero angles and a walk speed of 0.5; only x
     * and the two flags vary.
     */
    private static void rewind(UUID entity, double x, boolean spawnAfterimage, boolean isRewinding) {
        PacketDistributor.sendToPlayer(TestHost.player(),
                new RewindSyncPayload(entity, spawnAfterimage, x, 64, 0, 0f, 0f, isRewinding, 0f, 0.5f, 0f, 0f));
    }

    @Test
    void rewindingEntitiesLeaveAfterimagesThatVanishAsTheyPassThem() {
        // The client copy shares the server zombie's UUID, and that UUID is the key the
        // afterimages are read by.
        Zombie zombie = TestHost.clientCopy(TestHost.spawn(EntityType.ZOMBIE, 4000, 64, 0));
        UUID id = zombie.getUUID();
        // Updates at x 4000, 4002 and 4004 each ask for an afterimage, giving three.
        for (int x = 4000; x <= 4004; x += 2) {
            rewind(id, x, true, true);
        }
        assertEquals(3, RewindAfterimageManager.getAfterimages(id).size());
        RewindAfterimageManager.getAfterimages(id).forEach(a -> assertNotNull(a.frozenState()));

        // Placing the entity at 4002 and ticking the client removes one afterimage and leaves the
        // walk speed negative.
        zombie.setPos(4002, 64, 0);
        TestHost.client().tick();
        assertEquals(2, RewindAfterimageManager.getAfterimages(id).size());
        assertTrue(zombie.walkAnimation.speed() < 0);

        Model<?> model = ((LivingEntityRenderer<?, ?, ?>) TestHost.client().getEntityRenderDispatcher().getRenderer(zombie)).getModel();
        // Colours are cleared first so that only this frame's draws are counted.
        model.drawnColors.clear();
        TestHost.client().gameRenderer.render();
        // One frame must draw the model twice in colour 0x8800E6FF, using the entity_translucent
        // render type.
        assertEquals(Collections.nCopies(2, 0x8800E6FF), model.drawnColors);
        assertEquals("entity_translucent", TestHost.client().renderBuffers().bufferSource().requested.get(0).name());

        int particles = TestHost.client().level.particles.size();
        // An update with both flags false ends the rewind: all afterimages go and new particles
        // appear.
        rewind(id, 4002, false, false);
        assertTrue(RewindAfterimageManager.getAfterimages(id).isEmpty());
        assertTrue(TestHost.client().level.particles.size() > particles);
    }

    @Test
    void theQuestSentByTheServerBecomesTheActiveQuest() {
        PacketDistributor.sendToPlayer(TestHost.player(), new QuestSyncPayload("minecraft:diamond", "Diamond", false));
        // The payload is queued and takes effect only when the client ticks, so the quest is still
        // null here.
        assertNull(PaintProcessor.getActiveQuest());
        TestHost.client().tick();
        assertEquals(new PaintProcessor.Quest("minecraft:diamond", "Diamond", false), PaintProcessor.getActiveQuest());
    }
}
