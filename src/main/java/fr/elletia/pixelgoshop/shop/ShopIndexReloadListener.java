/*
 * Rebuilds the shop index on each resource reload. prepare scans the NPC presets into a list of
 * ShopEntry, and apply then publishes that list as the current ShopIndex.
 */
package fr.elletia.pixelgoshop.shop;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Rebuilds the shop list on every resource reload. */
public class ShopIndexReloadListener extends SimplePreparableReloadListener<List<ShopEntry>> {

    /**
     * Kept from construction so each scan can resolve registry-backed item data while parsing shop
     * items.
     */
    private final RegistryAccess registries;

    public ShopIndexReloadListener(final RegistryAccess registries) {
        this.registries = registries;
    }

    @Override
    protected List<ShopEntry> prepare(final ResourceManager resources, final ProfilerFiller profiler) {
        // The scan only builds and returns a list; nothing shared changes until apply runs.
        return ShopIndex.scan(resources, registries);
    }

    @Override
    protected void apply(final List<ShopEntry> entries, final ResourceManager resources,
                         final ProfilerFiller profiler) {
        // Replaces the whole index instance in one assignment and logs every entry.
        ShopIndex.set(entries);
    }

    @Override
    public String getName() {
        return "PixelGO - Shop index";
    }
}
