// Stand-in for Minecraft 1.21.1 ClientPlayNetworkHandler (intermediary class_634): the client's side of the connection and its player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {

    private final Map<UUID, class_640> playerList = new HashMap<>();

    public class_640 method_2871(UUID uuid) {
        return this.playerList.get(uuid);
    }

    /** A player the server lists; the launcher lists its one player. */
    public void addPlayer(GameProfile profile) {
        this.playerList.put(profile.getId(), new class_640(profile));
    }
}
