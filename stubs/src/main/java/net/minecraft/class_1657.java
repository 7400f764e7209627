// Stand-in for Minecraft 1.21.1 PlayerEntity (intermediary class_1657): a player, on either side.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {

    private final String name;

    protected class_1657(UUID uuid, String name) {
        super(uuid);
        this.name = name;
    }

    /** A message to this player; the launcher prints it as a chat line. */
    public void method_43496(class_2561 message) {
        launcher.Launcher.print("chat " + message.getString());
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(this.name);
    }

    /** The player's name, for the launcher. */
    public String playerName() {
        return this.name;
    }
}
