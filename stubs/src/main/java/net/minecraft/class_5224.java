// Stand-in for Minecraft 1.21.1 CharacterVisitor (intermediary class_5224): visits styled characters.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
