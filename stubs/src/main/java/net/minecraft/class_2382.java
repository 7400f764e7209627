// Stand-in for Minecraft 1.21.1 Vec3i (intermediary class_2382): three integer coordinates.
package net.minecraft;

public class class_2382 {

    private final int x;
    private final int y;
    private final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return this.x;
    }

    public int method_10264() {
        return this.y;
    }

    public int method_10260() {
        return this.z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2382 vec && vec.x == this.x && vec.y == this.y && vec.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString() {
        // Plain "x y z" text, where the game's text names each coordinate.
        return this.x + " " + this.y + " " + this.z;
    }
}
