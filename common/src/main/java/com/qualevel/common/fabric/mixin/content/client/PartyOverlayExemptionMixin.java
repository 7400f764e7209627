/*
 * Adds PokeRadarScreen to PartyOverlay's static exemption list by replacing the list once the
 * class has finished initializing.
 */
package com.qualevel.common.fabric.mixin.content.client;

import com.qualevel.common.fabric.invhub.screen.PokeRadarScreen;
import com.cobblemon.mod.common.client.gui.PartyOverlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * PartyOverlay keeps a static screenExemptions list. At the end of its static initializer we
 * swap in a copy of that list that also exempts our radar screen.
 */
@Mixin(value = PartyOverlay.class)
public abstract class PartyOverlayExemptionMixin {
    /**
     * Mutable lifts the final restriction, so the static assignment in the injector below is
     * allowed.
     */
    @Shadow(remap = false)
    @Final
    @Mutable
    private static List<Class<? extends class_437>> screenExemptions;

    /**
     * At TAIL the field has already been assigned, so the copy includes every default exemption.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"), remap = false)
    private static void atlas$exemptPokeRadar(CallbackInfo ci) {
        // Copying into an ArrayList lets the add succeed whatever list type was stored, and leaves
        // the original list object unchanged.
        List<Class<? extends class_437>> extended = new ArrayList<>(screenExemptions);
        extended.add(PokeRadarScreen.class);
        screenExemptions = extended;
    }
}
