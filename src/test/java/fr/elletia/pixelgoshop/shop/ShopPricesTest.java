/*
 * Checks ShopPrices.snapshot, which merges the lines of every indexed shop into one price entry
 * per distinct stack. Each case puts shops into ShopIndex, takes the snapshot and prints it. The
 * index and the config are reset after each test.
 */
package fr.elletia.pixelgoshop.shop;

import static fr.elletia.pixelgoshop.shop.Fixtures.config;
import static fr.elletia.pixelgoshop.shop.Fixtures.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pixelmonmod.pixelmon.api.shop.ShopItem;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShopPricesTest {

    private final ItemStack ball = stack("poke_ball", null);

    @AfterEach
    void reset() {
        ShopIndex.clear();
        config();
    }

    private static ShopEntry shop(String key, boolean sellable, ShopItem... items) {
        // The key doubles as the name key, the variant is empty and the first line's stack serves
        // as the icon.
        return new ShopEntry(key, key, "", items[0].itemStack(), List.of(items), sellable);
    }

    private static List<String> snapshot(ShopEntry... shops) {
        ShopIndex.set(List.of(shops));
        return ShopPrices.snapshot().stream().map(Fixtures::describe).toList();
    }

    @Test
    void keepsLowestPositiveBuyAndHighestSell() {
        // Buys of 0, 200, 150 and 300 give 150, the lowest positive one. Sells of 100, 50, 0 and
        // 80 give 100.
        assertEquals(List.of("poke_ball 150.0/100.0"), snapshot(
                shop("ns:a", true, new ShopItem(ball, 0, 100)),
                shop("ns:b", true, new ShopItem(ball, 200, 50)),
                shop("ns:c", true, new ShopItem(ball, 150, 0)),
                shop("ns:d", true, new ShopItem(ball, 300, 80))));
    }

    @Test
    void buyOnlyShopPaysNothingAndUntradableLinesAreLeftOut() {
        // The buy-only shop's sell prices are ignored, so its 500 is dropped and the ball gets
        // 10/5 from the open shop. The great ball gets 100/0, and the potion at 0/0 is left out.
        assertEquals(List.of("great_ball 100.0/0.0", "poke_ball 10.0/5.0"), snapshot(
                shop("ns:buy_only", false, new ShopItem(ball, 0, 500), new ShopItem(stack("great_ball", null), 100, 100)),
                shop("ns:open", true, new ShopItem(ball, 10, 5), new ShopItem(stack("potion", null), 0, 0))));
    }

    @Test
    void componentsKeepStacksApart() {
        // Custom data makes a separate stack, so the two poke ball lines keep their own prices.
        assertEquals(List.of("poke_ball 100.0/0.0", "poke_ball{\"id\":\"a\"} 500.0/0.0"), snapshot(
                shop("ns:a", true, new ShopItem(ball, 100, 0), new ShopItem(stack("poke_ball", "{id:'a'}"), 500, 0))));
    }
}
