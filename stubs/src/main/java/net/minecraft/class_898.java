// Stand-in for Minecraft 1.21.1 EntityRenderDispatcher (intermediary class_898): the renderer of each entity type, made from the factory registered for it; drawn in a GUI (method_3954) an entity is not drawn but noted "entity <x> <y> <name> [holding <stack>]".
package net.minecraft;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import launcher.Canvas;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class class_898 {

    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private Quaternionf rotation = new Quaternionf();
    private boolean renderShadows = true;

    /** The renderer of the entity's type, made on first use; null for a type with no factory. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        return (class_897<? super T>) this.renderers.computeIfAbsent(entity.method_5864(), type -> {
            class_5617<?> factory = EntityRendererRegistry.factory(type);
            return factory == null ? null : factory.method_32166(new class_5617.class_5618());
        });
    }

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
