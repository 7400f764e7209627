/*
 * The safari fish entities, of which the first commit holds only the call that AtlasMod makes: it
 * names no entity types, so init() only records that it ran, as the other start calls do.
 */
package com.qualevel.common.fabric.safari.fishing.entity;

import com.qualevel.common.fabric.AtlasMod;

public final class SafariFishEntities {

    private SafariFishEntities() {}

    public static void init() {
        AtlasMod.LOGGER.info("Safari fish entities registered");
    }
}
