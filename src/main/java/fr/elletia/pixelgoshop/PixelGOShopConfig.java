/*
 * Defines the COMMON config spec and decides which shop keys are offered and whether tooltips
 * carry prices. All values are defined in declaration order on the one shared BUILDER, and SPEC is
 * built only after them. isEnabled applies its checks in a fixed order: first the Pixelmon
 * namespace switch, then the empty-list case, and only then the pattern match through
 * ShopKeyPattern.
 */
package fr.elletia.pixelgoshop;

import fr.elletia.pixelgoshop.shop.ShopKeyPattern;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Which shops the Portable Shop offers, and whether item tooltips show
 * shop prices.
 *
 * <p>Patterns match the key a shop is written with, so the keys the shops
 * themselves displayed in the portable shop are the same names that can be used
 * for filtering them through this config file. See
 * {@link ShopKeyPattern} for
 * the syntax.
 *
 * <p>Every value accessor checks {@code SPEC.isLoaded()} first and falls back
 * to its default while the spec is not loaded.
 */
public final class PixelGOShopConfig {

    /**
     * Turned into the prefix "pixelmon:" by isPixelmonShop.
     */
    private static final String PIXELMON_NAMESPACE = "pixelmon";

    public enum FilterMode {
        /** Every shop is available except the listed ones. */
        BLACKLIST,
        /** Only the listed shops are available. */
        WHITELIST
    }

    /**
     * Every value below is added to this builder before SPEC is built from it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue DISABLE_PIXELMON_SHOPS = BUILDER
            .comment(
                    "Hide the shops Pixelmon itself provides, keeping only the ones added by data packs.",
                    "false - every shop is offered, Pixelmon's own included.",
                    "true  - only shops outside the \"pixelmon\" namespace are offered, which is what a",
                    "        server that defines its own shops usually wants.",
                    "This wins over \"mode\" and \"filter\": a Pixelmon shop stays hidden even when whitelisted.",
                    "Changes apply the next time a player opens the Portable Shop, no restart needed.")
            .define("disable_pixelmon_shops", false);

    public static final ModConfigSpec.EnumValue<FilterMode> MODE = BUILDER
            .comment(
                    "How the \"filter\" list below is applied.",
                    "BLACKLIST - every shop is available except the ones listed in \"filter\".",
                    "WHITELIST - only the shops listed in \"filter\" are available.")
            .defineEnum("mode", FilterMode.BLACKLIST);

    /**
     * Each list element must pass isValidPattern. The supplier gives the initial value for a newly
     * added element.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FILTER = BUILDER
            .comment(
                    "Shop keys to filter, for example \"pixelmon:shopkeeper/pokemart/tm_1\".",
                    "A shop's key is the grey line at the bottom of its tooltip in the Portable Shop screen,",
                    "and every key is written to the log on each data pack load.",
                    "\"*\" matches any run of characters, so \"pixelmon:shopkeeper/pokemart/*\" filters the whole",
                    "Poke Mart family. The namespace is optional: \"shopkeeper/pokemart/tm_1\" works too.",
                    "Changes apply the next time a player opens the Portable Shop, no restart needed.")
            .defineListAllowEmpty("filter", List.of(), () -> "", PixelGOShopConfig::isValidPattern);

    public static final ModConfigSpec.BooleanValue SHOW_ITEM_PRICES = BUILDER
            .comment(
                    "Write what the shops charge and pay for an item at the bottom of its tooltip,",
                    "the way ProjectE shows an item's EMC.",
                    "The figures come from the same shops the Portable Shop offers, so \"disable_pixelmon_shops\",",
                    "\"mode\" and \"filter\" apply here too: a hidden shop does not advertise its prices.",
                    "An item is quoted the cheapest purchase price and the best resale price among those shops.",
                    "Connected players are sent the new prices as soon as this file is saved.")
            .define("show_item_prices", true);

    /**
     * Static fields initialise top to bottom, so a value defined after this line would not be part
     * of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private PixelGOShopConfig() {
    }

    /**
     * Rejects elements that are not strings, and blank strings such as "  ".
     */
    private static boolean isValidPattern(Object value) {
        return value instanceof String pattern && !pattern.isBlank();
    }

    /**
     * Whether the items' tooltips are annotated with what the shops charge for
     * them.
     */
    public static boolean showItemPrices() {
        // Returns true while the spec is not loaded, which is the default of SHOW_ITEM_PRICES.
        return !SPEC.isLoaded() || SHOW_ITEM_PRICES.get();
    }

    /**
     * Whether the shop carrying this key should be offered to players.
     */
    public static boolean isEnabled(String key) {
        // Offering every shop before the spec loads matches the defaults: false, BLACKLIST and an
        // empty filter.
        if (!SPEC.isLoaded()) {
            return true;
        }
        // Checked before the filter, so a whitelist entry cannot bring back a Pixelmon shop.
        if (DISABLE_PIXELMON_SHOPS.get() && isPixelmonShop(key)) {
            return false;
        }

        List<? extends String> patterns = FILTER.get();
        // With an empty list, BLACKLIST excludes nothing and returns true for every key. WHITELIST
        // lists nothing, so every shop is hidden.
        if (patterns.isEmpty()) {
            return MODE.get() == FilterMode.BLACKLIST;
        }

        boolean matched = ShopKeyPattern.matchesAny(patterns, key);
        // If the key "pixelmon:shopkeeper/pokemart/tm_1" matches a listed pattern, BLACKLIST
        // returns false and WHITELIST returns true. A key that matches no pattern gets the
        // opposite answers.
        return MODE.get() == FilterMode.BLACKLIST ? !matched : matched;
    }

    /**
     * A key counts as Pixelmon's when it starts with {@code pixelmon:}, ignoring
     * case. Shops a pack adds under its own namespace are left alone.
     */
    private static boolean isPixelmonShop(String key) {
        // Compares the first nine characters, "pixelmon:", ignoring case. "Pixelmon:x" counts as
        // Pixelmon's, while "pixelmonx:x" and keys shorter than nine characters do not.
        return key.regionMatches(true, 0, PIXELMON_NAMESPACE + ":", 0, PIXELMON_NAMESPACE.length() + 1);
    }
}
