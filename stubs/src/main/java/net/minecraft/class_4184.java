// Stand-in for Minecraft 1.21.1 Camera (intermediary class_4184): where the world is seen from, the player's position.
package net.minecraft;

public class class_4184 {

    public class_243 method_19326() {
        class_746 player = class_310.method_1551().field_1724;
        return player == null ? new class_243(0.0, 0.0, 0.0) : player.method_19538();
    }
}
