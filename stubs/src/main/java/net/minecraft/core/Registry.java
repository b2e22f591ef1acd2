// Stand-in for Minecraft 1.21.1's Registry (not served here): id <-> value lookups.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    T get(ResourceLocation location);

    Optional<T> getOptional(ResourceLocation location);

    boolean containsKey(ResourceLocation location);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation location);

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> registerEntry(ResourceLocation location, T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation location, T value) {
        registry.registerEntry(location, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String path, T value) {
        return register(registry, ResourceLocation.parse(path), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation location, T value) {
        return registry.registerEntry(location, value);
    }
}
