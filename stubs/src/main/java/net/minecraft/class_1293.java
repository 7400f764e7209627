// Stand-in for Minecraft 1.21.1 StatusEffectInstance (intermediary class_1293): an effect on an entity and the ticks it has left.
package net.minecraft;

public class class_1293 implements Comparable<class_1293> {

    private final class_6880<class_1291> type;
    private final int duration;

    public class_1293(class_6880<class_1291> type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    public class_6880<class_1291> method_5579() {
        return this.type;
    }

    public int method_5584() {
        return this.duration;
    }

    /** The effect that ends first comes first; effects of equal length go by their id. */
    @Override
    public int compareTo(class_1293 other) {
        int byDuration = Integer.compare(this.duration, other.duration);
        return byDuration != 0 ? byDuration
                : class_7923.field_41174.method_10221(this.type.comp_349()).compareTo(class_7923.field_41174.method_10221(other.type.comp_349()));
    }
}
