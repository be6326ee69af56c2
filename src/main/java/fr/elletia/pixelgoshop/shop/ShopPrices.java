/*
 * Builds the price list the client uses to show prices on items. Listings from every enabled shop
 * are grouped first by Item and then by exact component match, keeping the lowest positive buy
 * price and the highest sell price for each distinct stack. The result is flattened into payload
 * entries, or is empty when the config turns prices off.
 */
package fr.elletia.pixelgoshop.shop;

import com.pixelmonmod.pixelmon.api.shop.ShopItem;

import fr.elletia.pixelgoshop.PixelGOShop;
import fr.elletia.pixelgoshop.PixelGOShopConfig;
import fr.elletia.pixelgoshop.network.ItemPricesPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Works out the price of every item the enabled shops sell.
 *
 * <p>
 * A stack can be listed by several shops at different prices. Players want to know the cheapest
 * source to buy from and the best offer to sell to, so that's what's kept, keyed by the exact
 * stack so the client can match hovered items back. Nothing is priced when the config turns item
 * prices off.
 */
public final class ShopPrices {

    private ShopPrices() {}

    public static List<ItemPricesPayload.Entry> snapshot() {
        // With prices turned off, no shop is read at all.
        if (!PixelGOShopConfig.showItemPrices()) {
            return List.of();
        }

        // A LinkedHashMap keeps items in the order first seen, so the output follows the shop and
        // catalogue order.
        final Map<Item, List<Price>> byItem = new LinkedHashMap<>();
        for (final ShopEntry shop : ShopIndex.get().entries()) {
            // Shops the config disables are left out.
            if (!PixelGOShopConfig.isEnabled(shop.key())) {
                continue;
            }
            for (final ShopItem line : shop.items()) {
                collect(byItem, shop, line);
            }
        }

        final List<ItemPricesPayload.Entry> entries = new ArrayList<>();
        // Stacks of the same item with different components stay as separate entries.
        for (final List<Price> prices : byItem.values()) {
            for (final Price price : prices) {
                entries.add(new ItemPricesPayload.Entry(price.stack, price.buyPrice, price.sellPrice));
            }
        }

        PixelGOShop.LOGGER.debug("Priced {} item(s) from the shops the config allows", entries.size());
        return entries;
    }

    private static void collect(final Map<Item, List<Price>> byItem, final ShopEntry shop, final ShopItem line) {
        final ItemStack stack = line.itemStack();
        // Empty stacks are skipped and are never used as a key.
        if (stack.isEmpty()) {
            return;
        }

        // Buying and selling are priced independently; a side that cannot be traded is zero,
        // and a listing tradable in neither direction is skipped.
        final double buyPrice = line.isPurchasable() ? line.buyPrice() : 0.0D;
        // Sell prices also count only when the shop itself accepts sales; a sellable line in a
        // buy-only shop becomes zero.
        final double sellPrice = shop.sellable() && line.isSellable() ? line.sellPrice() : 0.0D;
        if (buyPrice <= 0.0D && sellPrice <= 0.0D) {
            return;
        }

        // The bucket key is the bare Item; stacks that differ only in components share a bucket
        // and are told apart by the scan below.
        final List<Price> candidates = byItem.computeIfAbsent(stack.getItem(), item -> new ArrayList<>());
        for (final Price candidate : candidates) {
            if (ItemStack.isSameItemSameComponents(candidate.stack, stack)) {
                candidate.offer(buyPrice, sellPrice);
                return;
            }
        }
        // The stored stack is a count-one copy, so later comparisons ignore the catalogue's stack
        // size.
        candidates.add(new Price(stack.copyWithCount(1), buyPrice, sellPrice));
    }

    /**
     * The running best prices for one distinct stack; offer changes them in place.
     */
    private static final class Price {

        private final ItemStack stack;
        private double buyPrice;
        private double sellPrice;

        private Price(final ItemStack stack, final double buyPrice, final double sellPrice) {
            this.stack = stack;
            this.buyPrice = buyPrice;
            this.sellPrice = sellPrice;
        }

        private void offer(final double buyPrice, final double sellPrice) {
            // Zero means not buyable, so a positive price always replaces a zero. Starting at 0,
            // an offer of 5 sets 5, then 3 replaces it, 7 does not, and 0 leaves 3.
            if (buyPrice > 0.0D && (this.buyPrice <= 0.0D || buyPrice < this.buyPrice)) {
                this.buyPrice = buyPrice;
            }
            // The highest sell offer wins; because zero is never greater, a non-sellable listing
            // never lowers it.
            if (sellPrice > this.sellPrice) {
                this.sellPrice = sellPrice;
            }
        }
    }
}
