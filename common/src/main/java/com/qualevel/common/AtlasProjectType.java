/*
 * Lists the runtime kinds a project can be, each with a flag read by isMinecraft(); only DISCORD
 * has it false.
 */
package com.qualevel.common;

public enum AtlasProjectType {
    FABRIC(true),
    PROXY(true),
    DISCORD(false);

    private final boolean minecraft;

    AtlasProjectType(final boolean minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isMinecraft() {
        return this.minecraft;
    }
}
