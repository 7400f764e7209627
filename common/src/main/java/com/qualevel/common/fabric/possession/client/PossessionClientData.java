/*
 * Client-side copy of the local player's possession state: whether a possession is active, the
 * possessed species and aspects, its moves in slot order and the ridden mount's entity id.
 * updateFromState replaces all of it with the server's latest state payload.
 */
package com.qualevel.common.fabric.possession.client;

import com.qualevel.common.fabric.possession.network.PossessionNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PossessionClientData {

    private static final PossessionClientData INSTANCE = new PossessionClientData();

    private boolean active;
    private String species = "";
    private String aspects = "";
    private List<String> moves = List.of();
    private int mountEntityId;

    private PossessionClientData() {
    }

    public static PossessionClientData getInstance() {
        return INSTANCE;
    }

    public void updateFromState(PossessionNetwork.PossessionStatePayload payload) {
        this.active = payload.active();
        this.species = payload.species();
        this.aspects = payload.aspects();
        this.moves = List.copyOf(PossessionNetwork.splitMoves(payload.moves()));
        this.mountEntityId = payload.mountEntityId();
    }

    public boolean isActive() {
        return this.active;
    }

    public String getSpecies() {
        return this.species;
    }

    public String getAspects() {
        return this.aspects;
    }

    /** Move ids in slot order: slot 0 is the first hotbar key. */
    public List<String> getMoves() {
        return this.moves;
    }

    public int getMountEntityId() {
        return this.mountEntityId;
    }
}
