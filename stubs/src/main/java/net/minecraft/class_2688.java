// Stand-in for Minecraft 1.21.1 State (intermediary class_2688): one combination of property values of an owner, with its neighbours in the state manager.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gets a state's property values and looks up the state with one value changed. A change goes
 * through the manager as the whole changed value map, so method_11657 needs joinManager called
 * first. Minecraft instead reads a neighbour table built ahead of time.
 */
public abstract class class_2688<O, S> {

    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> values;
    private class_2689<O, S> manager;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
        this.field_24739 = owner;
        this.values = values;
    }

    void joinManager(class_2689<O, S> manager) {
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.field_24739);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!this.values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.field_24739);
        }
        if (!property.method_11898().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.field_24739);
        }
        Map<class_2769<?>, Comparable<?>> wanted = new LinkedHashMap<>(this.values);
        wanted.put(property, value);
        return this.manager.state(wanted);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(this.field_24739));
        if (!this.values.isEmpty()) {
            text.append('[');
            this.values.forEach((property, value) -> text.append(text.charAt(text.length() - 1) == '[' ? "" : ",").append(property).append('=').append(value));
            text.append(']');
        }
        return text.toString();
    }
}
