// Stand-in for Minecraft 1.21.1 ServerPlayerEntity (intermediary class_3222): the player as the server sees it.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {

    public class_3222(UUID uuid, String name) {
        super(uuid, name);
    }

    /** The world the player is in. */
    public class_3218 method_51469() {
        return (class_3218) this.method_37908();
    }
}
