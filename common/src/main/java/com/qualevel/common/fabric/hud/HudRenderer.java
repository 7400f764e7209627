package com.qualevel.common.fabric.hud;

import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.jetbrains.annotations.NotNull;

/**
 * Custom renderer for the Atlas HUD.
 * Implement this interface to create custom HUD rendering.
 */
public interface HudRenderer {
    /**
     * Render custom HUD elements.
     *
     * @param graphics     graphics context for drawing
     * @param deltaTracker delta tracker for interpolation
     */
    void render(@NotNull class_332 graphics, class_9779 deltaTracker);
}
