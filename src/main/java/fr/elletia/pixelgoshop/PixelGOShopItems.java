/*
 * Declares the mod's deferred item register, keyed by the mod id, and its one portable shop entry;
 * NeoForge builds the item only once this register is attached to the mod event bus.
 */
package fr.elletia.pixelgoshop;

import fr.elletia.pixelgoshop.item.PortableShopItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PixelGOShopItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, PixelGOShop.MOD_ID);

    /**
     * The supplier runs at registry time, and stacksTo(1) limits the portable shop to one item per
     * slot.
     */
    public static final DeferredHolder<Item, PortableShopItem> PORTABLE_SHOP = ITEMS.register("portable_shop",
            () -> new PortableShopItem(new Item.Properties().stacksTo(1)));

    private PixelGOShopItems() {
    }
}
