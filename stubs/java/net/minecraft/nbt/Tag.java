/* Stand-in for Minecraft's NBT Tag, kept as JSON: a leaf holds a string, number or boolean. */
package net.minecraft.nbt;

import com.google.gson.JsonElement;

public interface Tag {

    JsonElement toJson();

    static Tag fromJson(JsonElement json) {
        return json.isJsonObject() ? CompoundTag.fromJson(json.getAsJsonObject()) : new ValueTag(json.getAsJsonPrimitive());
    }

    record ValueTag(JsonElement toJson) implements Tag {
    }
}
