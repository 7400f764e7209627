/*
 * Runs a verification handshake over one channel: on joining a server the client sends
 * ClientVerify's hash unless it is already verified, the server's boolean reply on that channel
 * sets the verified flag, and disconnecting clears the flag so the next join sends the hash again.
 */
package com.qualevel.client;

import com.qualevel.client.clientverify.ClientVerify;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public final class AtlasClient implements ModInitializer {

    @NotNull
    public static final class_2960 ATLAS_CHANNEL_IDENTIFIER = new class_2960("atlas", "client-verify");

    private final ClientVerify clientVerify = new ClientVerify();

    @Override
    public void onInitialize() {
        // Any boolean received replaces the flag, so a false reply also revokes verification.
        ClientPlayNetworking.registerGlobalReceiver(ATLAS_CHANNEL_IDENTIFIER, (client, handler, buf, responseSender) -> clientVerify.setVerified(buf.readBoolean()));
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            if (clientVerify.isVerified()) {
                return;
            }
            class_2540 byteBuf = PacketByteBufs.create();
            byteBuf.method_10814(clientVerify.getHash());
            ClientPlayNetworking.send(ATLAS_CHANNEL_IDENTIFIER, byteBuf);
        });
        // Without this reset, a flag set on one server would suppress the hash on the next join.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clientVerify.setVerified(false));
    }

}
