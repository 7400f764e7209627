/*
 * Draws the meteor entity through GeckoLib with SafariMeteorEntityModel. It scales by the entity's
 * visual scale and, only during flight, turns the body to its flight heading before the base
 * renderer draws it.
 */
package com.qualevel.common.fabric.safari.meteor.entity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.joml.Quaternionf;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SafariMeteorEntityRenderer extends GeoEntityRenderer<SafariMeteorEntity> {
    public SafariMeteorEntityRenderer(class_5617.class_5618 context) {
        super(context, new SafariMeteorEntityModel());
        // No shadow under the meteor.
        this.field_4673 = 0.0f;
    }

    @Override
    public void method_3936(
        SafariMeteorEntity entity,
        float entityYaw,
        float partialTick,
        class_4587 poseStack,
        class_4597 bufferSource,
        int packedLight
    ) {
        // The scale and rotation are set between method_22903 and method_22909, so those two calls
        // must stay paired around the super render.
        poseStack.method_22903();

        float scale = entity.getVisualScale();
        poseStack.method_22905(scale, scale, scale);

        // Both angles are in degrees. Yaw is applied before tilt, so the tilt turns around the
        // body's already-yawed X axis.
        if (entity.getPhase() == SafariMeteorPhase.FLIGHT) {
            // Orient the body along the entity's flight yaw and tilt.
            poseStack.method_22907(
                new Quaternionf()
                    .rotateY((float) Math.toRadians(entity.getFlightYaw()))
                    .rotateX((float) Math.toRadians(entity.getFlightTilt()))
            );
        }
        // Other phases render without a body rotation.

        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.method_22909();
    }
}
