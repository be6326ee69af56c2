/* Stand-in for DataFixerUpper's DataResult: a decoded value, or the message of why decoding failed. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

public final class DataResult<R> {

    private final R result;
    private final Error error;

    private DataResult(R result, Error error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // Calls the message supplier at once, unlike DataFixerUpper, which defers it until read.
        return new DataResult<>(null, new Error(message.get()));
    }

    public Optional<R> result() {
        return Optional.ofNullable(result);
    }

    public Optional<Error> error() {
        return Optional.ofNullable(error);
    }

    public record Error(String message) {
    }
}
