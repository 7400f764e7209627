// Stand-in for Minecraft 1.21.1 BlockPos (intermediary class_2338): a block's position, packed into a long as the game does.
package net.minecraft;

public class class_2338 extends class_2382 {

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** x in the top 26 bits, z in the next 26, y in the low 12. */
    public long method_10063() {
        return ((long) this.method_10263() & 0x3FFFFFFL) << 38 | ((long) this.method_10260() & 0x3FFFFFFL) << 12 | (long) this.method_10264() & 0xFFFL;
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
