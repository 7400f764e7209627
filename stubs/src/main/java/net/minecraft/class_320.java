// Stand-in for Minecraft 1.21.1 Session (intermediary class_320): the signed-in account's name and id.
package net.minecraft;

import java.util.UUID;

public class class_320 {

    private final String username;
    private final UUID uuid;

    public class_320(String username, UUID uuid) {
        this.username = username;
        this.uuid = uuid;
    }

    public UUID method_44717() {
        return this.uuid;
    }
}
