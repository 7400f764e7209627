/*
 * The GoCatch particle types, of which the first commit holds only the call that AtlasMod makes:
 * it names no particle types, so register() only records that it ran, as the other start calls do.
 */
package com.qualevel.common.fabric.gocatch.particle;

import com.qualevel.common.fabric.AtlasMod;

public final class GoCatchParticleTypes {

    private GoCatchParticleTypes() {}

    public static void register() {
        AtlasMod.LOGGER.info("GoCatch particle types registered");
    }
}
