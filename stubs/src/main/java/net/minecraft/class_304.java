// Stand-in for Minecraft 1.21.1 KeyBinding (intermediary class_304): a named key; each press of its key is counted until read.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {

    private static final Map<Integer, class_304> KEY_TO_BINDINGS = new HashMap<>();

    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        KEY_TO_BINDINGS.put(code, this);
    }

    /** A key went down while no screen was open: the binding on it counts a press. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key.method_1444());
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    /** True once for each press since the last call. */
    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }
}
