/*
 * Helpers shared by the shop tests: build pixelmon stacks with optional custom data, print stacks
 * and price entries in the compact form the assertions compare, and load config values into the
 * shared static spec.
 */
package fr.elletia.pixelgoshop.shop;

import com.electronwill.nightconfig.core.Config;
import com.google.gson.JsonParser;

import fr.elletia.pixelgoshop.PixelGOShopConfig;
import fr.elletia.pixelgoshop.network.ItemPricesPayload;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Shared test helpers. */
public final class Fixtures {

    private Fixtures() {
    }

    /** A pixelmon:{@code id} stack, with custom data read from lenient JSON unless null. */
    public static ItemStack stack(String id, String customData) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelmon:" + id)));
        if (customData != null) {
            // Gson's parser accepts single quotes and bare keys, so tests can write {id:'a'},
            // which is then turned into an NBT compound.
            stack.set(DataComponents.CUSTOM_DATA,
                    CustomData.of(CompoundTag.fromJson(JsonParser.parseString(customData).getAsJsonObject())));
        }
        return stack;
    }

    public static String describe(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Only the item's path is printed, followed by any custom data as JSON, for example
        // poke_ball{"id":"a"}.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + (data == null ? "" : data.tag().toJson());
    }

    public static String describe(ItemPricesPayload.Entry entry) {
        // An entry prints as its stack followed by buy/sell, for example "poke_ball 80.0/30.0".
        return describe(entry.item()) + " " + entry.buyPrice() + "/" + entry.sellPrice();
    }

    /** Loads the shared config spec from key/value pairs; no pairs restores the defaults. */
    public static void config(Object... pairs) {
        Config config = Config.inMemory();
        // Arguments alternate between a String key and its value, so an odd count throws on the
        // missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            config.set((String) pairs[i], pairs[i + 1]);
        }
        // Loading a fresh in-memory config leaves every key that is not given at its spec default.
        PixelGOShopConfig.SPEC.load(config);
    }
}
