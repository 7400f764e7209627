// Stand-in for Minecraft 1.21.1 ScoreboardObjective (intermediary class_266): an objective's title and number format.
package net.minecraft;

public class class_266 {

    private final class_2561 displayName;
    private final class_9022 numberFormat;

    class_266(String name, class_2561 displayName, class_9022 numberFormat) {
        this.displayName = displayName;
        this.numberFormat = numberFormat;
    }

    public class_2561 method_1114() {
        return this.displayName;
    }

    public class_9022 method_55380(class_9022 fallback) {
        return this.numberFormat != null ? this.numberFormat : fallback;
    }
}
