/*
 * The kind of item a custom-model cosmetic is drawn on, as the manifest names it: its preview item
 * is the plain item that a preview puts in the player's hand with the cosmetic's model data (a
 * tool cosmetic's tool), or null when the kind has none and the cosmetic's own Steve stack stands
 * for it.
 */
package com.qualevel.common.fabric.cosmetic;

import net.minecraft.class_1792;

import org.jetbrains.annotations.Nullable;

public final class CosmeticType {

    @Nullable
    private final class_1792 previewItem;

    public CosmeticType(@Nullable class_1792 previewItem) {
        this.previewItem = previewItem;
    }

    @Nullable
    public class_1792 getPreviewItem() {
        return this.previewItem;
    }
}
