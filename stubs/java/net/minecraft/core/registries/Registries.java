/* Stand-in for Minecraft's Registries: the keys of the registries. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Registries {

    /**
     * Holds only the item key; Minecraft's lists every registry.
     */
    public static final ResourceKey<Registry<Item>> ITEM = new ResourceKey<>(
            ResourceLocation.parse("root"), ResourceLocation.parse("item"));

    private Registries() {
    }
}
