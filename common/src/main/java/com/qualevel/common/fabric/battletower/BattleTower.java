/*
 * The battle tower's common start: registers its network payloads.
 */
package com.qualevel.common.fabric.battletower;

import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork;

public final class BattleTower {

    private BattleTower() {
    }

    public static void init() {
        BattleTowerNetwork.init();
    }
}
