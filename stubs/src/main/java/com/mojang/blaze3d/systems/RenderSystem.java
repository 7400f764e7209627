// Stand-in for Minecraft 1.21.1's RenderSystem: the blend switch around translucent drawing (the launcher's canvas always blends).
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private static boolean blend;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }
}
