/*
 * Declares the four possession packets (the state update, move playback, the exit request and
 * slot-tap move use) as records, each with an identifier, a type token and a codec, plus a helper
 * that splits the joined move list. Each record's type method returns its matching static token,
 * and each token wraps an identifier in the "atlas_possession" namespace. Every codec writes
 * fields in a fixed order and its decode reads them back in that same order. Registration, client
 * handlers and sending are all passed on to PossessionNetworkHelper.
 */
package com.qualevel.common.fabric.possession.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Network packets for the possession feature (Fabric).
 */
public class PossessionNetwork {

    /**
     * Static fields initialize top to bottom, so these identifiers must stay above the type tokens
     * that wrap them, or a token would be built around null.
     */
    public static final class_2960 POSSESSION_STATE_ID = class_2960.method_60655("atlas_possession", "state");
    public static final class_2960 PLAY_MOVE_ID = class_2960.method_60655("atlas_possession", "play_move");
    public static final class_2960 REQUEST_EXIT_ID = class_2960.method_60655("atlas_possession", "request_exit");
    public static final class_2960 USE_MOVE_ID = class_2960.method_60655("atlas_possession", "use_move");

    /**
     * State update packet sent to clients.
     */
    public record PossessionStatePayload(
            UUID playerId,
            boolean active,
            String species,
            String aspects,
            String moves,       // Comma-separated move IDs
            int mountEntityId
    ) implements class_8710 {
        /**
         * The token is read when this method runs, not when the record is declared, so it doesn't
         * matter that the token is declared further down.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return POSSESSION_STATE_TYPE;
        }
    }

    /**
     * Possessed move packet, carrying the root body pose and the controlled
     * mount pose alongside the move and its target.
     */
    public record PlayMovePayload(
            UUID shooterId,
            int slot,
            String move,
            class_243 origin,
            class_243 direction,
            class_243 hit,
            int targetEntityId,
            // Root body pose.
            class_243 rootPos,
            float rootYaw, float rootPitch, float rootBodyYaw, float rootHeadYaw,
            // Controlled mount pose.
            class_243 mountPos,
            float mountYaw, float mountPitch, float mountBodyYaw, float mountHeadYaw
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return PLAY_MOVE_TYPE;
        }
    }

    /**
     * Client asks the server to exit possession.
     */
    public record RequestExitPayload(int dummy) implements class_8710 {
        /**
         * The codec below round-trips the single int, so a new field here needs a matching change
         * there.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_EXIT_TYPE;
        }
    }

    /**
     * Slot-tap move activation: the slot, the look direction, the targeted
     * world point and the targeted entity id.
     */
    public record UseMovePayload(int slot, class_243 lookDirection,
                                 class_243 targetPos,
                                 int targetEntityId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return USE_MOVE_TYPE;
        }
    }

