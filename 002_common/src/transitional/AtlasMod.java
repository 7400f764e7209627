/*
 * Transitional: stands in the build for AtlasMod (src/main/java) until AtlasMod itself compiles,
 * holding only the two constants that the feature classes read. The start removes this file and
 * its source root.
 */
package com.qualevel.common.fabric;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AtlasMod {

    public static final @NotNull String MOD_ID = "atlas-common-fabric";
    public static final @NotNull Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
