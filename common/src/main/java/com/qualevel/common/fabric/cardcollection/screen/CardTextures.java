/*
 * Resolves the texture id a card stores into a texture and draws card art whole. A full
 * identifier ("ns:path") is taken as it is; a bare name is a card image under the card folder of
 * the atlas namespace, beside the card back, with .png added when missing. parse returns null for
 * an empty id or one that is no valid identifier; exists asks the client's resources.
 */
package com.qualevel.common.fabric.cardcollection.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class CardTextures {

    private CardTextures() {}

    private static final String CARDS = "textures/cardcollection/cards/";

    /** {@code base1/pikachu} resolves to {@code atlas:textures/cardcollection/cards/base1/pikachu.png}. */
    @Nullable
    public static class_2960 parse(@Nullable String textureId) {
        if (textureId == null || textureId.isBlank()) {
            return null;
        }
        final String id = textureId.indexOf(':') >= 0 ? textureId
                : "atlas:" + CARDS + textureId + (textureId.endsWith(".png") ? "" : ".png");
        return class_2960.method_12829(id);
    }

    public static boolean exists(@NotNull class_2960 texture) {
        return class_310.method_1551().method_1478().method_14486(texture).isPresent();
    }

    /** Draws the whole texture stretched over w×h. */
    public static void drawFull(@NotNull class_332 ctx, @NotNull class_2960 texture, int x, int y, int w, int h) {
        ctx.method_25293(texture, x, y, w, h, 0.0F, 0.0F, w, h, w, h);
    }

    /** Draws the whole texture tinted by an ARGB colour, its alpha fading it. */
    public static void drawFullTinted(@NotNull class_332 ctx, @NotNull class_2960 texture, int x, int y, int w, int h,
                                      int argb) {
        RenderSystem.enableBlend();
        ctx.method_51422(((argb >> 16) & 0xFF) / 255.0F, ((argb >> 8) & 0xFF) / 255.0F, (argb & 0xFF) / 255.0F,
                ((argb >>> 24) & 0xFF) / 255.0F);
        drawFull(ctx, texture, x, y, w, h);
        ctx.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
