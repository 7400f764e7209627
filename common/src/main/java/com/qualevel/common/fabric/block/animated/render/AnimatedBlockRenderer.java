/*
 * GeckoLib block renderer that builds its own AnimatedBlockModel from a resource location, with
 * the model's default render layer or the one given. The flame constructor first runs the plain
 * one, then registers a FlameOverlayLayer that cycles through the given frame textures. The overlay
 * is therefore attached to a renderer whose model is already set.
 */
package com.qualevel.common.fabric.block.animated.render;

import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;
import com.qualevel.common.fabric.block.animated.model.AnimatedBlockModel;

import java.util.function.Function;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class AnimatedBlockRenderer extends GeoBlockRenderer<AnimatedBlockEntity> {
    public AnimatedBlockRenderer(@NotNull class_2960 path) {
        // Each renderer gets a fresh model, so renderers built from the same path never share a
        // model instance.
        super(new AnimatedBlockModel(path));
    }

    /**
     * Variant whose model draws with the given render layer of its texture.
     */
    public AnimatedBlockRenderer(@NotNull class_2960 path, @NotNull Function<class_2960, class_1921> renderLayer) {
        super(new AnimatedBlockModel(path, renderLayer));
    }

    /**
     * Variant with an animated flame overlay rendered as an extra layer on top of the base model.
     */
    public AnimatedBlockRenderer(@NotNull class_2960 path, @NotNull class_2960[] flameFrames) {
        this(path);
        // 90ms per frame
        this.addRenderLayer(new FlameOverlayLayer(this, flameFrames, 90L));
    }
}
