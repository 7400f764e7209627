// Stand-in for Minecraft 1.21.1 ClientPlayNetworkHandler (intermediary class_634): the client's side of the connection.
package net.minecraft;

public class class_634 {
}
