/*
 * Keeps the server's price entries on the client, grouped by Item, and answers tooltip lookups
 * with one merged entry per stack. set and clear swap in a whole new map and then drop the
 * one-stack cache. find collects the entries filed under the stack's item, keeps those
 * ShopStackMatcher accepts, merges them and caches the result for the next call with an equal
 * stack.
 */
package fr.elletia.pixelgoshop.client;

import fr.elletia.pixelgoshop.network.ItemPricesPayload;
import fr.elletia.pixelgoshop.shop.ShopStackMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * What the shops charge and pay for each item, as last sent by the server.
 *
 * <p>Tooltips are rebuilt every frame, so the prices are looked up from a
 * table already in memory. The table is cleared when the player logs out.
 * The game also builds the creative search's tooltips on a background
 * thread, so the lookups and the cache they share are synchronized.
 */
public final class ClientShopPrices {

    /** Items are indexed by {@link ItemStack#getItem()}: scanning them all for
     *  every hovered slot would run in every frame of every tooltip. */
    private static Map<Item, List<ItemPricesPayload.Entry>> byItem = Map.of();

    /**
     * The last stack looked up and its match. The same stack is asked about
     * many times in a row, so without this the matcher would run once per
     * entry, every frame.
     *
     * <p>{@code null} is a valid cached answer; an empty {@code cachedFor}
     * marks that nothing is cached.
     */
    private static ItemStack cachedFor = ItemStack.EMPTY;
    /**
     * Holds the answer for cachedFor, and has meaning only while cachedFor is not empty.
     */
    private static ItemPricesPayload.Entry cached;

    private ClientShopPrices() {
    }

    /** Replace the table with the received prices. */
    public static synchronized void set(List<ItemPricesPayload.Entry> entries) {
        // The table is filled off to the side and assigned in one step, so find sees either the
        // old table or the whole new one.
        Map<Item, List<ItemPricesPayload.Entry>> table = new HashMap<>();
        for (ItemPricesPayload.Entry entry : entries) {
            // Empty stacks are skipped, since they would all be filed under the empty item and
            // never be looked up.
            if (!entry.item().isEmpty()) {
                table.computeIfAbsent(entry.item().getItem(), item -> new ArrayList<>()).add(entry);
            }
        }

        byItem = table;
        forget();
    }

    public static synchronized void clear() {
        byItem = Map.of();
        forget();
    }

    private static void forget() {
        // The same stack still hovered would otherwise answer with a price
        // from the previous table.
        cachedFor = ItemStack.EMPTY;
        cached = null;
    }

    /**
     * The best prices any shop offers for this item. Returns {@code null}
     * rather than a zeroed entry when nothing is known about it, so the caller
     * can tell the two apart.
     */
    @Nullable
    public static synchronized ItemPricesPayload.Entry find(ItemStack stack) {
        // Returns early without touching the cache.
        if (stack.isEmpty() || byItem.isEmpty()) {
            return null;
        }

        // Item and components are compared, not count, so a stack of 64 reuses the answer computed
        // for the same item in a stack of 1.
        if (!cachedFor.isEmpty() && ItemStack.isSameItemSameComponents(cachedFor, stack)) {
            return cached;
        }

        ItemPricesPayload.Entry best = null;
        // Entries under one item can still differ in components, so each one goes through the
        // matcher.
        for (ItemPricesPayload.Entry entry : byItem.getOrDefault(stack.getItem(), List.of())) {
            if (ShopStackMatcher.matches(entry.item(), stack)) {
                // The first match is taken as is, and each later match is folded in pairwise.
                best = best == null ? entry : merge(best, entry);
            }
        }

        // Count does not affect the cache check, so a single-item copy is enough.
        cachedFor = stack.copyWithCount(1);
        // A null result is cached too, so a stack no entry matches is not rescanned on every
        // frame.
        cached = best;
        return best;
    }

    /**
     * Keeps the first entry's item stack. When both are purchasable, buy prices of 10 and 7 give
     * 7, and sell prices of 4 and 6 always give 6.
     */
    private static ItemPricesPayload.Entry merge(ItemPricesPayload.Entry first, ItemPricesPayload.Entry second) {
        double buyPrice;
        if (first.isPurchasable() && second.isPurchasable()) {
            buyPrice = Math.min(first.buyPrice(), second.buyPrice());
        } else {
            // Otherwise keep the larger price, the one of a shop that sells it.
            buyPrice = Math.max(first.buyPrice(), second.buyPrice());
        }

        return new ItemPricesPayload.Entry(
                first.item(),
                buyPrice,
                Math.max(first.sellPrice(), second.sellPrice())
        );
    }
}
