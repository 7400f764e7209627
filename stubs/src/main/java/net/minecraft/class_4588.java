// Stand-in for Minecraft 1.21.1 VertexConsumer (intermediary class_4588): takes the vertices of a layer, one attribute at a time.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {

    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int overlay);

    class_4588 method_60803(int light);

    class_4588 method_22914(float x, float y, float z);

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        org.joml.Vector3f position = matrix.transformPosition(x, y, z, new org.joml.Vector3f());
        return this.method_22912(position.x(), position.y(), position.z());
    }

    /**
     * The transformed normal is not normalized here, unlike Minecraft's, which normalizes it
     * before passing it on.
     */
    default class_4588 method_60831(class_4587.class_4665 matrices, float x, float y, float z) {
        org.joml.Vector3f normal = matrices.method_23762().transform(x, y, z, new org.joml.Vector3f());
        return this.method_22914(normal.x(), normal.y(), normal.z());
    }
}
