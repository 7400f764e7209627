// Stand-in for Cobblemon's CobblemonResources (a Kotlin object): the identifiers of Cobblemon's client resources the mods name.
package com.cobblemon.mod.common.client;

import net.minecraft.class_2960;

public final class CobblemonResources {

    public static final CobblemonResources INSTANCE = new CobblemonResources();

    private final class_2960 defaultLarge = class_2960.method_60655("cobblemon", "default_large");

    private CobblemonResources() {
    }

    /** The large default font. */
    public class_2960 getDEFAULT_LARGE() {
        return this.defaultLarge;
    }
}
