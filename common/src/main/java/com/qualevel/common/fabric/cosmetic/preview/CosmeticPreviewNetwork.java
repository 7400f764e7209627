/*
 * The cosmetic-preview network, of which the first commit holds only the call that AtlasMod makes:
 * it names no payloads, so init() only records that it ran, as the other start calls do.
 */
package com.qualevel.common.fabric.cosmetic.preview;

import com.qualevel.common.fabric.AtlasMod;

public final class CosmeticPreviewNetwork {

    private CosmeticPreviewNetwork() {}

    public static void init() {
        AtlasMod.LOGGER.info("Cosmetic preview network initialized");
    }
}
