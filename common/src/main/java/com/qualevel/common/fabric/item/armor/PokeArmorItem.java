/*
 * One armor piece of a PokeArmorSet, of diamond's material. GeckoLib draws it when worn: the
 * render provider makes the set's PokeArmorRenderer the first time GeckoLib asks for it and keeps
 * it. The item has no animations, so it registers no controllers.
 */
package com.qualevel.common.fabric.item.armor;

import java.util.function.Consumer;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_572;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PokeArmorItem extends class_1738 implements GeoItem {

    @NotNull
    private final PokeArmorSet armorSet;
    /**
     * Built with this item as its animatable and handed back by getAnimatableInstanceCache, so
     * GeckoLib reads and keeps the item's animation state in this one cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public PokeArmorItem(@NotNull PokeArmorSet armorSet, @NotNull class_1738.class_8051 type,
                         @NotNull class_1792.class_1793 settings) {
        super(class_1740.field_7889, type, settings);
        this.armorSet = armorSet;
    }

    @Override
    public void createGeoRenderer(@NotNull Consumer<GeoRenderProvider> consumer) {
        // The provider holds its own renderer field, so each item's provider keeps a renderer
        // apart from other items' providers.
        consumer.accept(new GeoRenderProvider() {
            private PokeArmorRenderer renderer;

            @Override
            public <T extends class_1309> @Nullable class_572<?> getGeoArmorRenderer(@Nullable T livingEntity,
                    class_1799 itemStack, @Nullable class_1304 equipmentSlot, @Nullable class_572<T> original) {
                // The renderer is made lazily on the first call and then reused, so every later
                // call returns the same renderer whatever entity, stack or slot is passed, nulls
                // included.
                if (this.renderer == null) {
                    // PokeArmorItem.this reaches the enclosing item's set, since inside the
                    // anonymous provider plain this is the provider.
                    this.renderer = new PokeArmorRenderer(PokeArmorItem.this.armorSet);
                }
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(@NotNull AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
