// Stand-in for Cobblemon's Cobblemon object: the class whose class path the mod reads Cobblemon's data from.
package com.cobblemon.mod.common;

public final class Cobblemon {

    public static final Cobblemon INSTANCE = new Cobblemon();

    private Cobblemon() {
    }
}
