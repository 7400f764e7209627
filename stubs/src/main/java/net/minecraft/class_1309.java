// Stand-in for Minecraft 1.21.1 LivingEntity (intermediary class_1309): an entity that lives, such as a player.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {

    protected class_1309(UUID uuid) {
        super(uuid);
    }
}
