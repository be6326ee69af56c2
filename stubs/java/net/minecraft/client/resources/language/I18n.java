/*
 * Stand-in for Minecraft's I18n: English lines read from assets/<namespace>/lang/en_us.json on the
 * class path. A key's namespace is its second part, as in "item.<namespace>.<name>".
 */
package net.minecraft.client.resources.language;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class I18n {

    private static final Map<String, String> LINES = new ConcurrentHashMap<>();
    private static final Set<String> LOADED = Collections.synchronizedSet(new HashSet<>());

    private I18n() {
    }

    public static boolean exists(String key) {
        return line(key) != null;
    }

    public static String get(String key, Object... args) {
        String line = line(key);
        if (line == null) {
            return key;
        }
        try {
            return String.format(Locale.ROOT, line, args);
        } catch (IllegalFormatException e) {
            // Gives the raw line; Minecraft's I18n prefixes it with "Format error: ".
            return line;
        }
    }

    private static String line(String key) {
        String[] parts = key.split("\\.");
        // Loads only en_us, by the key's second dot part, on first use. Minecraft's I18n uses the
        // chosen language from all resources.
        if (parts.length > 1 && LOADED.add(parts[1])) {
            load(parts[1]);
        }
        return LINES.get(key);
    }

    private static void load(String namespace) {
        try {
            for (URL url : Collections.list(I18n.class.getClassLoader()
                    .getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject lines = JsonParser.parseReader(reader).getAsJsonObject();
                    lines.entrySet().forEach(line -> LINES.put(line.getKey(), line.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
