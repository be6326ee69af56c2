/* Stand-in for Minecraft's DataComponentType: a component's id and how its value is read from and written to JSON. */
package net.minecraft.core.component;

import com.google.gson.JsonElement;

import java.util.function.Function;

public final class DataComponentType<T> {

    private final String id;
    private final Function<JsonElement, T> fromJson;
    private final Function<T, JsonElement> toJson;

    public DataComponentType(String id, Function<JsonElement, T> fromJson, Function<T, JsonElement> toJson) {
        this.id = id;
        this.fromJson = fromJson;
        this.toJson = toJson;
    }

    public String id() {
        return id;
    }

    public T fromJson(JsonElement json) {
        return fromJson.apply(json);
    }

    @SuppressWarnings("unchecked")
    public JsonElement toJson(Object value) {
        return toJson.apply((T) value);
    }
}
