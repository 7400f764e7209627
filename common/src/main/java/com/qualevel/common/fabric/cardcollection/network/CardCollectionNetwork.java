/*
 * The card-collection network, of which the first commit holds only the call that AtlasMod makes:
 * it has no payloads to register, so init() only records that it ran, as the other networks do.
 */
package com.qualevel.common.fabric.cardcollection.network;

import com.qualevel.common.fabric.AtlasMod;

public final class CardCollectionNetwork {

    private CardCollectionNetwork() {}

    public static void init() {
        AtlasMod.LOGGER.info("Card collection network initialized");
    }
}
