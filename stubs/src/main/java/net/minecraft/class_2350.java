// Stand-in for Minecraft 1.21.1 Direction (intermediary class_2350) and its Axis (class_2351).
package net.minecraft;

public enum class_2350 {
    field_11033("down"),
    field_11036("up"),
    field_11043("north"),
    field_11035("south"),
    field_11039("west"),
    field_11034("east");

    private final String name;

    class_2350(String name) {
        this.name = name;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    public class_2351 method_10166() {
        return switch (this) {
            case field_11033, field_11036 -> class_2351.field_11052;
            case field_11043, field_11035 -> class_2351.field_11051;
            case field_11039, field_11034 -> class_2351.field_11048;
        };
    }

    /** North, east, south, west, turning clockwise seen from above; up and down stay. */
    class_2350 rotateYClockwise() {
        // Up and down come back unchanged here; the game throws for them.
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> this;
        };
    }

    /** The direction by its lower-case name, or null. */
    public static class_2350 method_10168(String name) {
        for (class_2350 direction : values()) {
            if (direction.name.equals(name)) {
                return direction;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public enum class_2351 {
        field_11048,
        field_11052,
        field_11051;

        public boolean method_10179() {
            return this != field_11052;
        }
    }
}
