/*
 * Plays a timed two-phase reveal driven only by wall-clock time: openedAt anchors the shake phase,
 * and revealAt anchors the reveal phase once it is set. revealAt is set either when SHAKE_MS has
 * elapsed at a method_25394 call or earlier by a click or key. method_25394 chooses the phase from
 * these timestamps, then advances and draws the spark list and the flash overlay using a clamped
 * per-call time step. The input handlers share the same fields: before the reveal they trigger it
 * at once, and afterwards they close the screen.
 */
package com.qualevel.common.fabric.cardcollection.screen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * Full-screen mystery-pack reveal overlay:
 *
 *   1. Shake phase — the mystery pack art jitters back/forth, gaining
 *      intensity over SHAKE_MS.
 *   2. Reveal phase — the pack fades and the named set's logo scales in, plus
 *      a "you received N Booster Pack(s)" caption.
 *
 * "Click anywhere to continue" closes the screen.
 */
public class MysteryPackRevealScreen extends class_437 {

    private static final int ART_SCALE = 2;
    // Mystery pack art width per tier (tiers 1..3).
    private static final int[] TIER_ART_W = { 96, 114, 130 };
    private static final int ART_H = 156;
    /**
     * Evaluates to 114, so the logo's full-size width matches the tier-2 art width.
     */
    private static final int LOGO_W = (114 * 2) / 2;
    private static final int LOGO_H = 156;

    /**
     * The reveal begins on the first method_25394 call at or after this age, measured from
     * openedAt.
     */
    private static final long SHAKE_MS = 1600L;
    private static final long RISE_MS  = 700;        // rise+scale-in after burst

    private final int tier;
    private final String setId;
    private final String setName;
    private final int amount;
    private final long openedAt = System.currentTimeMillis();
    /**
     * -1 marks the shake phase; every check tests revealAt < 0, so any non-negative value means
     * the reveal has started.
     */
    private long revealAt = -1L;
    private boolean revealSoundPlayed = false;
    /**
     * Ranges from 0 to 1; it is set to 1 on reveal and decays by dt/400 per call, so it fades out
     * over about 400 ms.
     */
    private float screenFlash = 0f;
    /**
     * 0 means nothing has been drawn yet, so the first call assumes a 16 ms step.
     */
    private long lastFrameMs = 0L;

