// Stand-in for Minecraft 1.21.1 NumberFormat (intermediary class_9022): how a score's number is shown.
package net.minecraft;

public interface class_9022 {

    /** The host's own formatting of a score. */
    class_5250 format(int number);
}
