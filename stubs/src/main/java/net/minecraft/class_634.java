// Stand-in for Minecraft 1.21.1 ClientPlayNetworkHandler (intermediary class_634): the client's side of the connection, its player list and the world packets it applies.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 implements class_2602 {

    private final Map<UUID, class_640> playerList = new HashMap<>();

    public class_640 method_2871(UUID uuid) {
        return this.playerList.get(uuid);
    }

    /** A player the server lists; the launcher lists its one player. */
    public void addPlayer(GameProfile profile) {
        this.playerList.put(profile.getId(), new class_640(profile));
    }

    /** On the client thread, the client world's block entity of that type at the position reads the data. */
    @Override
    public void method_11094(class_2622 packet) {
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            class_2586 blockEntity = client.field_1687.method_8321(packet.method_11293());
            if (blockEntity != null && blockEntity.method_11017() == packet.method_11291() && !packet.method_11290().method_33133()) {
                blockEntity.method_58690(packet.method_11290(), client.field_1687.method_30349());
            }
        });
    }

    @Override
    public void method_11136(class_2626 packet) {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.field_1687.method_8652(packet.method_11309(), packet.method_11308(), 19));
    }

    /** Sends a command as the player typed it (without the slash); the launcher prints it. */
    public void method_45730(String command) {
        launcher.Launcher.print("command " + command);
    }
}
