/*
 * How a cosmetic is drawn: either a Bedrock model or a custom item model, never both. Callers take
 * it apart with fold, giving one function for each kind; only the function for the kind held runs,
 * and its result is fold's. (The Either types of Maven Central libraries are not in the game, which
 * would have to ship one with the mod; this holds the one member the callers use.)
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CosmeticDisplayModel {

    @Nullable
    private final BedrockCosmeticModel bedrock;
    @Nullable
    private final CustomCosmeticModel custom;

    private CosmeticDisplayModel(@Nullable BedrockCosmeticModel bedrock, @Nullable CustomCosmeticModel custom) {
        this.bedrock = bedrock;
        this.custom = custom;
    }

    public static CosmeticDisplayModel bedrock(@NotNull BedrockCosmeticModel model) {
        return new CosmeticDisplayModel(Objects.requireNonNull(model), null);
    }

    public static CosmeticDisplayModel custom(@NotNull CustomCosmeticModel model) {
        return new CosmeticDisplayModel(null, Objects.requireNonNull(model));
    }

    public <R> R fold(Function<? super BedrockCosmeticModel, ? extends R> ifBedrock,
                      Function<? super CustomCosmeticModel, ? extends R> ifCustom) {
        return this.bedrock != null ? ifBedrock.apply(this.bedrock) : ifCustom.apply(this.custom);
    }
}
