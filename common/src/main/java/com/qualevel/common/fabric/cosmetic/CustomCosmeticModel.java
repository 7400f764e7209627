/*
 * A cosmetic drawn as an item model of the resource pack, picked by custom model data: the type
 * says which item carries it, the Steve model id is the custom model data that shows the cosmetic
 * on a player, and the Steve stack is the ready item that carries it when the type has no preview
 * item of its own.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Objects;

import net.minecraft.class_1799;

import org.jetbrains.annotations.NotNull;

public final class CustomCosmeticModel {

    private final CosmeticType type;
    private final int steveModelId;
    private final class_1799 steveStack;

    public CustomCosmeticModel(@NotNull CosmeticType type, int steveModelId, @NotNull class_1799 steveStack) {
        this.type = Objects.requireNonNull(type);
        this.steveModelId = steveModelId;
        this.steveStack = Objects.requireNonNull(steveStack);
    }

    @NotNull public CosmeticType getType() { return this.type; }
    public int getSteveModelId() { return this.steveModelId; }
    @NotNull public class_1799 getSteveStack() { return this.steveStack; }
}
