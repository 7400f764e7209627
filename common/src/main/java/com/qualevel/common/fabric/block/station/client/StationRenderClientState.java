/*
 * Whether the client draws the Pokémon tethered to stations. The server switches it with
 * StationRenderStatePacket; it is on until then, and on again after a disconnect (reset), so one
 * server's choice never carries into the next session.
 */
package com.qualevel.common.fabric.block.station.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class StationRenderClientState {

    /** Written on the client thread, read by the block-entity renderer. */
    private static volatile boolean stationPokemonRenderingEnabled = true;

    private StationRenderClientState() {
    }

    public static boolean isStationPokemonRenderingEnabled() {
        return stationPokemonRenderingEnabled;
    }

    public static void setStationPokemonRenderingEnabled(boolean enabled) {
        stationPokemonRenderingEnabled = enabled;
    }

    public static void reset() {
        stationPokemonRenderingEnabled = true;
    }
}
