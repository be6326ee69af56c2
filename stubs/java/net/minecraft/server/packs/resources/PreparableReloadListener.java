/* Stand-in for Minecraft's PreparableReloadListener, run in one step on the server's thread. */
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {

    void reload(ResourceManager resources, ProfilerFiller profiler);

    default String getName() {
        return getClass().getSimpleName();
    }
}
