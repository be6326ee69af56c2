/*
 * Checks ClientShopPrices, the client's table of synced price entries. set replaces the table,
 * find picks a merged price for a held stack, and clear empties the table after each test.
 */
package fr.elletia.pixelgoshop.client;

import static fr.elletia.pixelgoshop.client.ClientShopPrices.find;
import static fr.elletia.pixelgoshop.shop.Fixtures.describe;
import static fr.elletia.pixelgoshop.shop.Fixtures.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.elletia.pixelgoshop.network.ItemPricesPayload.Entry;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientShopPricesTest {

    private final ItemStack ball = stack("poke_ball", null);

    @AfterEach
    void reset() {
        ClientShopPrices.clear();
    }

    @Test
    void mergesMatchingEntries() {
        // Of the poke ball entries, the lowest positive buy is 80 because the 0 is skipped, and
        // the highest sell is 30. The great ball entry is ignored, and the count of 5 on the held
        // stack does not matter.
        ClientShopPrices.set(List.of(new Entry(ball, 0, 30), new Entry(ball, 120, 10), new Entry(ball, 80, 0),
                new Entry(stack("great_ball", null), 1, 99)));
        assertEquals("poke_ball 80.0/30.0", describe(find(ball.copyWithCount(5))));
    }

    @Test
    void entryCustomDataMustBeOnHeldStack() {
        // The entry with {id:'a'} applies only to stacks carrying that data. A plain ball gets
        // 10/1 from the plain entry. A stack with {id:'a',x:1} matches both entries, giving buy 5,
        // the lower one, and sell 1, reported with the matching entry's data.
        ClientShopPrices.set(List.of(new Entry(stack("poke_ball", "{id:'a'}"), 5, 0), new Entry(ball, 10, 1)));
        assertEquals("poke_ball 10.0/1.0", describe(find(ball)));
        assertEquals("poke_ball{\"id\":\"a\"} 5.0/1.0", describe(find(stack("poke_ball", "{id:'a',x:1}"))));
    }

    @Test
    void setDropsCachedAnswer() {
        ClientShopPrices.set(List.of(new Entry(ball, 10, 0)));
        assertEquals("poke_ball 10.0/0.0", describe(find(ball)));

        // If the answer for the first table were kept, this lookup would still return 10.
        ClientShopPrices.set(List.of(new Entry(ball, 20, 0)));
        assertEquals("poke_ball 20.0/0.0", describe(find(ball)));
    }

    @Test
    void lookupsFromTwoThreadsKeepTheirOwnPrices() {
        // The game also builds the creative search's tooltips on a background thread.
        ItemStack greatBall = stack("great_ball", null);
        ClientShopPrices.set(List.of(new Entry(ball, 10, 0), new Entry(greatBall, 20, 0)));
        // Each thread repeats 200000 lookups for its own stack and returns the first wrong result,
        // so an empty string means none was found.
        CompletableFuture<String> background = CompletableFuture.supplyAsync(() -> firstWrongPrice(greatBall, 20));
        assertEquals("", firstWrongPrice(ball, 10));
        assertEquals("", background.join());
    }

    private static String firstWrongPrice(ItemStack stack, double buyPrice) {
        for (int i = 0; i < 200_000; i++) {
            Entry price = find(stack);
            if (price == null || price.buyPrice() != buyPrice) {
                return describe(price);
            }
        }
        return "";
    }
}
