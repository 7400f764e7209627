// Stand-in for Minecraft 1.21.1 VertexConsumerProvider (intermediary class_4597): a vertex buffer per render layer; its Immediate (class_4598) is the client's, whose vertices the canvas does not draw.
package net.minecraft;

public interface class_4597 {

    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                @Override
                public class_4588 method_22912(float x, float y, float z) {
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
