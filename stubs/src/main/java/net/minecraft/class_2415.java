// Stand-in for Minecraft 1.21.1 BlockMirror (intermediary class_2415): a mirror across one horizontal axis.
package net.minecraft;

public enum class_2415 {
    field_11302,
    field_11300,
    field_11301;

    /** Left-right flips what faces along z, front-back what faces along x: a half turn; anything else stays. */
    public class_2470 method_10345(class_2350 direction) {
        class_2350.class_2351 axis = direction.method_10166();
        return this == field_11300 && axis == class_2350.class_2351.field_11051
                || this == field_11301 && axis == class_2350.class_2351.field_11048 ? class_2470.field_11464 : class_2470.field_11467;
    }
}
