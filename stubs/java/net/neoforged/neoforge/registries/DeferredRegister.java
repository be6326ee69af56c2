/* Stand-in for NeoForge's DeferredRegister: entries put into their registry when registered with a mod bus. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Keeps named factories in insertion order, and unlike NeoForge, register(modBus) ignores the bus
 * and creates and registers every entry at once instead of waiting for RegisterEvent.
 */
public class DeferredRegister<T> {

    private final ResourceKey<? extends Registry<T>> registry;
    private final String namespace;
    private final Map<ResourceLocation, DeferredHolder<T, ? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(factory);
        entries.put(ResourceLocation.fromNamespaceAndPath(namespace, name), holder);
        return holder;
    }

    public void register(IEventBus modBus) {
        Registry<T> target = BuiltInRegistries.registry(registry);
        entries.forEach((id, holder) -> target.register(id, holder.get()));
    }
}
