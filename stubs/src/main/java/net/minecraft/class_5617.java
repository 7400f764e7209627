// Stand-in for Minecraft 1.21.1 EntityRendererFactory (intermediary class_5617) and its Context (class_5618).
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {

    class_897<T> method_32166(class_5618 context);

    final class class_5618 {
    }
}
