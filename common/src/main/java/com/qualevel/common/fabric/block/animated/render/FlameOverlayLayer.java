/*
 * GeckoLib render layer that draws the already baked model a second time with a texture chosen by
 * wall-clock time. Each call derives the frame from System.currentTimeMillis alone, independent of
 * partialTick or game ticks, so every entity using the layer shows the same frame at the same
 * moment. The extra pass uses a render type from method_42600 on that texture, a fixed packed
 * light, the class_4608.field_21444 overlay and a -1 colour.
 */
package com.qualevel.common.fabric.block.animated.render;

import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class FlameOverlayLayer extends GeoRenderLayer<AnimatedBlockEntity> {

    /**
     * Stored as passed, not copied, so later changes to the array change the frames drawn. An
     * empty array turns the layer off.
     */
    private final class_2960[] frames;
    private final long frameIntervalMs;

    public FlameOverlayLayer(@NotNull GeoRenderer<AnimatedBlockEntity> renderer,
                             @NotNull class_2960[] frames,
                             long frameIntervalMs) {
        super(renderer);
        this.frames = frames;
        // Clamped to at least 1 so the division in render never divides by zero. A zero or
        // negative interval therefore means a new frame every millisecond.
        this.frameIntervalMs = Math.max(1L, frameIntervalMs);
    }

    @Override
    public void render(@NotNull class_4587 poseStack,
                       @NotNull AnimatedBlockEntity animatable,
                       @NotNull BakedGeoModel bakedModel,
                       @Nullable class_1921 renderType,
                       @NotNull class_4597 bufferSource,
                       @Nullable class_4588 buffer,
                       float partialTick,
                       int packedLight,
                       int packedOverlay) {
        // With no frames, the modulo below would divide by zero, so the method returns before
        // computing it.
        if (frames.length == 0) return;

        // Pick frame based on time
        int frame = (int) ((System.currentTimeMillis() / frameIntervalMs) % frames.length);

        // Render layer for the current flame frame, drawn on top of the base model
        class_1921 flameLayer = class_1921.method_42600(frames[frame]);
        // The buffer comes from bufferSource for this layer's own render type. The incoming
        // renderType, buffer and packedLight arguments are not used.
        class_4588 flameBuffer = bufferSource.getBuffer(flameLayer);

        // Re-render the model with the flame texture at full brightness
        getRenderer().reRender(
                bakedModel,
                poseStack,
                bufferSource,
                animatable,
                flameLayer,
                flameBuffer,
                partialTick,
                15728880,                             // full brightness
                class_4608.field_21444,
                -1                                    // white tint
        );
    }
}
