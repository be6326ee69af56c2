/*
 * Checks how PixelGOShopConfig.isEnabled accepts or refuses a shop key from the mode, the filter
 * list and the disable_pixelmon_shops flag. Each case loads its values through Fixtures.config
 * into the shared spec before asking about keys.
 */
package fr.elletia.pixelgoshop;

import static fr.elletia.pixelgoshop.PixelGOShopConfig.isEnabled;
import static fr.elletia.pixelgoshop.shop.Fixtures.config;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigRulesTest {

    @AfterEach
    void reset() {
        // The spec is static and shared, so restoring the defaults keeps one test's settings out
        // of the next.
        config();
    }

    @Test
    void disablingPixelmonShopsWinsOverWhitelist() {
        config("mode", "WHITELIST", "filter", List.of("*"));
        assertTrue(isEnabled("pixelmon:mart"));

        // With the flag on, the pixelmon namespace is refused even though "*" whitelists it. The
        // check ignores case and looks only at the namespace, so "pixelmonx:mart" and a path named
        // pixelmon stay enabled.
        config("mode", "WHITELIST", "filter", List.of("*"), "disable_pixelmon_shops", true);
        assertFalse(isEnabled("pixelmon:mart"));
        assertFalse(isEnabled("PixelMon:mart"));
        assertTrue(isEnabled("pixelmonx:mart"));
        assertTrue(isEnabled("ns:pixelmon"));
    }

    @Test
    void emptyFilter() {
        config("mode", "BLACKLIST");
        assertTrue(isEnabled("ns:mart"));

        config("mode", "WHITELIST");
        assertFalse(isEnabled("ns:mart"));
    }

    @Test
    void modeDecidesWhatAMatchMeans() {
        config("mode", "BLACKLIST", "filter", List.of("ns:m*"));
        assertFalse(isEnabled("ns:mart"));
        assertTrue(isEnabled("ns:shop"));

        config("mode", "WHITELIST", "filter", List.of("ns:m*"));
        assertTrue(isEnabled("ns:mart"));
        assertFalse(isEnabled("ns:shop"));
    }

    @Test
    void filterWithBlankPatternFallsBackToEmpty() {
        // One blank entry makes the whole filter count as empty, so ns:mart stays enabled although
        // it is listed in blacklist mode.
        config("mode", "BLACKLIST", "filter", List.of("ns:mart", " "));
        assertTrue(isEnabled("ns:mart"));
    }
}
