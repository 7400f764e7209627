// Stand-in for DataFixerUpper's DynamicOps: a serialized form. Named by adventure's NonWrappingComponentSerializer.deserialize, which nothing here calls.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
