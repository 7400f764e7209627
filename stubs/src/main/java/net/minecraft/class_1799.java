// Stand-in for Minecraft 1.21.1 ItemStack (intermediary class_1799): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {

    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    /** The optional stack codec: a count, 0 for the empty stack, then the item and its components. */
    public static final class_9139<class_9129, class_1799> field_49268 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            int count = buf.method_10816();
            if (count <= 0) {
                return field_8037;
            }
            class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(buf.method_19772())), count);
            int components = buf.method_10816();
            for (int i = 0; i < components; i++) {
                stack.readComponent(buf);
            }
            return stack;
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            if (stack.method_7960()) {
                buf.method_10804(0);
                return;
            }
            buf.method_10804(stack.count);
            // The item and each component type go out as identifier strings and the components as
            // a plain list, unlike the game, which writes registry numbers and a change set that
            // also counts removed components.
            buf.method_10814(class_7923.field_41178.method_10221(stack.item).toString());
            buf.method_10804(stack.components.size());
            for (Map.Entry<class_9331<?>, Object> entry : stack.components.entrySet()) {
                writeComponent(buf, entry.getKey(), entry.getValue());
            }
        }
    };

    /** The stack codec that refuses the empty stack. */
    public static final class_9139<class_9129, class_1799> field_48349 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            class_1799 stack = field_49268.decode(buf);
            if (stack.method_7960()) {
                throw new IllegalStateException("Empty ItemStack not allowed");
            }
            return stack;
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            if (stack.method_7960()) {
                throw new IllegalStateException("Empty ItemStack not allowed");
            }
            field_49268.encode(buf, stack);
        }
    };

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || this.item == null || this.item == class_1802.field_8162 || this.count <= 0;
    }

    public class_1792 method_7909() {
        return this.method_7960() ? class_1802.field_8162 : this.item;
    }

    public int method_7947() {
        return this.method_7960() ? 0 : this.count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public class_2561 method_7964() {
        return this.method_7909().method_7864(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) this.components.get(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return this.components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? this.components.remove(type) : this.components.put(type, value));
    }

    public class_1799 method_7972() {
        if (this.method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(this.item, this.count);
        copy.components.putAll(this.components);
        return copy;
    }

    /** The stack as NBT: its item, count and custom data (the one kind of item data the stand-in holds as NBT). */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        // An empty stack comes out here as air with count 0, where the game throws on encoding an
        // empty stack.
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(this.method_7909()).toString());
        nbt.method_10569("count", this.method_7947());
        class_9279 customData = this.method_57824(class_9334.field_49628);
        if (customData != null) {
            class_2487 components = new class_2487();
            components.method_10566("minecraft:custom_data", customData.method_57461());
            nbt.method_10566("components", components);
        }
        return nbt;
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(class_9129 buf, class_9331<T> type, Object value) {
        buf.method_10814(type.id.toString());
        type.codec.encode(buf, (T) value);
    }

    private void readComponent(class_9129 buf) {
        class_9331<?> type = class_9331.BY_ID.get(class_2960.method_60654(buf.method_19772()));
        this.components.put(type, type.codec.decode(buf));
    }

    @Override
    public String toString() {
        return this.method_7947() + " " + class_7923.field_41178.method_10221(this.method_7909());
    }
}
