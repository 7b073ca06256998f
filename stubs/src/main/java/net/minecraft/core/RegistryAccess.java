// Stand-in for Minecraft's RegistryAccess: data-driven registries, an entry per data/<ns>/<registry>/<path>.json.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Holder.Reference<?>> holders = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return key -> (Holder.Reference<T>) holders.computeIfAbsent(key, k -> {
            String file = "data/" + key.identifier().namespace() + "/" + key.registry().path() + "/" + key.identifier().path() + ".json";
            if (RegistryAccess.class.getClassLoader().getResource(file) == null) {
                throw new IllegalStateException("Missing element " + key.identifier() + " in " + key.registry());
            }
            // The holder carries a null value here, while Minecraft binds the loaded registry
            // entry.
            return new Holder.Reference<>(key, null);
        });
    }
}
