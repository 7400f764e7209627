// Stand-in for Fabric API's ClientPlayNetworking: client receivers and sending to the server, with the pre-1.20.5 channel API beside the payload API.
package net.fabricmc.fabric.api.client.networking.v1;

import launcher.Connection;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * Fabric API's class also offers canSend and unregisterGlobalReceiver, which this stub leaves out.
 */
public final class ClientPlayNetworking {

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return Connection.CLIENT_RECEIVERS.register(Connection.S2C, type, handler);
    }

    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
        return Connection.CHANNEL_RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
    }

    public static void send(class_8710 payload) {
        Connection.sendToServer(payload);
    }

    public static void send(class_2960 channelName, class_2540 buf) {
        Connection.sendToServer(channelName, buf);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();

        PacketSender responseSender();
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
