// Stand-in for Minecraft's Registry: a map from id to value that takes each id once.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration: " + id);
    }

    public T get(ResourceLocation id) {
        return entries.get(id);
    }
}
