// Stand-in for REI's REIClientPlugin: the client plugin that the rei_client entrypoint names; it may register exclusion zones.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

public interface REIClientPlugin {

    default void registerExclusionZones(ExclusionZones zones) {
    }
}
