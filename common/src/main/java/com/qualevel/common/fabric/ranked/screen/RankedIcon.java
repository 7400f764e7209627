/*
 * Small icons drawn as whole textures stretched to the size asked for. VALOR is the valor coin,
 * the texture the raid screens already show for valor.
 */
package com.qualevel.common.fabric.ranked.screen;

import com.qualevel.common.fabric.personalraid.screen.RaidTextures;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public enum RankedIcon {

    VALOR(RaidTextures.VALOR_COIN);

    private final class_2960 texture;

    RankedIcon(class_2960 texture) {
        this.texture = texture;
    }

    /** Draws the whole icon texture into the box at (x, y) of width w and height h. */
    public void drawTexture(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25290(this.texture, x, y, 0.0F, 0.0F, w, h, w, h);
    }
}
