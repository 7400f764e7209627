/*
 * The emoji network, of which the first commit holds only the call that AtlasMod makes: it names
 * no payloads, so init() only records that it ran, as the other start calls do.
 */
package com.qualevel.common.fabric.emoji.network;

import com.qualevel.common.fabric.AtlasMod;

public final class EmojiNetwork {

    private EmojiNetwork() {}

    public static void init() {
        AtlasMod.LOGGER.info("Emoji network initialized");
    }
}
