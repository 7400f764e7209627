// Stand-in for Minecraft 1.21.1 ComponentType (intermediary class_9331): a kind of item data, with its packet codec.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9331<T> {

    static final Map<class_2960, class_9331<?>> BY_ID = new LinkedHashMap<>();

    final class_2960 id;
    final class_9139<? super class_9129, T> codec;
    /** The value's class, for the launcher's JSON stacks. */
    final Class<T> type;

    class_9331(class_2960 id, class_9139<? super class_9129, T> codec) {
        this(id, null, codec);
    }

    /** Made by the Minecraft and Cobblemon stand-ins, which give each kind its id at once. */
    public class_9331(class_2960 id, Class<T> type, class_9139<? super class_9129, T> codec) {
        this.id = id;
        this.type = type;
        this.codec = codec;
        BY_ID.put(id, this);
    }

    /** The value's class, for the launcher. */
    public Class<T> valueType() {
        return this.type;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
