// Stand-in for Minecraft 1.21.1 TextCodecs (intermediary class_8824). Named by adventure's NonWrappingComponentSerializer.deserialize, which nothing here calls.
package net.minecraft;

public final class class_8824 {

    private class_8824() {
    }
}
