// Stand-in for Minecraft 1.21.1 ScoreboardEntry (intermediary class_9011): one score holder's score in an objective.
package net.minecraft;

public record class_9011(String comp_2127, int comp_2128, class_2561 comp_2129, class_9022 comp_2130) {

    /** Holders whose name starts with '#' are not shown. */
    public boolean method_55385() {
        return this.comp_2127.startsWith("#");
    }

    public class_2561 method_55387() {
        return this.comp_2129 != null ? this.comp_2129 : class_2561.method_43470(this.comp_2127);
    }

    public class_5250 method_55386(class_9022 fallback) {
        return (this.comp_2130 != null ? this.comp_2130 : fallback).format(this.comp_2128);
    }
}
