/*
 * Checks ShopKeyPattern glob matching on shop keys: "*" covers any run, a pattern must match the
 * whole key, the namespace is optional, case is ignored, other regex characters are literal and
 * blank patterns match nothing.
 */
package fr.elletia.pixelgoshop.shop;

import static fr.elletia.pixelgoshop.shop.ShopKeyPattern.matches;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ShopKeyPatternTest {

    private static final String KEY = "pixelmon:shopkeeper/pokemart/tm_1";

    @Test
    void starMatchesAnyRun() {
        assertTrue(matches("pixelmon:shopkeeper/*", KEY));
        assertTrue(matches("*mart*", KEY));
        // The key goes on past "mart" with "/tm_1", and the pattern has to reach the end of the
        // key.
        assertFalse(matches("*mart", KEY));
    }

    @Test
    void wholeKeyWithOptionalNamespace() {
        assertTrue(matches("shopkeeper/pokemart/tm_1", KEY));
        assertFalse(matches("shopkeeper/pokemart", KEY));
        // A pattern without a colon is compared with the path, so "pixelmon" alone never matches
        // the namespace.
        assertFalse(matches("pixelmon", KEY));
        assertFalse(matches("other:shopkeeper/pokemart/tm_1", KEY));
    }

    @Test
    void ignoresCase() {
        assertTrue(matches("PIXELMON:ShopKeeper/*", KEY));
    }

    @Test
    void regexCharactersAreLiteral() {
        assertTrue(matches("ns:a.b+", "ns:a.b+"));
        assertFalse(matches("ns:a.b+", "ns:axbb"));
    }

    @Test
    void blankPatternNeverMatches() {
        assertFalse(matches("", "ns:"));
        assertFalse(matches(" ", " "));
        // A blank entry in the list is passed over, while any other entry that matches is enough.
        assertFalse(ShopKeyPattern.matchesAny(List.of("", "other"), "ns:"));
        assertTrue(ShopKeyPattern.matchesAny(List.of("other", "*tm_1"), KEY));
    }
}
