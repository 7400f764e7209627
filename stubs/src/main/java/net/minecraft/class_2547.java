// Stand-in for Minecraft 1.21.1 PacketListener (intermediary class_2547): one side's handler of packets.
package net.minecraft;

public interface class_2547 {
}
