/* Stand-in for Minecraft's BuiltInRegistries: the item registry, holding the few vanilla and Pixelmon items the stand-ins know. */
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String id : List.of("minecraft:air", "minecraft:apple", "minecraft:bread", "minecraft:diamond",
                "minecraft:emerald", "minecraft:iron_ingot", "minecraft:torch", "minecraft:paper",
                "pixelmon:poke_ball", "pixelmon:great_ball", "pixelmon:ultra_ball", "pixelmon:potion",
                "pixelmon:super_potion", "pixelmon:rare_candy", "pixelmon:tm_gen1")) {
            ITEM.register(ResourceLocation.parse(id), new Item(new Item.Properties()));
        }
    }

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        // Any key gives the item registry here, unlike Minecraft, where each key names its own
        // registry.
        return (Registry<T>) ITEM;
    }
}
