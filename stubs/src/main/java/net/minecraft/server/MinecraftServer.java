// Stand-in for Minecraft 1.21.1 MinecraftServer: the server the client is joined to, its world and its players.
package net.minecraft.server;

import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {

    private final class_3218 overworld = new class_3218();
    private final class_3324 playerManager = new class_3324();

    public class_3218 method_30002() {
        return this.overworld;
    }

    public class_3324 method_3760() {
        return this.playerManager;
    }
}