    /** Split the comma-joined move list into ordered slot ids (empties dropped). */
    public static java.util.List<String> splitMoves(String joined) {
        // Keeps slot order and drops blank entries, so "ember, ,growl" gives [ember, growl] rather
        // than three slots.
        java.util.List<String> out = new java.util.ArrayList<>(4);
        // A null and an empty string both yield an empty, mutable list.
        if (joined == null || joined.isEmpty()) return out;
        for (String s : joined.split(",")) {
            String t = s.trim();
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    // Packet types
    public static final class_8710.class_9154<PossessionStatePayload> POSSESSION_STATE_TYPE =
            new class_8710.class_9154<>(POSSESSION_STATE_ID);

    public static final class_8710.class_9154<PlayMovePayload> PLAY_MOVE_TYPE =
            new class_8710.class_9154<>(PLAY_MOVE_ID);

    public static final class_8710.class_9154<RequestExitPayload> REQUEST_EXIT_TYPE =
            new class_8710.class_9154<>(REQUEST_EXIT_ID);

    public static final class_8710.class_9154<UseMovePayload> USE_MOVE_TYPE =
            new class_8710.class_9154<>(USE_MOVE_ID);

    // Vec3d codec: 3 doubles in order.
    private static class_9139<class_9129, class_243> vec3dCodec() {
        // Writes the three double fields in the same order decode passes them to the constructor.
        // The codec keeps no state, so building a fresh one on each call acts the same as sharing
        // one.
        return new class_9139<>() {
            public class_243 decode(class_9129 buf) {
                return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            }
            public void encode(class_9129 buf, class_243 v) {
                buf.method_52940(v.field_1352);
                buf.method_52940(v.field_1351);
                buf.method_52940(v.field_1350);
            }
        };
    }

    public static final class_9139<class_9129, PossessionStatePayload> POSSESSION_STATE_CODEC =
            new class_9139<>() {
                // Reads the UUID, the flag, the three strings and the int in exactly the order
                // encode writes them. Changing one side without the other shifts every later
                // field.
                public PossessionStatePayload decode(class_9129 buf) {
                    UUID id = buf.method_10790();
                    boolean active = buf.readBoolean();
                    String species = buf.method_19772();
                    String aspects = buf.method_19772();
                    String moves = buf.method_19772();
                    int mountId = buf.method_10816();
                    return new PossessionStatePayload(id, active, species, aspects, moves, mountId);
                }

                public void encode(class_9129 buf, PossessionStatePayload p) {
                    buf.method_10797(p.playerId());
                    buf.method_52964(p.active());
                    // Null strings go out as "", so the receiver sees empty text, never null, and
                    // splitMoves on an empty moves string yields no slots.
                    buf.method_10814(p.species() != null ? p.species() : "");
                    buf.method_10814(p.aspects() != null ? p.aspects() : "");
                    buf.method_10814(p.moves() != null ? p.moves() : "");
                    buf.method_10804(p.mountEntityId());
                }
            };

    public static final class_9139<class_9129, PlayMovePayload> PLAY_MOVE_CODEC =
            new class_9139<>() {
                public PlayMovePayload decode(class_9129 buf) {
                    // Java evaluates constructor arguments left to right, so the reads happen in
                    // record-component order, matching the write sequence in encode.
                    return new PlayMovePayload(
                            buf.method_10790(), buf.method_10816(), buf.method_19772(),
                            vec3dCodec().decode(buf), vec3dCodec().decode(buf), vec3dCodec().decode(buf),
                            buf.method_10816(),
                            vec3dCodec().decode(buf),
                            buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                            vec3dCodec().decode(buf),
                            buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
                }

                public void encode(class_9129 buf, PlayMovePayload p) {
                    buf.method_10797(p.shooterId());
                    buf.method_10804(p.slot());
                    // Only the move string gets the null-to-empty replacement; the other
                    // components are written as they are.
                    buf.method_10814(p.move() != null ? p.move() : "");
                    vec3dCodec().encode(buf, p.origin());
                    vec3dCodec().encode(buf, p.direction());
                    vec3dCodec().encode(buf, p.hit());
                    buf.method_10804(p.targetEntityId());
                    vec3dCodec().encode(buf, p.rootPos());
                    buf.method_52941(p.rootYaw());
                    buf.method_52941(p.rootPitch());
                    buf.method_52941(p.rootBodyYaw());
                    buf.method_52941(p.rootHeadYaw());
                    vec3dCodec().encode(buf, p.mountPos());
                    buf.method_52941(p.mountYaw());
                    buf.method_52941(p.mountPitch());
                    buf.method_52941(p.mountBodyYaw());
                    buf.method_52941(p.mountHeadYaw());
                }
            };

    /**
     * Built from a library helper that pairs one element codec with the record's accessor and
     * constructor, so only the dummy int goes on the wire.
     */
    public static final class_9139<class_9129, RequestExitPayload> REQUEST_EXIT_CODEC =
            class_9139.method_56434(
                    class_9135.field_49675, RequestExitPayload::dummy, RequestExitPayload::new);

    public static final class_9139<class_9129, UseMovePayload> USE_MOVE_CODEC =
            new class_9139<>() {
                // Reads the slot, the two vectors and the entity id in record order, mirroring
                // encode.
                public UseMovePayload decode(class_9129 buf) {
                    return new UseMovePayload(buf.method_10816(), vec3dCodec().decode(buf),
                            vec3dCodec().decode(buf), buf.method_10816());
                }

                public void encode(class_9129 buf, UseMovePayload p) {
                    buf.method_10804(p.slot());
                    vec3dCodec().encode(buf, p.lookDirection());
                    vec3dCodec().encode(buf, p.targetPos());
                    buf.method_10804(p.targetEntityId());
                }
            };

    /**
     * Initialize and register all packets.
     */
    public static void init() {
        // Logs only after the helper's registration returns, so a failure there leaves no success
        // message.
        PossessionNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Possession network initialized");
    }

    /**
     * Register the client-side packet handlers.
     */
    public static void initClient() {
        // The client-side counterpart of init, with registration passed to the helper.
        PossessionNetworkHelper.registerClientPackets();
    }

    /**
     * Send a payload to a player.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Sends nothing itself; the payload goes to the helper unchanged.
        PossessionNetworkHelper.sendToPlayer(player, payload);
    }
}
