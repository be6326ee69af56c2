/* Stand-in for Pixelmon's shop screen: the concrete screen ShopFactory opens. */
package com.pixelmonmod.pixelmon.client.gui.npc;

import com.pixelmonmod.pixelmon.api.shop.ShopItem;

import java.util.List;

import net.minecraft.network.chat.Component;

public class ShopScreen extends AbstractShopScreen {

    public ShopScreen(List<ShopItem> items, boolean sellable) {
        super(Component.translatable("gui.pixelmon.shop"), items, sellable);
    }
}
