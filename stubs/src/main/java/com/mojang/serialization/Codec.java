package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

/**
 * Stand-in for DataFixerUpper's Codec: decodes a value from an input, giving the value and the
 * input that is left.
 */
public interface Codec<A> {

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
}
