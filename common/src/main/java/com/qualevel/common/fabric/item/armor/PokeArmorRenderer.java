/*
 * Renders a PokeArmorItem through GeckoLib, one renderer per armor set: the constructor points a
 * defaulted item model at that set's armor path, and each draw uses a render type built from the
 * texture alone.
 */
package com.qualevel.common.fabric.item.armor;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4597;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PokeArmorRenderer extends GeoArmorRenderer<PokeArmorItem> {

    public PokeArmorRenderer(@NotNull PokeArmorSet armorSet) {
        // For DRAGONITE the resource location becomes atlas-common-fabric:armor/dragonite_armor.
        super(new DefaultedItemGeoModel<>(
                class_2960.method_60655("atlas-common-fabric", "armor/" + armorSet.armorModelPath())));
    }

    @Override
    public @NotNull class_1921 getRenderType(@NotNull PokeArmorItem animatable,
                                             @NotNull class_2960 texture,
                                             @Nullable class_4597 bufferSource,
                                             float partialTick) {
        // The buffer source and partial tick are ignored, so the result depends only on the
        // texture.
        return class_1921.method_25448(texture);
    }
}
