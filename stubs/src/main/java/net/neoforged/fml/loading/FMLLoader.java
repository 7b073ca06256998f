// Stand-in for FML's loader: applies the mods' mixins with the real Mixin library before any game class loads, then has the ModLoader load the mods.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.fml.ModLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/**
 * Starts Mixin with its own service, adds every mixin config named in the mods' toml files, and
 * applies mixins through a ByteBuddy agent, where FML uses its launcher. Transform errors are
 * collected rather than thrown and raised by load only after the mods have loaded, so
 * bootstrapMixins must run before any game class loads.
 */
public final class FMLLoader {
    private static final String[] NOT_TRANSFORMED = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/", "net/bytebuddy/"};
    private static final List<Throwable> TRANSFORM_ERRORS = new CopyOnWriteArrayList<>();
    private static boolean mixinsApplied;
    private static boolean loaded;

    public static synchronized void bootstrapMixins() {
        if (mixinsApplied) {
            return;
        }
        mixinsApplied = true;
        try {
            System.setProperty("mixin.service", StandInMixinService.class.getName());
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            MixinBootstrap.init();
            for (URL toml : resources("META-INF/neoforge.mods.toml")) {
                try (InputStream in = toml.openStream()) {
                    // Finds configs with a regex over the raw text rather than a TOML parser, so
                    // any config = "..." line counts, whatever table it sits in.
                    Matcher config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (config.find()) {
                        Mixins.addConfiguration(config.group(1));
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            var transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
            ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                    // Leaves alone classes that are being redefined and those in the listed
                    // packages.
                    if (name == null || redefined != null || Arrays.stream(NOT_TRANSFORMED).anyMatch(name::startsWith)) {
                        return null;
                    }
                    try {
                        byte[] transformed = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                        return transformed == bytes ? null : transformed;
                    } catch (Throwable e) {
                        TRANSFORM_ERRORS.add(e);
                        return null;
                    }
                }
            });
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not start Mixin", e);
        }
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        bootstrapMixins();
        ModLoader.loadMods();
        MixinEnvironment.getCurrentEnvironment().audit();
        if (!TRANSFORM_ERRORS.isEmpty()) {
            IllegalStateException failure = new IllegalStateException("A mixin failed to apply", TRANSFORM_ERRORS.get(0));
            TRANSFORM_ERRORS.forEach(failure::addSuppressed);
            throw failure;
        }
    }

    static List<URL> resources(String name) throws IOException {
        return Collections.list(FMLLoader.class.getClassLoader().getResources(name));
    }

    private FMLLoader() {
    }
}
