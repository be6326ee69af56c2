package fr.elletia.pixelgoshop.client;

import java.util.Locale;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * Resolves the human readable name of a shop from its name key.
 *
 * <p>Display names come from the client language files, under the <strong>shop.pixelgo_shop.%s</strong> keys, where
 * the placeholder is the name key with every {@code /} turned into a {@code .}. When no translation exists, a name is
 * built from the name key instead.</p>
 */
public final class ShopNames {

    private ShopNames() {
    }

    /** The language key of a shop, {@code shop.pixelgo_shop.shopkeeper.pokemart} for {@code shopkeeper/pokemart}. */
    public static String translationKey(String nameKey) {
        return "shop.pixelgo_shop." + nameKey.replace('/', '.');
    }

    /** Returns the translated name of a shop, or a humanised fallback built from its name key when no translation exists. */
    public static Component displayName(String nameKey) {
        String translationKey = translationKey(nameKey);
        return I18n.exists(translationKey)
                ? Component.translatable(translationKey)
                : Component.literal(prettify(nameKey));
    }

    /** Builds a readable name out of a name key, used only when no translation is available. */
    private static String prettify(String nameKey) {
        String[] segments = nameKey.split("/");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            // A leading "shopkeeper" folder is left out of the name.
            if (i == 0 && segments.length > 1 && segments[i].equals("shopkeeper")) {
                continue;
            }
            if (out.length() > 0) {
                out.append(" / ");
            }
            out.append(capitalizeWords(segments[i].replace('_', ' ')));
        }
        return out.length() == 0 ? nameKey : out.toString();
    }

    private static String capitalizeWords(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            out.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = c == ' ';
        }
        return out.toString();
    }

    /** Lowercases text so it can be searched case-insensitively. */
    public static String searchable(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
