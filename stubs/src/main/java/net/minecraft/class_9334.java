// Stand-in for Minecraft 1.21.1 DataComponentTypes (intermediary class_9334): the item data kinds the mod names.
package net.minecraft;

public final class class_9334 {

    private class_9334() {
    }
}
