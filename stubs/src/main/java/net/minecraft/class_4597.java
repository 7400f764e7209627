// Stand-in for Minecraft 1.21.1 VertexConsumerProvider (intermediary class_4597): a vertex buffer per render layer; its Immediate (class_4598) counts the vertices each layer is given, which the canvas does not draw.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {

    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {

        private final Map<class_1921, int[]> vertices = new LinkedHashMap<>();

        /** The vertices given to each layer asked for, in the order asked; the launcher prints them. */
        public Map<class_1921, int[]> vertexCounts() {
            return this.vertices;
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            int[] count = this.vertices.computeIfAbsent(layer, key -> new int[1]);
            return new class_4588() {
                @Override
                public class_4588 method_22912(float x, float y, float z) {
                    count[0]++;
                    return this;
                }

                @Override
                public class_4588 method_1336(int red, int green, int blue, int alpha) {
                    return this;
                }

                @Override
                public class_4588 method_22913(float u, float v) {
                    return this;
                }

                @Override
                public class_4588 method_22922(int overlay) {
                    return this;
                }

                @Override
                public class_4588 method_60803(int light) {
                    return this;
                }

                @Override
                public class_4588 method_22914(float x, float y, float z) {
                    return this;
                }
            };
        }

        /** Draws the vertices put in since the last draw: the canvas draws none. */
        public void method_22993() {
        }
    }
}
