/*
 * Stand-in for Pixelmon's ShopItem: a stack with its buy and sell price, read from a preset's shop
 * line {"item": {...}, "buyPrice": n, "sellPrice": n}. A missing or zero price means that side
 * cannot be traded.
 */
package com.pixelmonmod.pixelmon.api.shop;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public record ShopItem(ItemStack itemStack, double buyPrice, double sellPrice) {

    public static final Codec<ShopItem> CODEC = json -> {
        JsonObject line = json.getAsJsonObject();
        return ItemStack.CODEC.decodeJson(line.get("item")).result()
                .map(stack -> DataResult.success(new ShopItem(stack, GsonHelper.getAsDouble(line, "buyPrice", 0),
                        GsonHelper.getAsDouble(line, "sellPrice", 0))))
                .orElseGet(() -> DataResult.error(() -> "Unreadable shop item: " + line));
    };

    public boolean isPurchasable() {
        return buyPrice > 0;
    }

    public boolean isSellable() {
        return sellPrice > 0;
    }
}
