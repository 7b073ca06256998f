// Stand-in for Minecraft's ServerAdvancementManager: an advancement exists where data/<ns>/advancement/<path>.json is on the classpath.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        // Files are read lazily on first request here, while Minecraft loads every advancement at
        // data reload, before any lookup.
        return loaded.computeIfAbsent(id, key -> {
            String file = "data/" + key.namespace() + "/advancement/" + key.path() + ".json";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
                if (in == null) {
                    return null;
                }
                Set<String> criteria = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("criteria").keySet();
                return new AdvancementHolder(key, Set.copyOf(criteria));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }
}
