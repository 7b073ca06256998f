/*
 * Checks that loading the mod fills the registries it declares, that the server ticks the player,
 * and that a fatness value on the attachment widens a zombie. All tests share the TestHost world
 * and reset it after each test.
 */
package com.elrono.elrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.entity.ModEntities;
import com.elrono.elrono.item.ModItems;
import com.elrono.elrono.recipe.ModRecipeSerializers;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @AfterEach
    void cleanUp() {
        // Discards spawned entities and resets the player and the rule, so state from one test
        // does not carry into the next.
        TestHost.cleanUp();
    }

    @Test
    void theLoadedModFillsTheRegistriesItDeclares() {
        // Calling server first triggers TestHost's loading of the mod before any holder is read.
        TestHost.server();
        for (DeferredHolder<?, ?> item : List.of(ModItems.BOTTLED_LIGHTNING, ModItems.CHARGE_BOTTLE, ModItems.COPPER_ARROW,
                ModItems.COPPER_SHIELD, ModItems.AMETHYST_SHARD_SPEAR, ModItems.GAMES_CONSOLE, ModItems.COPPER_GOLEM_CONTROLLER,
                ModItems.ELRONO_WORKBENCH)) {
            // Each holder must resolve to the very same object the registry returns under the
            // holder's own key.
            assertSame(item.get(), BuiltInRegistries.ITEM.getValue(item.getKey().identifier()));
        }
        assertSame(ModEntities.COPPER_ARROW.get(), BuiltInRegistries.ENTITY_TYPE.getValue(Elrono.id("copper_arrow")));
        assertSame(ModEntities.BOTTLED_LIGHTNING.get(), BuiltInRegistries.ENTITY_TYPE.getValue(Elrono.id("bottled_lightning")));
        assertSame(ModRecipeSerializers.CHARGED_COPPER_CHARGING.get(), BuiltInRegistries.RECIPE_SERIALIZER.getValue(Elrono.id("charged_copper_charging")));
        assertSame(ModRecipeSerializers.AMETHYST_SHARD_SPEAR_REPAIR.get(), BuiltInRegistries.RECIPE_SERIALIZER.getValue(Elrono.id("amethyst_shard_spear_repair")));
        // Exactly two recipes are loaded, so adding a recipe to the data changes this count.
        assertEquals(2, TestHost.server().getRecipeManager().getRecipes().size());
        // Compares the full set of payload names with direction and handler status, so adding or
        // dropping a payload means updating this set.
        assertEquals(Set.of("elrono:charge_start (to server)", "elrono:charge_execute (to server)", "elrono:charge_cancel (to server)",
                "elrono:games_console_action (to server)", "elrono:copper_golem_mode (to server)", "elrono:elrono_workbench_craft (to server)",
                "elrono:big_stomach_hunger_sync (to client, handled)", "elrono:quest_sync (to client, handled)",
                "elrono:rewind_sync (to client, handled)", "elrono:elrono_workbench_craft_status (to client, handled)"),
                PayloadRegistrar.registered().keySet());
    }

    @Test
    void thePlayerTicksOnTheServer() {
        int before = TestHost.player().tickCount;
        // Twenty server ticks must advance the player's own tick counter by exactly twenty.
        TestHost.tick(20);
        assertEquals(before + 20, TestHost.player().tickCount);
        assertTrue(TestHost.player().isAlive());
    }

    @Test
    void theDimensionsMixinWidensAFatEntity() {
        Zombie lean = TestHost.spawn(EntityType.ZOMBIE, 0, 64, 0);
        Zombie fat = TestHost.spawn(EntityType.ZOMBIE, 2, 64, 0);
        // A fatness of 50 must scale width by 1.7 and height by 1.10425 relative to an untouched
        // zombie, within 1e-5.
        fat.setData(ModAttachments.STOMACH_FATNESS.get(), 50f);
        assertEquals(lean.getDimensions(Pose.STANDING).width() * 1.7f, fat.getDimensions(Pose.STANDING).width(), 1e-5);
        assertEquals(lean.getDimensions(Pose.STANDING).height() * 1.10425f, fat.getDimensions(Pose.STANDING).height(), 1e-5);
    }
}
