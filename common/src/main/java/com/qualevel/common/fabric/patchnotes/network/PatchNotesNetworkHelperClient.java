/*
 * Registers the client handler that turns an open-screen payload into a PatchNotesScreen. The
 * receiver passes its work to the client's executor, so the screen change runs on the client
 * thread rather than the network thread. It copies the unmodifiable list into an ArrayList for the
 * screen.
 */
package com.qualevel.common.fabric.patchnotes.network;

import com.qualevel.common.fabric.patchnotes.screen.PatchNotesScreen;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Fabric network registration for the patch-notes client-side handler.
 */
@Environment(EnvType.CLIENT)
public final class PatchNotesNetworkHelperClient {

    private PatchNotesNetworkHelperClient() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(PatchNotesNetwork.OPEN_SCREEN_TYPE, (payload, context) ->
                context.client().execute(() -> {
                    ArrayList<PatchNotesNetwork.PatchNoteEntry> patchNotes =
                            new ArrayList<>(payload.patchNotes());
                    // An empty payload opens no screen.
                    if (patchNotes.isEmpty()) {
                        return;
                    }
                    class_310.method_1551()
                            .method_1507(new PatchNotesScreen(patchNotes));
                }));
    }
}
