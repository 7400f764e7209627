/*
 * The rustling-spots particle types, of which the first commit holds only the call that AtlasMod
 * makes: it names no particle types, so register() only records that it ran, as the other start
 * calls do.
 */
package com.qualevel.common.fabric.rustlingspots.particle;

import com.qualevel.common.fabric.AtlasMod;

public final class RustlingParticleTypes {

    private RustlingParticleTypes() {}

    public static void register() {
        AtlasMod.LOGGER.info("Rustling particle types registered");
    }
}
