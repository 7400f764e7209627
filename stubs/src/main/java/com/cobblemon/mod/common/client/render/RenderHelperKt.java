// Stand-in for Cobblemon's RenderHelper.kt: the red and green tint of a bar that empties, such as an HP bar.
package com.cobblemon.mod.common.client.render;

import kotlin.Pair;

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
}
