// Stand-in for Minecraft 1.21.1 Screen (intermediary class_437): a full-window GUI.
package net.minecraft;

public abstract class class_437 {
}
