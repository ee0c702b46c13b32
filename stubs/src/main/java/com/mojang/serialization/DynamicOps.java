package com.mojang.serialization;

/**
 * Stand-in for DataFixerUpper's DynamicOps: the format of the input that a Codec decodes.
 */
public interface DynamicOps<T> {
}
