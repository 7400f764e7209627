/*
 * Renders the monthly crate through the shared animated renderer and picks a render layer per bone
 * before handing off to it. Bones under the vfx bone get a layer built from the same texture, and
 * every other bone keeps the layer passed to the constructor. Because the check runs on each call
 * to renderRecursively, every child bone is tested again on its own.
 */
package com.qualevel.common.fabric.block.crate.render;

import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;
import com.qualevel.common.fabric.block.animated.render.AnimatedBlockRenderer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * The monthly crate renders with two render types. One for the bones under its vfx root and another for the rest of the model
 */
public final class MonthlyCrateBlockRenderer extends AnimatedBlockRenderer {
    private static final String VFX_ROOT_BONE = "vfx";

    public MonthlyCrateBlockRenderer(@NotNull class_2960 path) {
        super(path, class_1921::method_23578);
    }

    @Override
    public void renderRecursively(@NotNull class_4587 matrices, @NotNull AnimatedBlockEntity animatable, @NotNull GeoBone bone, @NotNull class_1921 renderLayer, @NotNull class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        if (isVfxBone(bone)) {
            // A new buffer is fetched for the swapped layer, because the incoming buffer belongs
            // to the layer that came in with the call.
            renderLayer = class_1921.method_23580(getTextureLocation(animatable));
            buffer = bufferSource.getBuffer(renderLayer);
        }

        super.renderRecursively(matrices, animatable, bone, renderLayer, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
    }

    @Override
    public boolean method_3563(@NotNull AnimatedBlockEntity entity) {
        return true;
    }

    private static boolean isVfxBone(@NotNull GeoBone bone) {
        // Walks from the bone up through its parents, so the vfx bone itself and any bone below it
        // match. The walk stops at the root, whose parent is null.
        for (GeoBone current = bone; current != null; current = current.getParent()) {
            if (VFX_ROOT_BONE.equals(current.getName())) {
                return true;
            }
        }

        return false;
    }
}
