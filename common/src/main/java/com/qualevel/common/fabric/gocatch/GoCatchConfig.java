/*
 * The GoCatch throw settings: the shrinking ring, the nice/great/excellent thresholds with their
 * catch bonuses and colours, the curve ball, and per-tier overrides. One instance is shared; the
 * server's sync_config payload overwrites its fields in place when it is decoded.
 */
package com.qualevel.common.fabric.gocatch;

import java.util.HashMap;
import java.util.Map;

public final class GoCatchConfig {

    private static final GoCatchConfig INSTANCE = new GoCatchConfig();

    public boolean enabled;
    public double ringMaxSize;
    public double ringMinSize;
    public double baseShrinkSpeed;
    public double levelSpeedScaling;
    public double speedMultiplier;
    public double targetingRange;

    public double niceThreshold;
    public double greatThreshold;
    public double excellentThreshold;
    public double niceBonus;
    public double greatBonus;
    public double excellentBonus;
    public double curveBonus;
    public int niceColor;
    public int greatColor;
    public int excellentColor;
    public int curveColor;

    public double curveDifficultyMultiplier;
    public double curveSparkleThresholdMultiplier;
    public boolean curveEnabled;
    public boolean unpredictableRing;

    /** Keyed by tier name; each entry replaces the ring speed and the bonuses for that tier. */
    public Map<String, TierOverride> overrides = new HashMap<>();

    public static GoCatchConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The ring speed and bonuses of one tier, in the order the sync writes them.
     */
    public static final class TierOverride {
        public double baseShrinkSpeed;
        public double speedMultiplier;
        public double niceBonus;
        public double greatBonus;
        public double excellentBonus;

        public TierOverride(double baseShrinkSpeed, double speedMultiplier, double niceBonus, double greatBonus, double excellentBonus) {
            this.baseShrinkSpeed = baseShrinkSpeed;
            this.speedMultiplier = speedMultiplier;
            this.niceBonus = niceBonus;
            this.greatBonus = greatBonus;
            this.excellentBonus = excellentBonus;
        }
    }
}
