/*
 * A screen that shows the local player wearing cosmetics other than the equipped ones while it is
 * open: getPreviewedCosmetics gives them by category, or null when the screen previews nothing
 * right now. Whatever draws the player's cosmetics asks the current screen through this.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public interface CosmeticPreviewProvider {

    @Nullable
    Map<CosmeticCategory, EquippedCosmetic> getPreviewedCosmetics();
}
