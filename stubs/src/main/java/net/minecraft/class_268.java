// Stand-in for Minecraft 1.21.1 Team (intermediary class_268): a scoreboard team, which puts its prefix and suffix around a name.
package net.minecraft;

public class class_268 extends class_270 {

    private final class_2561 prefix;
    private final class_2561 suffix;

    public class_268(class_2561 prefix, class_2561 suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /** The name as the team shows it, or a copy of it for no team. */
    public static class_5250 method_1142(class_270 team, class_2561 name) {
        return team == null ? name.method_27661() : team.method_1198(name);
    }

    @Override
    public class_5250 method_1198(class_2561 name) {
        return class_2561.method_43473().method_10852(this.prefix).method_10852(name).method_10852(this.suffix);
    }
}
