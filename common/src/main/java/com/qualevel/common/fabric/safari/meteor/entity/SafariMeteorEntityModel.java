/*
 * Gives GeckoLib the geometry, texture and animation locations for a meteor entity, all under the
 * atlas-common-fabric namespace. Every meteor shares the same geometry and animation; only the
 * texture changes with the entity's meteor type.
 */
package com.qualevel.common.fabric.safari.meteor.entity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public final class SafariMeteorEntityModel extends GeoModel<SafariMeteorEntity> {
    @Override
    public class_2960 getModelResource(SafariMeteorEntity animatable) {
        return class_2960.method_60655(
            "atlas-common-fabric",
            "geo/entity/safari_meteor/meteor_vfx.geo.json"
        );
    }

    @Override
    public class_2960 getTextureResource(SafariMeteorEntity animatable) {
        // The type id picks the file, so ELEMENTAL reads meteor_elemental_vfx.png, and each family
        // needs a matching texture.
        return class_2960.method_60655(
            "atlas-common-fabric",
            "textures/entity/safari_meteor/meteor_" + animatable.getMeteorType().id() + "_vfx.png"
        );
    }

    @Override
    public class_2960 getAnimationResource(SafariMeteorEntity animatable) {
        return class_2960.method_60655(
            "atlas-common-fabric",
            "animations/entity/safari_meteor/meteor.animation.json"
        );
    }
}
