/*
 * Exposes the fields x and y of class_465 to mod code through generated getter methods.
 */
package com.qualevel.common.fabric.mixin.content.accessor;

import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("x")
    int atlas$getX();

    @Accessor("y")
    int atlas$getY();
}
