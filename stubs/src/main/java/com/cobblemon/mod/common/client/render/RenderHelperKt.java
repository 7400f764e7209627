// Stand-in for Cobblemon's RenderHelper.kt: the red and green tint of a bar that empties, such as an HP bar, and scaled text.
package com.cobblemon.mod.common.client.render;

import kotlin.Pair;

import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public final class RenderHelperKt {

    private RenderHelperKt() {
    }

    /**
     * Red and green (0..1) for a bar at {@code ratio} full: green when full, red rising to full
     * (yellow) as the ratio falls to {@code yellowRatio}, then green falling to nothing (red) as
     * it falls on to {@code redRatio}.
     */
    public static Pair<Float, Float> getDepletableRedGreen(float ratio, float yellowRatio, float redRatio) {
        float red = ratio >= 1.0F ? 0.0F : ratio <= yellowRatio ? 1.0F : (1.0F - ratio) / (1.0F - yellowRatio);
        float green = ratio >= yellowRatio ? 1.0F : ratio <= redRatio ? 0.0F : (ratio - redRatio) / (yellowRatio - redRatio);
        return new Pair<>(red, green);
    }

    /**
     * Draws the text in the font at x, y, scaled, and shrunk further to fit maxCharacterWidth;
     * centred on x when asked. The stand-in's text has no opacity of its own and reports no hover.
     */
    public static void drawScaledText(class_332 context, class_2960 font, class_5250 text, Number x, Number y, float scale,
                                      Number opacity, int maxCharacterWidth, int colour, boolean centered, boolean shadow,
                                      Integer pMouseX, Integer pMouseY) {
        class_5250 styled = font == null ? text : text.method_27661().method_27696(class_2583.field_24360.method_27704(font));
        int width = class_310.method_1551().field_1772.method_27525(styled);
        float fit = width < maxCharacterWidth ? 1.0F : (float) maxCharacterWidth / width;
        context.method_51448().method_22903();
        context.method_51448().method_46416(x.floatValue(), y.floatValue(), 0.0F);
        context.method_51448().method_22905(scale * fit, scale * fit, 1.0F);
        context.method_51439(class_310.method_1551().field_1772, styled, centered ? -width / 2 : 0, 0, colour, shadow);
        context.method_51448().method_22909();
    }
}
