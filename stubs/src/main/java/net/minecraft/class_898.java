// Stand-in for Minecraft 1.21.1 EntityRenderDispatcher (intermediary class_898): draws no entity, but notes "entity <x> <y> <name> [holding <stack>]" for each it is asked to draw.
package net.minecraft;

import java.awt.geom.Point2D;

import launcher.Canvas;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class class_898 {

    private Quaternionf rotation = new Quaternionf();
    private boolean renderShadows = true;

    public void method_24196(Quaternionf rotation) {
        this.rotation = rotation;
    }

    public void method_3948(boolean renderShadows) {
        this.renderShadows = renderShadows;
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                    class_4587 matrices, class_4597 vertexConsumers, int light) {
        Matrix4f m = matrices.method_23760().method_23761();
        Point2D at = new Point2D.Double(m.m00() * x + m.m10() * y + m.m30(), m.m01() * x + m.m11() * y + m.m31());
        StringBuilder line = new StringBuilder("entity " + Math.round(at.getX()) + " " + Math.round(at.getY()) + " " + entity.method_5667());
        if (entity instanceof class_1309 living && !living.method_6047().method_7960()) {
            line.append(" holding ").append(living.method_6047());
        }
        Canvas.current().note(line.toString());
    }
}
