// Stand-in for FML's ModLoader: constructs each @Mod, registers its subscribers, posts the mod-bus events, then starts the integrated server and its client with one player.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Finds mods by scanning the classpath's toml files and reading class annotations with ASM, then
 * constructs each mod and registers its subscribers. It posts registry, payload, key-mapping,
 * renderer and screen events to every mod bus, and unlike FML it also creates the server, the
 * client and one grounded player who joins.
 */
public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    public static void loadMods() {
        BuiltInRegistries.BLOCK.key();
        try {
            // Treats the folder two levels above each toml as a mod root, so mods are read from
            // class folders on disk, not from jars as FML does.
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                loadModsIn(Path.of(toml.toURI()).getParent().getParent());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        for (Registry<?> registry : Registry.all()) {
            postToMods(new RegisterEvent(registry));
        }
        postToMods(new RegisterPayloadHandlersEvent());
        MinecraftServer server = new MinecraftServer();
        Minecraft client = new Minecraft(server);
        postToMods(new RegisterKeyMappingsEvent(KEY_MAPPINGS, new ArrayList<>()));
        postToMods(new EntityRenderersEvent.RegisterRenderers());
        client.getEntityRenderDispatcher().createRenderers();
        postToMods(new EntityRenderersEvent.AddLayers(client.getEntityRenderDispatcher()));
        postToMods(new RegisterMenuScreensEvent());
        postToMods(new RegisterClientPayloadHandlersEvent());
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.setOnGround(true);
        server.overworld().addFreshEntity(player);
        client.joinServer(player);
    }

    private static void loadModsIn(Path root) throws IOException, ReflectiveOperationException {
        List<String> modClasses = new ArrayList<>();
        List<String> subscriberClasses = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) {
                        modClasses.add(node.name.replace('/', '.'));
                    } else if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                        subscriberClasses.add(node.name.replace('/', '.'));
                    }
                }
            }
        }
        for (String name : modClasses) {
            Class<?> modClass = Class.forName(name);
            String modId = modClass.getAnnotation(Mod.class).value();
            ModContainer container = new ModContainer(modId, BusBuilder.builder().build());
            // Only a constructor taking the bus and the container is tried, while FML also accepts
            // other combinations of those parameters.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
            Language.getInstance().load(modId);
            MODS.add(container);
            for (String subscriberName : subscriberClasses) {
                Class<?> subscriber = Class.forName(subscriberName);
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                // Registers a subscriber only when its sides include the client, and one with an
                // empty modid goes to each mod in turn.
                if ((annotation.modid().isEmpty() || annotation.modid().equals(modId)) && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                    container.getEventBus().register(subscriber);
                    NeoForge.EVENT_BUS.register(subscriber);
                    SUBSCRIBERS.add(subscriber);
                }
            }
        }
    }

    private static void postToMods(Event event) {
        MODS.forEach(mod -> mod.getEventBus().post(event));
    }

    public static List<ModContainer> mods() {
        return MODS;
    }

    public static List<Class<?>> subscribers() {
        return SUBSCRIBERS;
    }

    public static List<KeyMapping> keyMappings() {
        return KEY_MAPPINGS;
    }

    private ModLoader() {
    }
}
