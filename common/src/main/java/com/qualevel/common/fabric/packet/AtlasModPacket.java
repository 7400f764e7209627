/*
 * A payload of the mod's own that AtlasMod registers by itself rather than through a feature
 * network. Each one writes its fields onto a buffer in write, and its CODEC pairs write with the
 * packet's buffer constructor. sendToServer sends one from the client.
 */
package com.qualevel.common.fabric.packet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_8710;

import org.jetbrains.annotations.NotNull;

public interface AtlasModPacket extends class_8710 {

    void write(class_2540 buf);

    @Environment(EnvType.CLIENT)
    static void sendToServer(@NotNull AtlasModPacket packet) {
        ClientPlayNetworking.send(packet);
    }
}
