// Stand-in for Cobblemon's BattleContext: an effect on the field or a side (weather, terrain, room, hazard, screen...) with the turn it began.
package com.cobblemon.mod.common.api.battles.interpreter;

public interface BattleContext {

    String getId();

    int getTurn();

    enum Type {
        WEATHER,
        TERRAIN,
        ROOM,
        GRAVITY,
        HAZARD,
        SCREEN,
        TAILWIND,
        MISC
    }
}
