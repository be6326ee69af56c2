package fr.elletia.pixelgoshop.shop;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Matching of {@link ShopEntry keys} against glob patterns.
 *
 * <p>A pattern matches a shop if it matches the full key, or the path without the namespace
 * ({@code namespace:} stripped).</p>
 */
public final class ShopKeyPattern {

    private ShopKeyPattern() {
    }

    /** Whether any of the patterns matches the key. */
    public static boolean matchesAny(final List<? extends String> patterns, final String key) {
        for (String pattern : patterns) {
            if (matches(pattern, key)) {
                return true;
            }
        }

        return false;
    }

    /** Whether the pattern matches the key. Comparison is case-insensitive. */
    public static boolean matches(final String pattern, final String key) {
        if (pattern == null || pattern.isBlank()) {
            return false;
        }

        Pattern compiled = compile(pattern);

        if (compiled.matcher(key).matches()) {
            return true;
        }

        int namespaceEnd = key.indexOf(':');

        return namespaceEnd >= 0 && compiled.matcher(key.substring(namespaceEnd + 1)).matches();
    }

    /** Turns the glob into a regular expression: only {@code *} is special. */
    private static Pattern compile(final String pattern) {
        StringBuilder regex = new StringBuilder(pattern.length() + 8);
        int start = 0;
        int star;

        while ((star = pattern.indexOf('*', start)) >= 0) {
            if (star > start) {
                regex.append(Pattern.quote(pattern.substring(start, star)));
            }

            regex.append(".*");
            start = star + 1;
        }

        if (start < pattern.length()) {
            regex.append(Pattern.quote(pattern.substring(start)));
        }

        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }
}
