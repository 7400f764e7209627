// Stand-in for Minecraft 1.21.1 GameVersion (intermediary class_6489).
package net.minecraft;

@FunctionalInterface
public interface class_6489 {
    class_6595 method_37912();
}
