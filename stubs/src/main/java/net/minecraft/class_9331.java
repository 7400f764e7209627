// Stand-in for Minecraft 1.21.1 ComponentType (intermediary class_9331): a kind of item data, with its packet codec.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9331<T> {

    static final Map<class_2960, class_9331<?>> BY_ID = new LinkedHashMap<>();

    final class_2960 id;
    final class_9139<? super class_9129, T> codec;

    class_9331(class_2960 id, class_9139<? super class_9129, T> codec) {
        this.id = id;
        this.codec = codec;
        BY_ID.put(id, this);
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
