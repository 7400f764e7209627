// Stand-in for Minecraft 1.21.1 Vec3d (intermediary class_243): an immutable point or direction in the world.
package net.minecraft;

/**
 * Immutable three-double vector whose arithmetic returns new instances, as the game's does.
 */
public class class_243 {

    public static final class_243 field_1353 = new class_243(0.0, 0.0, 0.0);

    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1019(class_243 other) {
        return new class_243(this.field_1352 + other.field_1352, this.field_1351 + other.field_1351, this.field_1350 + other.field_1350);
    }

    public class_243 method_1020(class_243 other) {
        return new class_243(this.field_1352 - other.field_1352, this.field_1351 - other.field_1351, this.field_1350 - other.field_1350);
    }

    public class_243 method_1021(double factor) {
        return new class_243(this.field_1352 * factor, this.field_1351 * factor, this.field_1350 * factor);
    }

    public double method_1027() {
        return this.field_1352 * this.field_1352 + this.field_1351 * this.field_1351 + this.field_1350 * this.field_1350;
    }

    public double method_1022(class_243 other) {
        return Math.sqrt(this.method_1020(other).method_1027());
    }

    /** The unit vector of the same direction; the zero vector for one too short to have one. */
    public class_243 method_1029() {
        double length = Math.sqrt(this.method_1027());
        return length < 1.0E-4 ? new class_243(0.0, 0.0, 0.0) : this.method_1021(1.0 / length);
    }

    @Override
    public String toString() {
        return "(" + this.field_1352 + ", " + this.field_1351 + ", " + this.field_1350 + ")";
    }
}
