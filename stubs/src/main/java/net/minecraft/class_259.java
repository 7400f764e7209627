// Stand-in for Minecraft 1.21.1 VoxelShapes (intermediary class_259): the empty and full shapes, cuboids and unions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {

    private class_259() {
    }

    /**
     * Each call makes a new empty shape, whereas Minecraft returns one shared instance.
     */
    public static class_265 method_1073() {
        return new class_265(List.of());
    }

    public static class_265 method_1077() {
        return method_1081(0, 0, 0, 1, 1, 1);
    }

    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new class_265(List.of(new double[]{minX, minY, minZ, maxX, maxY, maxZ}));
    }

    public static class_265 method_17786(class_265 first, class_265... others) {
        List<double[]> boxes = new ArrayList<>(first.boxes);
        for (class_265 other : others) {
            boxes.addAll(other.boxes);
        }
        return new class_265(boxes);
    }
}
