// Stand-in for Minecraft 1.21.1 DataTracker (intermediary class_2945) and its Builder (class_9222): an entity's tracked values, each registered per entity class.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {

    private static final Map<Class<?>, Integer> NEXT_INDEX = new HashMap<>();

    private final Object[] values;

    private class_2945(Object[] values) {
        this.values = values;
    }

    /** A new entry of the entity class, indexed after those of its superclasses and its own earlier ones. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        int index = NEXT_INDEX.computeIfAbsent(entityClass, type -> {
            int next = 0;
            for (Class<?> superclass = type.getSuperclass(); superclass != null; superclass = superclass.getSuperclass()) {
                if (NEXT_INDEX.containsKey(superclass)) {
                    next = NEXT_INDEX.get(superclass);
                    break;
                }
            }
            return next;
        });
        // No upper bound is checked here; the game throws once an index passes 254.
        NEXT_INDEX.put(entityClass, index + 1);
        return new class_2940<>(index, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (data.index >= this.values.length || this.values[data.index] == null) {
            throw new IllegalStateException("Data " + data.index + " is not tracked by this entity");
        }
        return (T) this.values[data.index];
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        this.method_12789(data);
        // Only stores the value here; the game also marks the entry dirty and notifies the entity
        // when the value changes.
        this.values[data.index] = value;
    }

    public static class class_9222 {

        private final Map<Integer, Object> values = new HashMap<>();

        public class_9222(class_1297 entity) {
        }

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            this.values.put(data.index, value);
            return this;
        }

        public class_2945 method_56896() {
            Object[] array = new Object[this.values.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1];
            this.values.forEach((index, value) -> array[index] = value);
            return new class_2945(array);
        }
    }
}
