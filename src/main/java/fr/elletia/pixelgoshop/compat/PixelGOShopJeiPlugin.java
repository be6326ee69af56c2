/*
 * Registers a JEI plugin whose only contribution is a translatable info page attached to the
 * Portable Shop item.
 */
package fr.elletia.pixelgoshop.compat;

import fr.elletia.pixelgoshop.PixelGOShop;
import fr.elletia.pixelgoshop.PixelGOShopItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Adds an info page to the Portable Shop's JEI entry. */
@JeiPlugin
public class PixelGOShopJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // The uid is built with PixelGOShop.id, so it sits in the mod's own namespace apart from
        // other plugins.
        return PixelGOShop.id("jei_plugin");
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // A new single stack of the registered item is built here, so the item's registry entry
        // must already exist when JEI calls this. The text is a translation key, not literal text.
        registration.addItemStackInfo(new ItemStack(PixelGOShopItems.PORTABLE_SHOP.get()),
                Component.translatable("item.pixelgo_shop.portable_shop.jei"));
    }
}
