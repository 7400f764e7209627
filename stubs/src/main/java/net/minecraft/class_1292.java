// Stand-in for Minecraft 1.21.1 StatusEffectUtil (intermediary class_1292): an effect's time left as text.
package net.minecraft;

import java.util.Locale;

public final class class_1292 {

    private class_1292() {
    }

    /** The ticks left, times the multiplier, as mm:ss (h:mm:ss past an hour) at the given tick rate. */
    public static class_2561 method_5577(class_1293 effect, float multiplier, float tickRate) {
        int seconds = (int) Math.floor(Math.floor(effect.method_5584() * multiplier) / tickRate);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return class_2561.method_43470(hours > 0
                ? String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes % 60, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds % 60));
    }
}
