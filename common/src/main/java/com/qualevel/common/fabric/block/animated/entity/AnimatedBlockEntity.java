/*
 * GeckoLib block entity that owns one animatable instance cache. The cache is created right after
 * the super call, so GeckoLibUtil receives an already initialised block entity.
 * registerControllers adds nothing, so a subclass that needs animations must add its controllers
 * there. Models and renderers reach the per-entity animation state through
 * getAnimatableInstanceCache.
 */
package com.qualevel.common.fabric.block.animated.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AnimatedBlockEntity extends class_2586 implements GeoBlockEntity {

    /**
     * One cache per entity instance, set once in the constructor and returned unchanged for the
     * entity's lifetime.
     */
    private final AnimatableInstanceCache cache;

    public AnimatedBlockEntity(@NotNull class_2591<? extends AnimatedBlockEntity> blockEntityType,
                               @NotNull class_2338 pos,
                               @NotNull class_2680 state) {
        super(blockEntityType, pos, state);
        this.cache = GeckoLibUtil.createInstanceCache(this);
    }

    @Override
    public void registerControllers(@NotNull AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
