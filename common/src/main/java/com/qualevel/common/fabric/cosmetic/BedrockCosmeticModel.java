/*
 * A cosmetic drawn from a Bedrock-format geometry: the model, the texture laid on it and, when it
 * moves, the animation that plays. All three are resource identifiers that the client resolves
 * from the server's resource pack.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Objects;

import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BedrockCosmeticModel {

    private final class_2960 model;
    private final class_2960 texture;
    @Nullable
    private final class_2960 animation;

    public BedrockCosmeticModel(@NotNull class_2960 model, @NotNull class_2960 texture, @Nullable class_2960 animation) {
        this.model = Objects.requireNonNull(model);
        this.texture = Objects.requireNonNull(texture);
        this.animation = animation;
    }

    @NotNull public class_2960 getModel() { return this.model; }
    @NotNull public class_2960 getTexture() { return this.texture; }
    @Nullable public class_2960 getAnimation() { return this.animation; }
}
