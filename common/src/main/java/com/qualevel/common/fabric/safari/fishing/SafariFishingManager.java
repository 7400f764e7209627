/*
 * The safari fishing manager, of which the first commit holds only the call that AtlasMod makes:
 * it names no events to handle, so register() only records that it ran, as the other start calls
 * do.
 */
package com.qualevel.common.fabric.safari.fishing;

import com.qualevel.common.fabric.AtlasMod;

public final class SafariFishingManager {

    private SafariFishingManager() {}

    public static void register() {
        AtlasMod.LOGGER.info("Safari fishing manager registered");
    }
}
