/*
 * Stops class_485 from drawing status effects by cancelling the method at its start, but only when
 * the screen is also a class_490; every other subclass still draws them.
 */
package com.qualevel.common.fabric.mixin.content.client;

import net.minecraft.class_332;
import net.minecraft.class_485;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_485.class)
public abstract class AbstractInventoryScreenEffectsMixin {
    @Inject(method = "drawStatusEffects", at = @At("HEAD"), cancellable = true)
    private void atlas$hideEffectsBehindHub(class_332 context, int mouseX, int mouseY, CallbackInfo ci) {
        // The cast to Object lets the instanceof compile, since the mixin class itself is
        // unrelated to class_490.
        if ((Object) this instanceof class_490) {
            ci.cancel();
        }
    }
}
