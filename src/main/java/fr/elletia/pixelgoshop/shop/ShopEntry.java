package fr.elletia.pixelgoshop.shop;

import com.pixelmonmod.pixelmon.api.shop.ShopItem;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record ShopEntry(
        String key,             // unique key ("namespace:path")
        String nameKey,         // display name key built from the preset path
        String variant,         // short label that disambiguates the display (may be empty)
        ItemStack icon,         // stack of the first item
        List<ShopItem> items,   // shop content
        boolean sellable
) {
    public int itemCount() {
        return items.size();
    }
}
