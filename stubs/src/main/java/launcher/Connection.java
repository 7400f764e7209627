// The launcher's connection between the client and the server in one process: payload types per direction, receivers, and delivery.
package launcher;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class Connection {

    public static final Types C2S = new Types("C2S");
    public static final Types S2C = new Types("S2C");
    public static final Receivers<ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new Receivers<>();
    public static final Receivers<ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new Receivers<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayChannelHandler> CHANNEL_RECEIVERS = new HashMap<>();

    /** Stands for the client's netty thread: what the server sends is decoded and received here. */
    private static final ExecutorService NETWORK_THREAD = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Netty Client IO");
        thread.setDaemon(true);
        return thread;
    });

    static MinecraftServer server;
    static class_3222 serverPlayer;
    static final class_634 HANDLER = new class_634();

    private Connection() {
    }

    /** The server sends a payload to the player: encoded with its S2C codec, decoded and received on the network thread. */
    public static void sendToClient(class_8710 payload) {
        class_8710.class_9155<class_9129, class_8710> type = S2C.require(payload);
        class_9129 buf = encode(type.comp_2287(), payload);
        // Unlike a real connection, sending does not return at once: the payload is decoded and
        // its receiver runs on the network thread before this call ends, and a payload with no
        // client receiver is printed and dropped.
        onNetworkThread(() -> {
            class_8710 received = decode(type.comp_2287(), buf);
            @SuppressWarnings("unchecked")
            ClientPlayNetworking.PlayPayloadHandler<class_8710> handler =
                    (ClientPlayNetworking.PlayPayloadHandler<class_8710>) CLIENT_RECEIVERS.handlers.get(type.comp_2286());
            if (handler == null) {
                Launcher.print("S2C " + type.comp_2286().comp_2242() + " has no receiver");
                return;
            }
            handler.receive(received, new ClientPlayNetworking.Context() {
                @Override
                public class_310 client() {
                    return class_310.method_1551();
                }

                @Override
                public class_746 player() {
                    return class_310.method_1551().field_1724;
                }

                @Override
                public PacketSender responseSender() {
                    return Connection::sendToServer;
                }
            });
        });
    }

    /** The server sends one of the game's own packets: its client handler applies it. */
    public static void sendToClient(class_2596<class_2602> packet) {
        onNetworkThread(() -> packet.method_11054(HANDLER));
    }

    /** The client sends a payload: encoded with its C2S codec, decoded, printed and handed to the server's receiver. */
    public static void sendToServer(class_8710 payload) {
        class_8710.class_9155<class_9129, class_8710> type = C2S.require(payload);
        // The payload goes through its codec both ways and the server receiver runs right here on
        // the calling thread, so the receiver gets the round-tripped copy, never the object sent.
        class_8710 received = decode(type.comp_2287(), encode(type.comp_2287(), payload));
        Launcher.print("C2S " + type.comp_2286().comp_2242() + " " + Json.GSON.toJson(received));
        @SuppressWarnings("unchecked")
        ServerPlayNetworking.PlayPayloadHandler<class_8710> handler =
                (ServerPlayNetworking.PlayPayloadHandler<class_8710>) SERVER_RECEIVERS.handlers.get(type.comp_2286());
        if (handler != null) {
            handler.receive(received, new ServerPlayNetworking.Context() {
                @Override
                public MinecraftServer server() {
                    return server;
                }

                @Override
                public class_3222 player() {
                    return serverPlayer;
                }

                @Override
                public PacketSender responseSender() {
                    return Connection::sendToClient;
                }
            });
        }
    }

    /** The client sends a buffer on a pre-1.20.5 channel; the server has no structure for it, so its bytes are printed as a string when they are one. */
    public static void sendToServer(class_2960 channel, class_2540 buf) {
        Launcher.print("C2S " + channel + " " + Json.GSON.toJson(Json.describe(buf)));
    }

    /** The server sends a buffer on a pre-1.20.5 channel. */
    static void sendToClient(class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.PlayChannelHandler handler = CHANNEL_RECEIVERS.get(channel);
        if (handler == null) {
            Launcher.print("S2C " + channel + " has no receiver");
            return;
        }
        onNetworkThread(() -> handler.receive(class_310.method_1551(), HANDLER, buf, Connection::sendToServer));
    }

    static void shutdown() {
        NETWORK_THREAD.shutdownNow();
    }

    private static <T extends class_8710> class_9129 encode(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        return buf;
    }

    private static <T extends class_8710> T decode(class_9139<class_9129, T> codec, class_9129 buf) {
        T payload = codec.decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.method_56479().comp_2242() + " left " + buf.readableBytes() + " bytes unread");
        }
        return payload;
    }

    private static void onNetworkThread(Runnable task) {
        try {
            NETWORK_THREAD.submit(task).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
        }
        // Runs the client's queued tasks on the sender's thread once the network thread is done,
        // so any work a receiver handed to the client is finished when the send returns. A
        // receiver's exception is rethrown to the sender, and an interrupt ends the wait early but
        // still leaves the flag set.
        class_310.method_1551().runTasks();
    }

    private static List<String> sortedIds(Set<class_8710.class_9154<?>> ids) {
        return ids.stream().map(id -> id.comp_2242().toString()).sorted().toList();
    }

    /** The payload types registered for one direction. */
    public static final class Types implements PayloadTypeRegistry<class_9129> {

        private final String direction;
        private final Map<class_8710.class_9154<?>, class_8710.class_9155<class_9129, ?>> types = new HashMap<>();

        Types(String direction) {
            this.direction = direction;
        }

        @Override
        public <T extends class_8710> class_8710.class_9155<? super class_9129, T> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
            if (this.types.containsKey(id)) {
                throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered for " + this.direction);
            }
            class_8710.class_9155<class_9129, T> type = new class_8710.class_9155<>(id, class_9139.method_56438((payload, buf) -> codec.encode(buf, payload), codec::decode));
            this.types.put(id, type);
            return type;
        }

        public boolean contains(class_8710.class_9154<?> id) {
            return this.types.containsKey(id);
        }

        /** The ids registered, sorted. */
        public List<String> ids() {
            return sortedIds(this.types.keySet());
        }

        @SuppressWarnings("unchecked")
        class_8710.class_9155<class_9129, class_8710> require(class_8710 payload) {
            class_8710.class_9155<class_9129, ?> type = this.types.get(payload.method_56479());
            if (type == null) {
                throw new IllegalArgumentException("Payload " + payload.method_56479().comp_2242() + " is not registered for " + this.direction);
            }
            return (class_8710.class_9155<class_9129, class_8710>) type;
        }
    }

    /** The receivers of one side, by payload type; a type must be registered for the direction it arrives in. */
    public static final class Receivers<H> {

        private final Map<class_8710.class_9154<?>, H> handlers = new HashMap<>();

        public boolean register(Types types, class_8710.class_9154<?> id, H handler) {
            if (!types.contains(id)) {
                throw new IllegalArgumentException("Cannot register a receiver for " + id.comp_2242() + ": no payload type is registered for " + types.direction);
            }
            return this.handlers.putIfAbsent(id, handler) == null;
        }

        public boolean contains(class_8710.class_9154<?> id) {
            return this.handlers.containsKey(id);
        }

        /** The ids that have a receiver, sorted. */
        public List<String> ids() {
            return sortedIds(this.handlers.keySet());
        }
    }
}
