// Stand-in for Minecraft 1.21.1 PlayerManager (intermediary class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {

    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() {
        return this.players;
    }
}
