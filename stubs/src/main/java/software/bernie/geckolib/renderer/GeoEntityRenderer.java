// Stand-in for GeckoLib's GeoEntityRenderer: renders an entity's model, first running its animations; reports each controller's animation.
package software.bernie.geckolib.renderer;

import launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> implements GeoRenderer<T> {

    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return this.renderLayers;
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        this.defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
    }

    @Override
    public void actuallyRender(class_4587 poseStack, T animatable, BakedGeoModel model, @Nullable class_1921 renderType,
            class_4597 bufferSource, @Nullable class_4588 buffer, boolean isReRender, float partialTick, int packedLight,
            int packedOverlay, int colour) {
        if (!isReRender) {
            // Limb swing and its amount are 0 and moving is false here, where GeckoLib works them
            // out from the entity's motion.
            this.getGeoModel().handleAnimations(animatable, animatable.method_5628(), new AnimationState<>(animatable, 0, 0, partialTick, false));
            // GeckoLib does not do this: it prints each controller's current animation name, or
            // "none".
            for (AnimationController<T> controller : animatable.getAnimatableInstanceCache().<T>getManagerForId(animatable.method_5628()).getAnimationControllers().values()) {
                Launcher.print("animation " + controller.getName() + " "
                        + (controller.getCurrentAnimation() == null ? "none" : controller.getCurrentAnimation().animation().name()));
            }
        }
        // GeckoLib first turns the pose by the body's yaw and scales it, where this stub draws it
        // untouched.
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, colour);
    }
}
