/*
 * The safari racing network helper, of which the first commit holds only the call that AtlasMod
 * makes: it names no payloads, so registerPacketTypes() only records that it ran, as the other
 * start calls do.
 */
package com.qualevel.common.fabric.safari.racing;

import com.qualevel.common.fabric.AtlasMod;

public final class RacingNetworkHelper {

    private RacingNetworkHelper() {}

    public static void registerPacketTypes() {
        AtlasMod.LOGGER.info("Safari racing packet types registered");
    }
}
