/*
 * The forever-pack network, of which the first commit holds only the call that AtlasMod makes: it
 * names no payloads, so init() only records that it ran, as the other start calls do.
 */
package com.qualevel.common.fabric.foreverpack.network;

import com.qualevel.common.fabric.AtlasMod;

public final class ForeverPackNetwork {

    private ForeverPackNetwork() {}

    public static void init() {
        AtlasMod.LOGGER.info("Forever pack network initialized");
    }
}
