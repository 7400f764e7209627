/*
 * Client-side copy of the player's starter-guide progress as the server last synced it: whether
 * the guide is completed, and the current step's type and detail (for example OPEN_UI with
 * valor_activity, while the guide asks the player to open the valor activities). Screens read it
 * to point the player at the step; until the first sync hasData is false.
 */
package com.qualevel.common.fabric.starterguide;

import com.qualevel.common.fabric.starterguide.network.StarterGuideNetwork;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PlayerStarterGuideData {

    private static final PlayerStarterGuideData INSTANCE = new PlayerStarterGuideData();

    private boolean hasData;
    private boolean completed;
    private String stepType = "";
    private String stepDetail = "";

    private PlayerStarterGuideData() {
    }

    public static PlayerStarterGuideData getInstance() {
        return INSTANCE;
    }

    public void update(StarterGuideNetwork.SyncStarterGuidePayload payload) {
        this.hasData = true;
        this.completed = payload.completed();
        this.stepType = payload.stepType();
        this.stepDetail = payload.stepDetail();
    }

    public boolean hasData() {
        return this.hasData;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public String getStepType() {
        return this.stepType;
    }

    public String getStepDetail() {
        return this.stepDetail;
    }
}
