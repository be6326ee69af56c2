/* Stand-in for DataFixerUpper's DynamicOps: a data format that can be turned into another. */
package com.mojang.serialization;

public interface DynamicOps<T> {
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
