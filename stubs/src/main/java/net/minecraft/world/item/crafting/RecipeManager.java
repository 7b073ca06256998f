// Stand-in for Minecraft's RecipeManager: loads data/*/recipe/*.json from the classpath through the registered serializers and finds the recipe an input matches.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<Identifier, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public void load() {
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                // Skips data folders inside jars, so only recipes in classpath directories load,
                // while the game reads every enabled data pack.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(p -> isRecipe(data.relativize(p))).toList()) {
                        Path relative = data.relativize(file);
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                        Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
                            // A type with no registered serializer is skipped silently; the game
                            // logs a parse error for it.
                            if (serializer != null) {
                                recipes.put(id, new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), serializer.fromJson(json)));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isRecipe(Path relative) {
        return relative.getNameCount() > 2 && relative.getName(1).toString().equals("recipe") && relative.toString().endsWith(".json");
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
