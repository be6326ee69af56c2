/* Stand-in for Minecraft's GsonHelper. */
package net.minecraft.util;

import com.google.gson.JsonObject;

public final class GsonHelper {

    private GsonHelper() {
    }

    public static boolean getAsBoolean(JsonObject json, String member, boolean fallback) {
        // A non-primitive member throws Gson's UnsupportedOperationException; Minecraft throws a
        // JsonSyntaxException that names the member.
        return json.has(member) ? json.get(member).getAsBoolean() : fallback;
    }

    public static double getAsDouble(JsonObject json, String member, double fallback) {
        return json.has(member) ? json.get(member).getAsDouble() : fallback;
    }

    public static int getAsInt(JsonObject json, String member, int fallback) {
        return json.has(member) ? json.get(member).getAsInt() : fallback;
    }
}
