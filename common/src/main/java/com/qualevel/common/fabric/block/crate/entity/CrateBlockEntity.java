/*
 * Gives every crate block entity the same GeckoLib setup: a looping idle animation by default and
 * a one-shot open animation that can be triggered. registerControllers builds the single
 * controller and keeps it in a field, and open() uses that field, so open() needs
 * registerControllers to have run first or the field is still null.
 */
package com.qualevel.common.fabric.block.crate.entity;

import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

public abstract class CrateBlockEntity extends AnimatedBlockEntity {
    @NotNull
    public static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    @NotNull
    public static final RawAnimation SPIN_ANIMATION = RawAnimation.begin().then("open", Animation.LoopType.PLAY_ONCE);

    private AnimationController<GeoAnimatable> controller;

    public CrateBlockEntity(@NotNull class_2591<? extends AnimatedBlockEntity> blockEntityType, @NotNull class_2338 pos, @NotNull class_2680 state) {
        super(blockEntityType, pos, state);
    }

    // regardless if you directly extend CrateBlockEntity or not, we want the crate to always contain these animations
    @Override
    public final void registerControllers(AnimatableManager.@NotNull ControllerRegistrar controllers) {
        // A transition length of 0 means no blending, and the state handler keeps asking for the
        // looping idle whenever nothing is triggered.
        controller = new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(IDLE_ANIMATION));
        controller.triggerableAnim("open", SPIN_ANIMATION);
        controllers.add(controller);
    }

    public final void open() {
        // A still-playing open animation is reset first, so a repeated open starts the animation
        // again from the beginning.
        if (controller.isPlayingTriggeredAnimation()) {
            controller.forceAnimationReset();
        }
        controller.tryTriggerAnimation("open");
    }
}
