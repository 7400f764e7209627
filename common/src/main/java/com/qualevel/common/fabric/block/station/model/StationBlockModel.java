/*
 * Resolves GeckoLib model, texture and animation paths from the registry id of the block the
 * station entity sits on, so each station block type loads its own assets. Example: block id
 * ns:foo gives ns:geo/block/stations/foo.geo.json, ns:textures/block/stations/foo.png and
 * ns:animations/block/stations/foo.animation.json. The three overrides replace the paths derived
 * from the id passed to the constructor. The render type is built from the same texture, so model
 * and texture always match.
 */
package com.qualevel.common.fabric.block.station.model;

import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;

public class StationBlockModel extends DefaultedBlockGeoModel<StationBlockEntity> {

    public StationBlockModel() {
        super(class_2960.method_60655("atlas-common-fabric", "station_base"));
    }

    @Override
    public class_2960 getModelResource(StationBlockEntity animatable) {
        // The id comes from the block in the entity's current state, so every block type sharing
        // this model class still gets its own files.
        class_2960 id = class_7923.field_41175.method_10221(
                animatable.method_11010().method_26204()
        );
        return class_2960.method_60655(
                id.method_12836(),
                "geo/block/stations/" + id.method_12832() + ".geo.json"
        );
    }

    @Override
    public class_2960 getTextureResource(StationBlockEntity animatable) {
        class_2960 id = class_7923.field_41175.method_10221(
                animatable.method_11010().method_26204()
        );
        return class_2960.method_60655(
                id.method_12836(),
                "textures/block/stations/" + id.method_12832() + ".png"
        );
    }

    @Override
    public class_2960 getAnimationResource(StationBlockEntity animatable) {
        class_2960 id = class_7923.field_41175.method_10221(
                animatable.method_11010().method_26204()
        );
        return class_2960.method_60655(
                id.method_12836(),
                "animations/block/stations/" + id.method_12832() + ".animation.json"
        );
    }

    @Override
    public class_1921 getRenderType(StationBlockEntity animatable, class_2960 texture) {
        // Calls getTextureResource again rather than using the texture argument, so the render
        // type follows the block's own texture.
        return class_1921.method_23580(getTextureResource(animatable));
    }
}
