// Stand-in for Minecraft 1.21.1 RenderTickCounter (intermediary class_9779): the part of a tick a frame is drawn at.
package net.minecraft;

public interface class_9779 {

    float method_60637(boolean ignoreFreeze);

    float method_60636();
}
