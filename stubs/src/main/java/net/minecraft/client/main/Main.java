// Stand-in for Minecraft's client Main: loads the mods as FML does, starts the integrated server with one player, prints what was loaded and runs the ticks.
package net.minecraft.client.main;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Main {
    public static void main(String[] args) {
        FMLLoader.load();
        Set<String> mods = ModLoader.mods().stream().map(ModContainer::getModId).collect(Collectors.toSet());
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        print("Mods", mods);
        print("Items", BuiltInRegistries.ITEM.keySet().stream().filter(id -> mods.contains(id.namespace())).toList());
        print("Blocks", BuiltInRegistries.BLOCK.keySet().stream().filter(id -> mods.contains(id.namespace())).toList());
        print("Entity types", BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> mods.contains(id.namespace())).toList());
        print("Recipe serializers", BuiltInRegistries.RECIPE_SERIALIZER.keySet().stream().filter(id -> mods.contains(id.namespace())).toList());
        print("Recipes", server.getRecipeManager().getRecipes().stream().map(r -> r.id().identifier()).toList());
        print("Payloads", PayloadRegistrar.registered().keySet());
        print("Event subscribers", ModLoader.subscribers().stream().map(Class::getName).toList());
        print("Entity renderers", client.getEntityRenderDispatcher().renderers.keySet());
        print("Key mappings", ModLoader.keyMappings().stream().map(KeyMapping::getName).toList());
        // Reads only an optional tick count from the first argument (300 by default, and a
        // non-number throws), while Minecraft's client entry point parses named options and opens
        // a game window.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 300;
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
            client.gameRenderer.render();
        }
        System.out.println("Ran " + ticks + " ticks: server tick count " + server.getTickCount()
                + ", player alive: " + client.getConnection().getServerPlayer().isAlive());
    }

    private static void print(String what, Collection<?> entries) {
        System.out.println(what + " (" + entries.size() + "):");
        entries.forEach(e -> System.out.println("  " + e));
    }

    private Main() {
    }
}
