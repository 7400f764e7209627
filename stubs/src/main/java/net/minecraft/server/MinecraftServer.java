// Stand-in for Minecraft 1.21.1 MinecraftServer: the server the client is joined to.
package net.minecraft.server;

public class MinecraftServer {
}
