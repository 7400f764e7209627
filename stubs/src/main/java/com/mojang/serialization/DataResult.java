// Stand-in for DataFixerUpper's DataResult. Named by adventure's NonWrappingComponentSerializer.deserialize, which nothing here calls.
package com.mojang.serialization;

public interface DataResult<R> {
}
