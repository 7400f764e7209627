// Stand-in for Minecraft 1.21.1 ClientWorld (intermediary class_638): the world as the client sees it, kept by what the server sends, with its scoreboard, tick rate and the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_638 extends class_1937 {

    private final class_269 scoreboard = new class_269();
    private final class_9196 tickManager = new class_9196();
    private final List<class_742> players = new ArrayList<>();

    public class_638() {
        super(true);
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    public class_269 method_8428() {
        return this.scoreboard;
    }

    public class_9196 method_54719() {
        return this.tickManager;
    }

    /** The launcher adds the players the client sees. */
    public void addPlayer(class_742 player) {
        this.players.add(player);
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_742 player : this.players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
