/* Stand-in for DataFixerUpper's Codec, reduced to decoding: every format is read through its JSON form. */
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {

    DataResult<A> decodeJson(JsonElement json);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return decodeJson(ops.convertTo(JsonOps.INSTANCE, input));
        } catch (RuntimeException e) {
            return DataResult.error(e::toString);
        }
    }
}
