// Stand-in for Minecraft 1.21.1 Registry (intermediary class_2378): values by identifier, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_2378<T> extends Iterable<T> {

    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((Simple<V>) registry).add(id, value);
        return value;
    }

    /** The stand-in's registry: two maps kept in step; a value registered twice or under a taken id fails. A lookup that misses gives the default value, or the value under the default id. */
    final class Simple<T> implements class_2378<T> {

        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new LinkedHashMap<>();
        private final T defaultValue;
        private final class_2960 defaultId;

        public Simple(T defaultValue) {
            this(defaultValue, null);
        }

        public Simple(T defaultValue, class_2960 defaultId) {
            this.defaultValue = defaultValue;
            this.defaultId = defaultId;
        }

        void add(class_2960 id, T value) {
            if (this.byId.containsKey(id) || this.ids.containsKey(value)) {
                throw new IllegalStateException("Already registered: " + id);
            }
            this.byId.put(id, value);
            this.ids.put(value, id);
        }

        @Override
        public class_2960 method_10221(T value) {
            return this.ids.get(value);
        }

        @Override
        public T method_10223(class_2960 id) {
            T value = this.byId.get(id);
            if (value == null && this.defaultId != null) {
                value = this.byId.get(this.defaultId);
            }
            return value != null ? value : this.defaultValue;
        }

        @Override
        public java.util.Iterator<T> iterator() {
            return this.byId.values().iterator();
        }
    }
}
