// Stand-in for Minecraft 1.21.1 TickManager (intermediary class_9196): the world's tick rate.
package net.minecraft;

public class class_9196 {

    private float tickRate = 20.0F;

    public float method_54748() {
        return this.tickRate;
    }
}
