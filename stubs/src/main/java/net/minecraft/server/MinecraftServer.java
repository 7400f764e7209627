// Stand-in for Minecraft 1.21.1 MinecraftServer: the server the client is joined to, and its world.
package net.minecraft.server;

import net.minecraft.class_3218;

public class MinecraftServer {

    private final class_3218 overworld = new class_3218();

    public class_3218 method_30002() {
        return this.overworld;
    }
}
