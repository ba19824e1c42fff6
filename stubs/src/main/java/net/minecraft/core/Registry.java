// Plain stand-in for Minecraft's Registry: values by id, each id registered once.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A class here; Minecraft's Registry is an interface.
 */
public class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.values.putIfAbsent(key.location(), value) != null) {
            throw new IllegalStateException("Duplicate registration: " + key.location());
        }
        return value;
    }

    public T getValue(Identifier id) {
        return values.get(id);
    }
}
