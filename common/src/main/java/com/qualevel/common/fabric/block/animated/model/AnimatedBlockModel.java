/*
 * GeckoLib model for AnimatedBlockEntity that derives its animation, geometry and texture
 * locations from one class_2960, using DefaultedBlockGeoModel's formatted-path helpers. Every
 * lookup ignores the entity argument, so all entities drawn with one model instance share the same
 * three resources. The render type is the model's render layer (class_1921.method_23580 unless one is
 * given) of getTextureResource, rather than of the texture parameter it receives.
 */
package com.qualevel.common.fabric.block.animated.model;

import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;

public class AnimatedBlockModel extends DefaultedBlockGeoModel<AnimatedBlockEntity> {

    /**
     * Kept here as well as passed to super so the overrides can rebuild each path from it. The
     * null check runs after super has already received the value.
     */
    private final class_2960 path;
    private final Function<class_2960, class_1921> renderLayer;

    public AnimatedBlockModel(@NotNull class_2960 path) {
        this(path, class_1921::method_23580);
    }

    public AnimatedBlockModel(@NotNull class_2960 path, @NotNull Function<class_2960, class_1921> renderLayer) {
        super(path);
        this.path = Objects.requireNonNull(path);
        this.renderLayer = Objects.requireNonNull(renderLayer);
    }

    @Override
    public class_2960 getAnimationResource(@NotNull AnimatedBlockEntity animatable) {
        return buildFormattedAnimationPath(this.path);
    }

    @Override
    public class_2960 getModelResource(@NotNull AnimatedBlockEntity animatable) {
        return buildFormattedModelPath(this.path);
    }

    @Override
    public class_2960 getTextureResource(@NotNull AnimatedBlockEntity animatable) {
        return buildFormattedTexturePath(this.path);
    }

    @Override
    public class_1921 getRenderType(@NotNull AnimatedBlockEntity animatable, @NotNull class_2960 texture) {
        // The texture argument is unused; the location is recomputed through getTextureResource,
        // so the render type always matches the texture lookup, including in a subclass that
        // overrides getTextureResource.
        return this.renderLayer.apply(this.getTextureResource(animatable));
    }
}
