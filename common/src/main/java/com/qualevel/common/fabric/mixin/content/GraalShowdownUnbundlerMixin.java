/*
 * Wraps Cobblemon's attemptUnbundle with two injections, so each call first runs LoadShowdown's
 * staleness wipe and then, just before the method's final return, loads the mod's own showdown
 * content through a new LoadShowdown instance.
 */
package com.qualevel.common.fabric.mixin.content;

import com.qualevel.common.fabric.mega.LoadShowdown;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownUnbundler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks Cobblemon's showdown unbundling so a stale showdown tree is cleared before
 * extraction and our own showdown content is loaded once extraction has finished.
 */
@Mixin(value = GraalShowdownUnbundler.class, remap = false)
public class GraalShowdownUnbundlerMixin
{
    /**
     * HEAD, before the unbundler does any work: wipes the showdown tree if it is stale.
     */
    @Inject(method = "attemptUnbundle", at = @At("HEAD"))
    private void atlas$wipeStaleShowdownTree(CallbackInfo ci)
    {
        // Static call, so the check needs no LoadShowdown instance.
        LoadShowdown.wipeIfStale();
    }

    /**
     * TAIL, so the load runs only after the unbundler has finished extracting.
     */
    @Inject(method = "attemptUnbundle", at = @At("TAIL"))
    private void beforeShowdownStarts(CallbackInfo ci)
    {
        // A fresh loader is built on every attempt, so no loader object is reused across calls.
        new LoadShowdown().load();
    }
}
