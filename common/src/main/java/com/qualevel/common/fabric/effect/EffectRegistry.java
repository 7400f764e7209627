/*
 * The effect registry, of which the first commit holds only the call that AtlasMod makes: it names
 * no effects or data to reload, so registerReloadListener() only records that it ran, as the other
 * start calls do.
 */
package com.qualevel.common.fabric.effect;

import com.qualevel.common.fabric.AtlasMod;

public final class EffectRegistry {

    private EffectRegistry() {}

    public static void registerReloadListener() {
        AtlasMod.LOGGER.info("Effect reload listener registered");
    }
}
