// Stand-in for Minecraft 1.21.1 OverlayVertexConsumer (intermediary class_4583): passes the vertices of a model on to the breaking layer's buffer.
package net.minecraft;

public class class_4583 implements class_4588 {

    private final class_4588 delegate;

    public class_4583(class_4588 delegate, class_4587.class_4665 entry, float textureScale) {
        this.delegate = delegate;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        this.delegate.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        this.delegate.method_1336(red, green, blue, alpha);
        return this;
    }

    /**
     * Texture coordinates are dropped; Minecraft derives them from position and normal through the
     * entry and scale, both ignored here.
     */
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
        this.delegate.method_22914(x, y, z);
        return this;
    }
}
