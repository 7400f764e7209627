/*
 * Client-side copy of the player's ranked standing as the server last synced it: the trophies the
 * ranked panels show in their frame, 0 until the first sync.
 */
package com.qualevel.common.fabric.ranked.data;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PlayerRankedData {

    private static final PlayerRankedData INSTANCE = new PlayerRankedData();

    private int trophies;

    private PlayerRankedData() {
    }

    public static PlayerRankedData getInstance() {
        return INSTANCE;
    }

    public void setTrophies(int trophies) {
        this.trophies = trophies;
    }

    public int getTrophies() {
        return this.trophies;
    }
}
