package com.mojang.serialization;

import java.util.Optional;

/**
 * Stand-in for DataFixerUpper's DataResult: a result, or an error that says what went wrong.
 */
public record DataResult<R>(Optional<R> result, Optional<PartialResult<R>> error) {

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(Optional.of(result), Optional.empty());
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(Optional.empty(), Optional.of(new PartialResult<>(message)));
    }

    public record PartialResult<R>(String message) {
    }
}
