/*
 * Tests copper arrows: the attachment that counts arrows stuck in an entity and lets them expire,
 * lightning drawn to stuck arrows under open sky in rain, and how the client draws stuck arrows on
 * mobs and players. Drawing is checked by building a render state, submitting it to a collector,
 * and counting the submissions that use a given texture.
 */
package com.elrono.elrono.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.TestHost;
import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.layers.ArrowLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CopperArrowTest {
    /**
     * Each submission with this texture counts as one copper arrow drawn on a body.
     */
    private static final Identifier COPPER_ARROW_TEXTURE = Identifier.fromNamespaceAndPath("elrono", "textures/entity/projectiles/copper_arrow.png");

    @AfterEach
    void cleanUp() {
        TestHost.level().setWeatherParameters(0, 0, false, false);
        TestHost.cleanUp();
    }

    private static int arrows(Entity entity) {
        // The count is read from the server-side attachment, not by counting arrow entities.
        return entity.getData(ModAttachments.COPPER_ARROW_COUNT.get());
    }

    /**
     * Fires one copper arrow from a loaded crossbow, then runs five ticks, enough for it to reach
     * a zombie five blocks ahead.
     */
    private static void shoot(ServerPlayer shooter) {
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(ModItems.COPPER_ARROW.get())));
        shooter.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
        crossbow.use(TestHost.level(), shooter, InteractionHand.MAIN_HAND);
        TestHost.tick(5);
    }

    @Test
    void copperArrowsCountWhileStuckAndStopCountingAfterTheirLifetime() {
        ServerPlayer shooter = TestHost.otherPlayer(500, 64, 0);
        Zombie zombie = TestHost.spawn(EntityType.ZOMBIE, 500, 64, 5);
        shoot(shooter);
        assertEquals(1, arrows(zombie));
        // The arrows land about a hundred ticks apart. After 1100 more ticks only the first has
        // expired, and 100 ticks later the second has gone as well.
        TestHost.tick(95);
        shoot(shooter);
        assertEquals(2, arrows(zombie));
        TestHost.tick(1100);
        assertEquals(1, arrows(zombie));
        TestHost.tick(100);
        assertEquals(0, arrows(zombie));
    }

    /**
     * Bolts count if they are within one block of the zombie's bounding box.
     */
    private static List<LightningBolt> boltsAt(Zombie zombie) {
        return TestHost.level().getEntitiesOfClass(LightningBolt.class, zombie.getBoundingBox().inflate(1), e -> true);
    }

    @Test
    void arrowsUnderTheOpenSkyDrawLightningInTheRainOnly() {
        Zombie open = TestHost.spawn(EntityType.ZOMBIE, 520, 64, 0);
        Zombie roofed = TestHost.spawn(EntityType.ZOMBIE, 530, 64, 0);
        // Stone at y 70 over the zombie at y 64 hides it from the sky.
        TestHost.level().setBlock(new BlockPos(530, 70, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Twenty arrows are set on the attachment directly, without shooting any.
        open.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 20);
        roofed.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 20);

        // In clear weather, 120 ticks bring no bolt even with twenty arrows.
        TestHost.tick(120);
        assertTrue(boltsAt(open).isEmpty());

        // Rain starts with a weather time of 6000 ticks. After 120 ticks the open zombie has drawn
        // a bolt and the roofed one has not.
        TestHost.level().setWeatherParameters(0, 6000, true, false);
        TestHost.tick(120);
        assertTrue(!boltsAt(open).isEmpty());
        assertTrue(boltsAt(roofed).isEmpty());
        // The bolts are discarded here because cleanUp only removes entities spawned through
        // TestHost.
        boltsAt(open).forEach(Entity::discard);
    }

    /**
     * Renders the entity for one frame at partial tick 0 into a fresh collector and returns the
     * pose matrix of each submission with the given texture, one per drawn arrow.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<Matrix4f> submitted(Entity entity, Identifier texture) {
        EntityRenderer renderer = TestHost.client().getEntityRenderDispatcher().getRenderer(entity);
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, 0f);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector);
        return collector.submissions.stream().filter(s -> s.renderType().texture().equals(texture)).map(SubmitNodeCollector.Submission::pose).toList();
    }

    @Test
    void stuckCopperArrowsAreDrawnOnMobsUpToTwentyInAFixedPlace() {
        Zombie zombie = TestHost.spawn(EntityType.ZOMBIE, 540, 64, 0);
        Zombie seen = TestHost.clientCopy(zombie);
        zombie.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 25);
        // A count of 25 is drawn as only 20 arrows.
        assertEquals(20, submitted(seen, COPPER_ARROW_TEXTURE).size());
        // Two renders give equal matrices, so arrow positions stay the same from frame to frame.
        assertEquals(submitted(seen, COPPER_ARROW_TEXTURE), submitted(seen, COPPER_ARROW_TEXTURE));
        zombie.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 3);
        assertEquals(3, submitted(seen, COPPER_ARROW_TEXTURE).size());
        zombie.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 0);
        assertEquals(0, submitted(seen, COPPER_ARROW_TEXTURE).size());
    }

    @Test
    void onPlayersCopperArrowsAreDrawnApartFromTheVanillaOnes() {
        ServerPlayer player = TestHost.player();
        player.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 2);
        TestHost.client().player.setArrowCount(5);
        // With 2 copper arrows and a vanilla count of 5, three arrows use the vanilla texture and
        // two the copper one, five in all.
        assertEquals(3, submitted(TestHost.client().player, ArrowLayer.ARROW_TEXTURE).size());
        assertEquals(2, submitted(TestHost.client().player, COPPER_ARROW_TEXTURE).size());
        player.setData(ModAttachments.COPPER_ARROW_COUNT.get(), 0);
        // Both counts go back to zero because cleanUp resets neither of them.
        TestHost.client().player.setArrowCount(0);
    }
}
