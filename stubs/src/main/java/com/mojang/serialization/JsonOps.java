// Stand-in for DataFixerUpper's JsonOps: the JSON form. Named by adventure's NonWrappingComponentSerializer.deserialize, which nothing here calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {

    public static final JsonOps INSTANCE = new JsonOps();
}
