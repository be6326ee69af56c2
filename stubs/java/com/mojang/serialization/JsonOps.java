/* Stand-in for DataFixerUpper's JsonOps: the JSON format, the only one the stand-ins read. */
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {

    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps != this) {
            throw new UnsupportedOperationException("Only JSON is supported");
        }
        return (U) input;
    }
}
