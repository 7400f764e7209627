// Stand-in for Minecraft 1.21.1 EntityType (intermediary class_1299) and its Builder (class_1300) and EntityFactory (class_4049): a kind of entity and how to make one.
package net.minecraft;

/**
 * Entity type with its factory, spawn group and size; unlike the game's builder, which uses the id
 * given to method_5905 for its data-fixer type, this one ignores it.
 */
public class class_1299<T extends class_1297> {

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width;
    private final float height;

    private class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T method_18384(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {

        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F;
        private float height = 1.8F;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(this.factory, this.spawnGroup, this.width, this.height);
        }
    }
}
