// Stand-in for Minecraft 1.21.1 ChunkPos (intermediary class_1923): a chunk's x and z.
package net.minecraft;

public class class_1923 {

    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }
}
