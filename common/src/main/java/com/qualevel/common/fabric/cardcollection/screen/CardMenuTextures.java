/*
 * Turns a short name into a card-collection menu texture of the atlas namespace, as QuestTextures
 * does for the quest screen: tex("mystery/tier1") is atlas:textures/cardcollection/mystery/tier1.png.
 */
package com.qualevel.common.fabric.cardcollection.screen;

import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public final class CardMenuTextures {

    private CardMenuTextures() {}

    private static final String BASE = "textures/cardcollection/";

    /** {@code textures/cardcollection/<name>.png} under the {@code atlas} namespace. */
    @NotNull
    public static class_2960 tex(@NotNull String name) {
        return class_2960.method_60655("atlas", BASE + name + ".png");
    }
}
