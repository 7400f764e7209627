// Stand-in for DataFixerUpper's MapCodec: a codec of a map of fields; the unit codec decodes to a supplied value.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public String toString() {
                return "UnitMapCodec[" + value + "]";
            }
        };
    }
}