    /** A short-lived spark — gravity-affected, fades over its lifetime. */
    private static final class Spark {
        /**
         * Position and velocity are in GUI pixels, with velocity per 1/60 s; age and maxLife are
         * in seconds.
         */
        float x, y, vx, vy, age;
        final int color;
        final int size;
        final float maxLife;
        Spark(float x, float y, float vx, float vy, int color, int size, float life) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.color = color; this.size = size; this.maxLife = life;
        }
    }
    /**
     * Each burst adds 90 sparks, and updateSparks removes them as they expire.
     */
    private final List<Spark> sparks = new ArrayList<>();
    private static final Random RNG = new Random();
    private static final int[] SPARK_COLORS = { 0xFFFFD750, 0xFFFFF0A0, 0xFFFFFFFF, 0xFFFFC845 };

    public MysteryPackRevealScreen(int tier, String setId, String setName, int amount) {
        super(class_2561.method_43470("Mystery Pack"));
        this.tier = tier;
        this.setId = setId;
        this.setName = setName;
        this.amount = amount;
    }

    @Override
    public boolean method_25421() { return false; }

    private class_2960 packArt() {
        // Tier is clamped to 1..3, so tier 0 uses the tier1 art and tier 7 uses the tier3 art.
        return CardMenuTextures.tex("mystery/tier" + Math.max(1, Math.min(3, tier)));
    }

    private int artWidth() {
        // Uses the same clamp, shifted to a 0-based index: tier 2 gives index 1 and a width of
        // 114.
        return TIER_ART_W[Math.max(1, Math.min(3, tier)) - 1];
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        long now = System.currentTimeMillis();
        // The step is capped at 100 ms, so a 2 s stall between calls cannot fling sparks far or
        // clear the flash in one jump.
        long dt = lastFrameMs == 0L ? 16L : Math.min(100L, now - lastFrameMs);
        lastFrameMs = now;

        // Dim background.
        g.method_25294(0, 0, field_22789, field_22790, 0xC8000000);

        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        long age = now - openedAt;

        if (revealAt < 0 && age >= SHAKE_MS) {
            // Transition from shake → reveal: burst spawns + flash + sounds.
            // Re-anchor the rise timer so PACK-rise + LOGO-scale animate
            // through their full 0..1 ranges over RISE_MS.
            revealAt = now;
            screenFlash = 1f;
            spawnBurst(cx, cy);
            playRevealSounds();
        }

        // revealAt may have been set just above, in which case the reveal draws on this same call
        // with sinceReveal 0.
        if (revealAt < 0) {
            drawShakePhase(g, cx, cy, age);
        } else {
            drawRevealPhase(g, cx, cy, now - revealAt);
        }

        // Sparks are drawn after the art so they appear on top of it; the flash is drawn last,
        // over everything.
        updateSparks(g, dt);

        // Screen flash on reveal — short white/golden over-lay across the whole GUI.
        if (screenFlash > 0) {
            // A screenFlash of 1 gives alpha 180, and 0.5 gives 90.
            int flashA = (int)(screenFlash * 180f) << 24;
            g.method_25294(0, 0, field_22789, field_22790, flashA | 0x00FFF5DC);
            screenFlash = Math.max(0, screenFlash - dt / 400f);
        }
    }

    private void drawShakePhase(class_332 g, int cx, int cy, long age) {
        // progress runs from 0 at open to 1 at SHAKE_MS, so amplitude grows from 2 px to (1+6)*2 =
        // 14 px.
        float progress = age / (float) SHAKE_MS;
        float amplitude = (1f + progress * progress * 6f) * ART_SCALE;   // grows over time
        // The different frequencies keep x and y out of step, and the vertical swing is half the
        // horizontal.
        int offsetX = (int)(Math.sin(age * 0.055) * amplitude);
        int offsetY = (int)(Math.cos(age * 0.075) * amplitude * 0.5);
        int artW = artWidth();
        CardTextures.drawFull(g, packArt(), cx - artW / 2 + offsetX, cy - ART_H / 2 + offsetY, artW, ART_H);
        g.method_27534(field_22793, class_2561.method_43470("Opening..."), cx, cy + ART_H / 2 + 14, 0xFFC8C8C8);
    }

    private void drawRevealPhase(class_332 g, int cx, int cy, long sinceReveal) {
        // At 350 ms, t is 0.5 and rise is 0.5; a revealAt backdated by RISE_MS gives rise 1
        // immediately.
        float rise = smooth(Math.min(1f, sinceReveal / (float) RISE_MS));
        // Pack sinks + fades.
        if (rise < 1f) {
            int artW = artWidth();
            // The pack sinks by up to 60 * ART_SCALE = 120 px at rise 1.
            int packY = cy - ART_H / 2 + (int)(rise * 60f * ART_SCALE);
            // For example, rise 0.25 gives alpha 191.
            int alpha = (int)((1f - rise) * 0xFF);
            int color = (alpha << 24) | 0x00FFFFFF;
            CardTextures.drawFullTinted(g, packArt(), cx - artW / 2, packY, artW, ART_H, color);
        }
        // Logo scales in.
        float scale = 0.4f + 0.6f * rise;
        int logoW = (int)(LOGO_W * scale);
        int logoH = (int)(LOGO_H * scale);
        int logoY = cy - logoH / 2 - (int)(rise * 26f * ART_SCALE);

        // The texture path is built from setId; when nothing exists there, setName is drawn bold
        // in gold at the logo's centre instead.
        class_2960 logo = CardMenuTextures.tex("collection/sets/" + setId);
        if (CardTextures.exists(logo)) {
            CardTextures.drawFull(g, logo, cx - logoW / 2, logoY, logoW, logoH);
        } else {
            g.method_27534(field_22793,
                class_2561.method_43470(setName).method_27694(s -> s.method_10982(true)),
                cx, logoY + logoH / 2, 0xFFFFD750);
        }

        // Caption appears once the logo has fully scaled in.
        if (rise >= 1f) {
            class_2561 caption = class_2561.method_43473()
                .method_10852(class_2561.method_43470("You received ").method_27694(s -> s.method_36139(0xF0EBDC)))
                .method_10852(class_2561.method_43470(amount + "x " + setName + " Booster Pack" + (amount == 1 ? "" : "s"))
                    .method_27694(s -> s.method_36139(0xFFD750).method_10982(true)))
                .method_10852(class_2561.method_43470("!")
                    .method_27694(s -> s.method_36139(0xF0EBDC)));
            g.method_27534(field_22793, caption, cx, cy + ART_H / 2 + 4, 0xFFFFFFFF);
            g.method_27534(field_22793, class_2561.method_43470("Click anywhere to continue"),
                cx, cy + ART_H / 2 + 18, 0xFF969696);
        }
    }

    private void spawnBurst(int cx, int cy) {
        // All sparks start at the centre, with speed 2..8, an extra upward push of 2, a size of
        // 3..6 px and a life of 0.8..1.7 s.
        for (int i = 0; i < 90; i++) {
            float angle = (float)(RNG.nextDouble() * Math.PI * 2);
            float speed = 2f + RNG.nextFloat() * 6f;
            sparks.add(new Spark(
                cx, cy,
                (float) (Math.cos(angle) * speed),
                (float) (Math.sin(angle) * speed) - 2f,
                SPARK_COLORS[RNG.nextInt(SPARK_COLORS.length)],
                3 + RNG.nextInt(4),
                0.8f + RNG.nextFloat() * 0.9f));
        }
    }

    private void updateSparks(class_332 g, long dt) {
        float dtSec = dt / 1000f;
        Iterator<Spark> it = sparks.iterator();
        while (it.hasNext()) {
            Spark s = it.next();
            s.age += dtSec;
            // Removal goes through the iterator so the list can shrink while it is being walked.
            if (s.age >= s.maxLife) { it.remove(); continue; }
            // Scaling by dtSec*60 keeps motion tied to elapsed time: a 16 ms step moves a spark by
            // 0.96 of its velocity.
            s.x += s.vx * dtSec * 60f;
            s.y += s.vy * dtSec * 60f;
            // Velocity rises by 3.84 per second, which is about 0.061 for a 16 ms step.
            s.vy += 4f * dtSec * 60f * 0.016f;   // light gravity
            // Alpha falls linearly from 255 at birth to 0 at maxLife, and the spark's own alpha
            // byte is replaced.
            float fade = Math.max(0f, 1f - s.age / s.maxLife);
            int color = (((int)(fade * 0xFF)) << 24) | (s.color & 0x00FFFFFF);
            g.method_25294((int) s.x, (int) s.y, (int) s.x + s.size, (int) s.y + s.size, color);
        }
    }

    private void playRevealSounds() {
        // Keeps the three sounds to at most one playback per screen instance, whichever path
        // triggers the reveal.
        if (revealSoundPlayed) return;
        revealSoundPlayed = true;
        class_1144 sm = class_310.method_1551().method_1483();
        // Three layered UI sounds for the reveal.
        sm.method_4873(class_1109.method_4757(class_3417.field_14709, 1.3f, 0.9f));
        sm.method_4873(class_1109.method_4757(class_3417.field_14800, 1.1f, 0.7f));
        sm.method_4873(class_1109.method_4757((class_3414) class_3417.field_14725.comp_349(), 1.5f, 0.8f));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // During the shake phase, a click skips straight to the reveal.
        // Once the reveal has risen fully, a click closes the screen.
        long now = System.currentTimeMillis();
        if (revealAt < 0) {
            // Backdating by RISE_MS draws the reveal in its final state right away, and because
            // now - revealAt already equals RISE_MS, the next click closes the screen.
            revealAt = now - RISE_MS;   // skip shake; jump straight to reveal climax
            screenFlash = 1f;
            spawnBurst(field_22789 / 2, field_22790 / 2);
            playRevealSounds();
            return true;
        } else if (now - revealAt >= RISE_MS) {
            method_25419();
            return true;
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 256 = Escape, 257 = Enter, 32 = Space (GLFW key codes).
        if (keyCode == 256
                || keyCode == 257
                || keyCode == 32) {
            // Unlike clicks, these keys close the screen even while the reveal is still rising.
            if (revealAt < 0) {
                revealAt = System.currentTimeMillis() - RISE_MS;
                screenFlash = 1f;
                spawnBurst(field_22789 / 2, field_22790 / 2);
                playRevealSounds();
            } else {
                method_25419();
            }
            return true;
        }
        // All other keys fall through to the superclass handling.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private static float smooth(float t) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends; callers clamp t to at
        // most 1.
        return t * t * (3f - 2f * t);
    }
}
