// Stand-in for Minecraft 1.21.1 DirectionProperty (intermediary class_2753): a property whose values are directions.
package net.minecraft;

import java.util.List;

public class class_2753 extends class_2769<class_2350> {

    protected class_2753(String name, List<class_2350> values) {
        super(name, values);
    }

    public static class_2753 method_11845(String name, class_2350... values) {
        return new class_2753(name, List.of(values));
    }
}
