/* Stand-in for Minecraft's CompoundTag: named tags, converted to and from a JSON object. */
package net.minecraft.nbt;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        // A JSON array, or a JSON null, as a member value makes Tag.fromJson throw, because this
        // stub has no list tag; Minecraft has ListTag.
        json.entrySet().forEach(entry -> tag.put(entry.getKey(), Tag.fromJson(entry.getValue())));
        return tag;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        tags.forEach((key, tag) -> json.add(key, tag.toJson()));
        return json;
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public CompoundTag copy() {
        return fromJson(toJson());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
