// Stand-in for Cobblemon's MoveSet: the up to four moves a Pokémon knows.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

public class MoveSet {

    private List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() {
        return this.moves;
    }
}
