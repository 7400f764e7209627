// Stand-in for Minecraft 1.21.1 SaveVersion (intermediary class_6595): the data version, 3955 for 1.21.1.
package net.minecraft;

public final class class_6595 {

    private final int id;

    public class_6595(int id) {
        this.id = id;
    }

    public int method_38494() {
        return this.id;
    }
}
