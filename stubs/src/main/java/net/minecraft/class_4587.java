// Stand-in for Minecraft 1.21.1 MatrixStack (intermediary class_4587) and its Entry (class_4665): a stack of transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = this.stack.peek();
        this.stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void method_22909() {
        if (this.stack.size() == 1) {
            throw new IllegalStateException("Pop on an empty matrix stack");
        }
        this.stack.pop();
    }

    public boolean method_22911() {
        return this.stack.size() == 1;
    }

    public class_4665 method_23760() {
        return this.stack.peek();
    }

    public void method_46416(float x, float y, float z) {
        this.stack.peek().position.translate(x, y, z);
    }

    public void method_22904(double x, double y, double z) {
        this.method_46416((float) x, (float) y, (float) z);
    }

    /**
     * A uniform scale here also divides the normal matrix by its factor, and any zero factor
     * leaves the normal unchanged; Minecraft keeps the normal under a uniform scale, flipping only
     * its signs for negative factors.
     */
    public void method_22905(float x, float y, float z) {
        class_4665 top = this.stack.peek();
        top.position.scale(x, y, z);
        if (x != 0 && y != 0 && z != 0) {
            top.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    public void method_22907(Quaternionf rotation) {
        class_4665 top = this.stack.peek();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public void method_49278(Quaternionf rotation, float originX, float originY, float originZ) {
        class_4665 top = this.stack.peek();
        top.position.rotateAround(rotation, originX, originY, originZ);
        top.normal.rotate(rotation);
    }

    public void method_34425(Matrix4f matrix) {
        this.stack.peek().position.mul(matrix);
    }

    public static final class class_4665 {

        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return this.position;
        }

        public Matrix3f method_23762() {
            return this.normal;
        }
    }
}
