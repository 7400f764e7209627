// Stand-in for Minecraft 1.21.1 Property (intermediary class_2769): a named block-state property and the values it takes.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {

    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public List<T> method_11898() {
        return this.values;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
