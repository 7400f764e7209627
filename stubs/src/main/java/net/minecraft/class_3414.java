// Stand-in for Minecraft 1.21.1 SoundEvent (intermediary class_3414): a sound, known by its identifier.
package net.minecraft;

public class class_3414 {

    private final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_14833() {
        return this.id;
    }
}
