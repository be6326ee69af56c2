/*
 * Client-side calls the network handlers use to open the shop selection screen and to store a
 * received price table.
 */
package fr.elletia.pixelgoshop.client;

import fr.elletia.pixelgoshop.network.ItemPricesPayload;
import fr.elletia.pixelgoshop.network.ShopListPayload;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Client-side entry points used by the network handlers, keeping references
 * to client-only classes in one place.
 */
public final class PixelGOShopClientHooks {

    private PixelGOShopClientHooks() {
    }

    public static void openSelectionScreen(List<ShopListPayload.Entry> shops) {
        // Replaces any open screen with a new selection screen built from the received entries.
        Minecraft.getInstance().setScreen(new ShopSelectionScreen(shops));
    }

    /** Update the tooltip prices with a freshly received table. */
    public static void setItemPrices(List<ItemPricesPayload.Entry> entries) {
        ClientShopPrices.set(entries);
    }
}
