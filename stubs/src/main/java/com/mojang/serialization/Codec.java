// Stand-in for DataFixerUpper's Codec. Named by adventure's NonWrappingComponentSerializer.deserialize, which nothing here calls.
package com.mojang.serialization;

public interface Codec<A> {
}
