// Stand-in for Minecraft 1.21.1 BlockPos (intermediary class_2338): a block's position, packed into a long as the game does.
package net.minecraft;

public class class_2338 extends class_2382 {

    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10081(class_2382 offset) {
        return new class_2338(this.method_10263() + offset.method_10263(), this.method_10264() + offset.method_10264(), this.method_10260() + offset.method_10260());
    }

    /** x in the top 26 bits, z in the next 26, y in the low 12. */
    public long method_10063() {
        return ((long) this.method_10263() & 0x3FFFFFFL) << 38 | ((long) this.method_10260() & 0x3FFFFFFL) << 12 | (long) this.method_10264() & 0xFFFL;
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
