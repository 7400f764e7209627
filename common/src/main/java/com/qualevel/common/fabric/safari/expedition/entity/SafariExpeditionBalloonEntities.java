/*
 * The safari expedition balloon entities, of which the first commit holds only the call that
 * AtlasMod makes: it names no entity types, so init() only records that it ran, as the other start
 * calls do.
 */
package com.qualevel.common.fabric.safari.expedition.entity;

import com.qualevel.common.fabric.AtlasMod;

public final class SafariExpeditionBalloonEntities {

    private SafariExpeditionBalloonEntities() {}

    public static void init() {
        AtlasMod.LOGGER.info("Safari expedition balloon entities registered");
    }
}
