/*
 * Client-side copy of the last morph sync: the selected and active morph, the player's coins and
 * gems, one progress snapshot per species and the defense event, plus the message of the last
 * action result. Until the first sync the lists are empty and the defense is inactive.
 */
package com.qualevel.common.fabric.morph.data;

import com.qualevel.common.fabric.morph.MorphModels;
import com.qualevel.common.fabric.morph.network.MorphNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MorphClientData {

    private static final MorphClientData INSTANCE = new MorphClientData();

    private String selectedMorphId = "";
    private String activeMorphId = "";
    private int pokeCoins;
    private int pokeGems;
    private List<MorphModels.MorphProgressSnapshot> progress = List.of();
    private MorphModels.DefenseSnapshot defense = new MorphModels.DefenseSnapshot(false, 0, 0, 0, 0, 0L, "");
    private MorphNetwork.ActionResultPayload lastResult;

    private MorphClientData() {
    }

    public static MorphClientData getInstance() {
        return INSTANCE;
    }

    public void updateFromSync(MorphNetwork.SyncPayload payload) {
        this.selectedMorphId = payload.selectedMorphId();
        this.activeMorphId = payload.activeMorphId();
        this.pokeCoins = payload.pokeCoins();
        this.pokeGems = payload.pokeGems();
        this.progress = List.copyOf(payload.progress());
        this.defense = payload.defense();
    }

    public void updateActionResult(MorphNetwork.ActionResultPayload payload) {
        this.lastResult = payload;
    }

    public String getSelectedMorphId() {
        return this.selectedMorphId;
    }

    public String getActiveMorphId() {
        return this.activeMorphId;
    }

    public int getPokeCoins() {
        return this.pokeCoins;
    }

    public int getPokeGems() {
        return this.pokeGems;
    }

    public List<MorphModels.MorphProgressSnapshot> getProgress() {
        return this.progress;
    }

    /** The snapshot of one species, or null when the sync holds none. */
    public MorphModels.MorphProgressSnapshot find(String speciesId) {
        for (MorphModels.MorphProgressSnapshot snapshot : this.progress) {
            if (snapshot.speciesId().equals(speciesId)) return snapshot;
        }
        return null;
    }

    public MorphModels.DefenseSnapshot getDefense() {
        return this.defense;
    }

    /** Null until the server has answered an action. */
    public MorphNetwork.ActionResultPayload getLastResult() {
        return this.lastResult;
    }
}
