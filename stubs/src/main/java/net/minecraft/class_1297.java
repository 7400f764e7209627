// Stand-in for Minecraft 1.21.1 Entity (intermediary class_1297): an object in the world with a UUID.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {

    private final UUID uuid;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return this.uuid;
    }
}
