/*
 * Dedicated-server-only entrypoint that registers server packet handling and the battle UI sync
 * flusher, after the common initializer has registered every payload type.
 */
package com.qualevel.common.fabric;

import com.qualevel.common.fabric.battle.ui.BattleUiServerSync;
import com.qualevel.common.fabric.packet.listener.AtlasModServerPacketListener;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.SERVER)
public final class AtlasServerMod implements DedicatedServerModInitializer {

    @Override
    public void onInitializeServer() {
        AtlasModServerPacketListener.register();
        BattleUiServerSync.registerSyncFlusher();
    }
}
