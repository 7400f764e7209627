// Stand-in for Minecraft 1.21.1 VertexConsumers (intermediary class_4720): one vertex consumer that feeds two.
package net.minecraft;

/**
 * Joins two vertex consumers so each call goes to the first and then the second, and returns the
 * joint consumer for chaining.
 */
public class class_4720 {

    /**
     * The stub allows the same consumer twice, unlike Minecraft, which throws an
     * IllegalArgumentException for duplicate delegates.
     */
    public static class_4588 method_24037(class_4588 first, class_4588 second) {
        return new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                first.method_22912(x, y, z);
                second.method_22912(x, y, z);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                first.method_1336(red, green, blue, alpha);
                second.method_1336(red, green, blue, alpha);
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                first.method_22913(u, v);
                second.method_22913(u, v);
                return this;
            }

            @Override
            public class_4588 method_22922(int overlay) {
                first.method_22922(overlay);
                second.method_22922(overlay);
                return this;
            }

            @Override
            public class_4588 method_60803(int light) {
                first.method_60803(light);
                second.method_60803(light);
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                first.method_22914(x, y, z);
                second.method_22914(x, y, z);
                return this;
            }
        };
    }
}
