// Stand-in for Minecraft 1.21.1 BlockEntity (intermediary class_2586): data kept at a block, saved as NBT and sent to the client.
package net.minecraft;

/**
 * Block entity holding its type, world, position and cached state, with empty save and load hooks
 * for subclasses.
 */
public class class_2586 {

    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        if (!type.method_20526(state)) {
            throw new IllegalStateException("Invalid block entity " + class_7923.field_41181.method_10221(type) + " state at " + pos + ", got " + state);
        }
        this.cachedState = state;
    }

    public class_2591<?> method_11017() {
        return this.type;
    }

    public class_2338 method_11016() {
        return this.field_11867;
    }

    public class_2680 method_11010() {
        return this.cachedState;
    }

    public void method_31664(class_2680 state) {
        this.cachedState = state;
    }

    public class_1937 method_10997() {
        return this.field_11863;
    }

    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    /** Marks the chunk for saving; the stand-in saves nothing. */
    public void method_5431() {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    public final void method_58690(class_2487 nbt, class_7225.class_7874 registries) {
        this.method_11014(nbt, registries);
    }

    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        this.method_11007(nbt, registries);
        return nbt;
    }

    public class_2596<class_2602> method_38235() {
        return null;
    }

    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }
}
