/*
 * Draws a boss panel centred at the top of the screen on every HUD frame while RaidHudClientData
 * reports an active raid. render turns the delayed display health into a ratio and eases it
 * through a smoothstep animation whose state lives in static fields. It then draws the grey track,
 * a tinted bar clipped to that ratio, the frame texture, the species name, an optional title and a
 * half-scale HP readout. register hooks the callback, and calls after the first do nothing.
 */
package com.qualevel.common.fabric.personalraid.hud;

import com.cobblemon.mod.common.client.CobblemonResources;
import com.cobblemon.mod.common.client.render.RenderHelperKt;

import kotlin.Pair;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;

/** Renders the active Personal Raid boss HUD at the top of the screen. */
@Environment(EnvType.CLIENT)
public final class RaidHudOverlay {
    /**
     * Sizes in pixels. The bar inset on both sides plus the bar width fills the frame: 3 + 129 + 3
     * = 135.
     */
    private static final int FRAME_WIDTH = 135;
    private static final int FRAME_HEIGHT = 40;
    private static final int BAR_X_INSET = 3;
    private static final int BAR_WIDTH = 129;
    private static final int BAR_HEIGHT = 6;
    private static final int TOP_Y = 22;
    private static final int COL_NAME = 0xFFFFFFFF;
    private static final int COL_TITLE = 0xFFFFC83C;

    private static final class_2960 RAID_FRAME = class_2960.method_60655(
            "atlas-common-fabric", "textures/gui/battle/raid_info_base.png"
    );
    private static final class_2960 HEALTH_BAR = class_2960.method_60655(
            "atlas-common-fabric", "textures/gui/battle/health_bar.png"
    );

    /**
     * The bar eases from animStart toward animTarget over this many milliseconds, beginning at
     * animStartMillis.
     */
    private static final long HP_ANIMATION_MILLIS = 650L;
    /**
     * Both ratios start at 1 and animStartMillis starts at 0, so a raid first seen at 80% animates
     * down from a full bar.
     */
    private static float animStart = 1.0F;

    private static float animTarget = 1.0F;

    private static long animStartMillis;
    private static boolean registered;

    private RaidHudOverlay() {
    }

    public static void register() {
        if (registered) return;
        registered = true;
        HudRenderCallback.EVENT.register((context, tickCounter) -> render(context));
    }

    private static void render(class_332 ctx) {
        RaidHudClientData data = RaidHudClientData.getInstance();
        // Returning here also guarantees a positive max health before the division below.
        if (!data.isActive()) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1690.field_1842) return;

        class_327 textRenderer = client.field_1772;
        int centerX = ctx.method_51421() / 2;
        int frameX = centerX - FRAME_WIDTH / 2;
        int barX = frameX + BAR_X_INSET;
        // The bar sits 22 px below the frame top, inside the 40 px frame.
        int barY = TOP_Y + 22;

        // The ratio is clamped to 0..1 before animating, so health outside the range cannot push
        // the bar past its track.
        float pct = animatedRatio(class_3532.method_15363((float) data.getDisplayHealth() / (float) data.getMaxHealth(), 0.0F, 1.0F));
        ctx.method_25294(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0xFF4B4B4B);
        // Example: pct 0.5 gives round(64.5) = 65 px. A width of 0 skips the tinted draw.
        int barWidth = Math.round(class_3532.method_15363(BAR_WIDTH * pct, 0.0F, BAR_WIDTH));
        if (barWidth > 0) {
            // The helper's two colour values are dimmed to 80% and paired with a fixed third
            // channel. The tint is reset to white afterwards so later draws are not tinted.
            Pair<Float, Float> colors = RenderHelperKt.getDepletableRedGreen(pct, 0f, 0f);
            ctx.method_51422(
                    colors.getFirst() * 0.80f,
                    colors.getSecond() * 0.80f,
                    0.27f,
                    1.0f
            );
            ctx.method_25293(HEALTH_BAR, barX, barY, barWidth, BAR_HEIGHT, 0f, 0f, 96, 6, 99, 6);
            ctx.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        }

        // Drawn after the bar, so the frame lies on top of the bar's edges.
        ctx.method_25290(RAID_FRAME, frameX, TOP_Y, 0.0F, 0.0F, FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT);

        class_2561 name = cobbleText(prettyName(data.getBossSpecies()), true);
        ctx.method_51439(textRenderer, name, frameX + 10, TOP_Y + 7, COL_NAME, true);

        // Right-aligns the title 10 px inside the frame's right edge by subtracting its rendered
        // width.
        if (!data.getTitle().isEmpty()) {
            class_2561 title = cobbleText(data.getTitle(), true);
            ctx.method_51439(textRenderer, title,
                    frameX + FRAME_WIDTH - 10 - textRenderer.method_27525(title),
                    TOP_Y + 7, COL_TITLE, true);
        }

        // The number follows the animated ratio rather than raw health, so the text counts along
        // with the bar. For example, pct 0.84 of 500 reads "420 / 500" with grouping separators.
        String hpText = String.format("%,d / %,d",
                Math.round(pct * data.getMaxHealth()),
                data.getMaxHealth());
        ctx.method_51448().method_22903();
        // At half scale, shifting left by a quarter of the unscaled text width centres the text on
        // centerX. The push/pop pair keeps this transform out of later drawing.
        ctx.method_51448().method_46416(centerX - textRenderer.method_1727(hpText) / 4.0F, barY + 1.0F, 0.0F);
        ctx.method_51448().method_22905(0.5F, 0.5F, 1.0F);
        ctx.method_51433(textRenderer, hpText, 0, 0, 0xFFFFFFFF, true);
        ctx.method_51448().method_22909();
    }

    private static float animatedRatio(float target) {
        long now = System.currentTimeMillis();
        // Retargets only on a change above 0.001 and restarts from the current eased value, so a
        // change mid-animation carries on smoothly instead of jumping.
        if (Math.abs(animTarget - target) > 0.001F) {
            animStart = currentAnimValue(now);
            animTarget = target;
            animStartMillis = now;
        }
        return currentAnimValue(now);
    }

    private static float currentAnimValue(long now) {
        // Example: at 325 of 650 ms, progress 0.5 eases to 0.5. At 162.5 ms, 0.25 eases to 0.0625
        // × 2.5 = 0.15625.
        float progress = class_3532.method_15363((float) (now - animStartMillis) / (float) HP_ANIMATION_MILLIS, 0.0F, 1.0F);
        // smoothstep easing
        float eased = progress * progress * (3.0F - 2.0F * progress);
        return class_3532.method_16439(eased, animStart, animTarget);
    }

    /**
     * Builds literal text in Cobblemon's large default font, with bold added only when requested.
     */
    private static class_2561 cobbleText(String value, boolean bold) {
        class_5250 text = class_2561.method_43470(value)
                .method_27696(class_2583.field_24360
                        .method_27704(CobblemonResources.INSTANCE.getDEFAULT_LARGE())
                        .method_10978(false));
        return bold ? text.method_27661().method_27692(class_124.field_1067) : text;
    }

    private static String prettyName(String species) {
        // Drops everything up to the first colon and capitalises the first letter, so
        // "cobblemon:charizard" becomes "Charizard". An empty name stays empty.
        String name = species.contains(":") ? species.substring(species.indexOf(':') + 1) : species;
        return name.isEmpty() ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
