// Stand-in for Minecraft 1.21.1 TrackedData (intermediary class_2940): one entry of an entity's tracked data, by its index.
package net.minecraft;

public final class class_2940<T> {

    final int index;
    private final class_2941<T> handler;

    class_2940(int index, class_2941<T> handler) {
        this.index = index;
        this.handler = handler;
    }
}
