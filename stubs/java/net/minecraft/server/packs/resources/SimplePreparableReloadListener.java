/* Stand-in for Minecraft's SimplePreparableReloadListener: prepare, then apply what it prepared. */
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {

    protected abstract T prepare(ResourceManager resources, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resources, ProfilerFiller profiler);

    @Override
    public final void reload(ResourceManager resources, ProfilerFiller profiler) {
        // Both steps run here at once; Minecraft runs prepare off the main thread.
        apply(prepare(resources, profiler), resources, profiler);
    }
}
