package com.elrono.elrono;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.elrono.elrono.component.ModAttachments;
import com.elrono.elrono.component.ModDataComponents;
import com.elrono.elrono.enchantment.ModEnchantments;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.FMLLoader;

/** The loaded mod in the stand-in host, as the launcher loads it, and helpers to set up and tick a test world. */
public final class TestHost {
    private static final List<Entity> SPAWNED = new ArrayList<>();

    static {
        FMLLoader.load();
    }

    public static Minecraft client() {
        return Minecraft.getInstance();
    }

    public static MinecraftServer server() {
        return client().getSingleplayerServer();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    /** The server player the client plays as. */
    public static ServerPlayer player() {
        return client().getConnection().getServerPlayer();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tickServer();
            client().tick();
        }
    }

    public static void setBigStomach(boolean on) {
        level().getGameRules().set(ModGameRules.BIG_STOMACH.get(), on, server());
    }

    public static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level());
        entity.setPos(x, y, z);
        level().addFreshEntity(entity);
        SPAWNED.add(entity);
        return entity;
    }

    /** A server player that no client plays as. */
    public static ServerPlayer otherPlayer(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server(), level());
        player.setPos(x, y, z);
        player.setOnGround(true);
        level().addFreshEntity(player);
        SPAWNED.add(player);
        return player;
    }

    /** The client's copy of a server entity, as entity tracking would add it. */
    public static <T extends Entity> T clientCopy(T entity) {
        @SuppressWarnings("unchecked")
        T copy = (T) entity.getType().create(client().level);
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        copy.setPos(entity.position());
        client().level.addEntity(copy);
        SPAWNED.add(copy);
        return copy;
    }

    public static void fill(BlockPos from, BlockPos to, BlockState state) {
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int y = from.getY(); y <= to.getY(); y++) {
                for (int z = from.getZ(); z <= to.getZ(); z++) {
                    level().setBlock(new BlockPos(x, y, z), state, Block.UPDATE_ALL);
                }
            }
        }
    }

    /** A stack enchanted with elrono:charge, holding this much charge. */
    public static ItemStack charged(Item item, int charge) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.CHARGE), 1);
        stack.set(ModDataComponents.CHARGED_COPPER_SWORD_CHARGE.get(), charge);
        return stack;
    }

    /** How many of this item the container holds. */
    public static int count(Container container, Item item) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            total += container.getItem(i).is(item) ? container.getItem(i).getCount() : 0;
        }
        return total;
    }

    /** Ticks until done holds, failing if it still does not after maxTicks. */
    public static void tickUntil(BooleanSupplier done, int maxTicks) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            tick(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** How many of this item lie on the ground within eight blocks of the position. */
    public static int dropped(BlockPos near, Item item) {
        return level().getEntitiesOfClass(ItemEntity.class, new AABB(near).inflate(8), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** Presses the button of the open screen that shows this label. */
    public static void press(String label) {
        client().screen.children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    /** Removes what the last test spawned, turns the rule back off and resets the client's player. */
    public static void cleanUp() {
        SPAWNED.forEach(Entity::discard);
        SPAWNED.clear();
        setBigStomach(false);
        ServerPlayer player = player();
        player.setData(ModAttachments.STOMACH_FATNESS.get(), 0f);
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        player.closeContainer();
        client().setScreen(null);
        tick(1);
    }

    private TestHost() {
    }
}
