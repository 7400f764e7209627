/*
 * The safari fishing network, of which the first commit holds only the call that AtlasMod makes:
 * it names no payloads, so init() only records that it ran, as the other start calls do.
 */
package com.qualevel.common.fabric.safari.fishing;

import com.qualevel.common.fabric.AtlasMod;

public final class SafariFishingNetwork {

    private SafariFishingNetwork() {}

    public static void init() {
        AtlasMod.LOGGER.info("Safari fishing network initialized");
    }
}
