// Stand-in for NeoForge's DeferredHolder: a registry entry that comes alive when its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks up the registry on every call; NeoForge's holder binds once and caches.
        Object value = Registry.of(ResourceKey.<R>createRegistryKey(key.registry())).getValue(key.identifier());
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + key.identifier());
        }
        return (T) value;
    }
}
