// Stand-in for Minecraft 1.21.1 StateManager (intermediary class_2689) and its Builder (class_2690): every state of an owner, one per combination of its properties' values.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public final class class_2689<O, S> {

    private final Map<Map<class_2769<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        List<Map<class_2769<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        // Properties combine in the order they were added, whereas the game sorts them by name.
        for (class_2769<?> property : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>(combination);
                    values.put(property, value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        for (Map<class_2769<?>, Comparable<?>> values : combinations) {
            S state = factory.apply(owner, values);
            ((class_2688<O, S>) state).joinManager(this);
            this.states.put(values, state);
        }
    }

    /** The first state: each property at its first value. */
    public S method_11664() {
        return this.states.values().iterator().next();
    }

    S state(Map<class_2769<?>, Comparable<?>> values) {
        return this.states.get(values);
    }

    public static class class_2690<O, S> {

        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... properties) {
            for (class_2769<?> property : properties) {
                // Only the same property object counts as a duplicate here; the game's builder
                // also rejects a second property with the same name and checks names and value
                // counts.
                if (this.properties.contains(property)) {
                    throw new IllegalArgumentException("Duplicate property " + property + " on " + this.owner);
                }
                this.properties.add(property);
            }
            return this;
        }

        /** Builds every state with the given factory (the game's build takes a default-state getter and a factory). */
        class_2689<O, S> build(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            return new class_2689<>(this.owner, this.properties, factory);
        }
    }
}
