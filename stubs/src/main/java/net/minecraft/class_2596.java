// Stand-in for Minecraft 1.21.1 Packet (intermediary class_2596): a packet that its listener applies.
package net.minecraft;

public interface class_2596<T extends class_2547> {

    void method_11054(T listener);
}
