// Stand-in for Minecraft 1.21.1 Selectable (intermediary class_6379): a widget that narration and tab focus can select.
package net.minecraft;

public interface class_6379 {
}
