/*
 * Defines the custom payloads that client and server exchange for the safari expedition screen and
 * its builder, along with the id, type and codec for each one. Every payload record returns its
 * matching type from method_56479, and SafariExpeditionNetworkHelper.registerPackets pairs each
 * type with the codec of the same name declared here. A record, its type and its codec must
 * therefore change together. Client code calls the request methods, which wrap their arguments in
 * request records and send them to the server. Server code sends the sync, builder and result
 * records back through sendToPlayer, with larger state carried as a JSON string.
 */
package com.qualevel.common.fabric.safari.expedition.network;

import com.qualevel.common.fabric.AtlasMod;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class SafariExpeditionNetwork {
    /**
     * Every id shares the namespace atlas-common-fabric and needs its own distinct path, because
     * the id is what tells one payload from another. The id fields must stay above the type fields
     * below: static fields initialize in textual order, so a type built before its id would wrap
     * null.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_open");
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_sync");
    public static final class_2960 REQUEST_OPEN_BUILDER_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_open_builder");
    public static final class_2960 REQUEST_BUILDER_ADD_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_add");
    public static final class_2960 REQUEST_BUILDER_REMOVE_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_remove");
    public static final class_2960 REQUEST_BUILDER_CLEAR_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_clear");
    public static final class_2960 REQUEST_BUILDER_SET_STAR_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_set_star");
    public static final class_2960 REQUEST_BUILDER_SET_BOOSTER_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_set_booster");
    public static final class_2960 REQUEST_BUILDER_CHOOSE_PACKAGE_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_choose_package");
    public static final class_2960 REQUEST_BUILDER_LAUNCH_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_request_builder_launch");
    public static final class_2960 SYNC_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_sync");
    public static final class_2960 BUILDER_OPEN_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_builder_open");
    public static final class_2960 BUILDER_SYNC_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_builder_sync");
    public static final class_2960 BUILDER_CLOSE_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_builder_close");
    public static final class_2960 ACTION_RESULT_ID = class_2960.method_60655("atlas-common-fabric", "safari_expedition_action_result");
    /**
     * Each type wraps one id and is the value its payload record returns from method_56479. The
     * generic parameter ties the type to one record class, and registerPackets pairs it with the
     * codec of the same name.
     */
    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE = new class_8710.class_9154(OPEN_SCREEN_ID);
    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE = new class_8710.class_9154(REQUEST_SYNC_ID);
    public static final class_8710.class_9154<RequestOpenBuilderPayload> REQUEST_OPEN_BUILDER_TYPE = new class_8710.class_9154(REQUEST_OPEN_BUILDER_ID);
    public static final class_8710.class_9154<RequestBuilderAddPokemonPayload> REQUEST_BUILDER_ADD_TYPE = new class_8710.class_9154(REQUEST_BUILDER_ADD_ID);
    public static final class_8710.class_9154<RequestBuilderRemovePokemonPayload> REQUEST_BUILDER_REMOVE_TYPE = new class_8710.class_9154(REQUEST_BUILDER_REMOVE_ID);
    public static final class_8710.class_9154<RequestBuilderClearPayload> REQUEST_BUILDER_CLEAR_TYPE = new class_8710.class_9154(REQUEST_BUILDER_CLEAR_ID);
    public static final class_8710.class_9154<RequestBuilderSetStarPayload> REQUEST_BUILDER_SET_STAR_TYPE = new class_8710.class_9154(REQUEST_BUILDER_SET_STAR_ID);
    public static final class_8710.class_9154<RequestBuilderSetBoosterPayload> REQUEST_BUILDER_SET_BOOSTER_TYPE = new class_8710.class_9154(REQUEST_BUILDER_SET_BOOSTER_ID);
    public static final class_8710.class_9154<RequestBuilderChoosePackagePayload> REQUEST_BUILDER_CHOOSE_PACKAGE_TYPE = new class_8710.class_9154(REQUEST_BUILDER_CHOOSE_PACKAGE_ID);
    public static final class_8710.class_9154<RequestBuilderLaunchPayload> REQUEST_BUILDER_LAUNCH_TYPE = new class_8710.class_9154(REQUEST_BUILDER_LAUNCH_ID);
    public static final class_8710.class_9154<SyncPayload> SYNC_TYPE = new class_8710.class_9154(SYNC_ID);
    public static final class_8710.class_9154<BuilderOpenPayload> BUILDER_OPEN_TYPE = new class_8710.class_9154(BUILDER_OPEN_ID);
    public static final class_8710.class_9154<BuilderSyncPayload> BUILDER_SYNC_TYPE = new class_8710.class_9154(BUILDER_SYNC_ID);
    public static final class_8710.class_9154<BuilderClosePayload> BUILDER_CLOSE_TYPE = new class_8710.class_9154(BUILDER_CLOSE_ID);
    public static final class_8710.class_9154<ActionResultPayload> ACTION_RESULT_TYPE = new class_8710.class_9154(ACTION_RESULT_ID);
    /**
     * Payloads with no record components have no fields to encode, so their codecs are built from
     * one fixed instance through method_56431 instead of hand-written encode and decode methods.
     */
    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC = class_9139.method_56431(new OpenScreenPayload());
    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC = class_9139.method_56431(new RequestSyncPayload());
    /**
     * In every hand-written codec, decode must read exactly what encode writes and in the same
     * order. Adding a record component means changing both methods together, or the reader falls
     * out of step with the bytes.
     */
    public static final class_9139<class_9129, RequestOpenBuilderPayload> REQUEST_OPEN_BUILDER_CODEC = new class_9139<class_9129, RequestOpenBuilderPayload>() {
        @Override
        public RequestOpenBuilderPayload decode(class_9129 buf) {
            // Reads the balloon id with method_19772, which takes no explicit bound, unlike the
            // JSON codecs below that pass one.
            return new RequestOpenBuilderPayload(buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, RequestOpenBuilderPayload value) {
            buf.method_10814(value.balloonId());
        }
    };
    public static final class_9139<class_9129, RequestBuilderAddPokemonPayload> REQUEST_BUILDER_ADD_CODEC = new class_9139<class_9129, RequestBuilderAddPokemonPayload>() {
        @Override
        public RequestBuilderAddPokemonPayload decode(class_9129 buf) {
            return new RequestBuilderAddPokemonPayload(buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, RequestBuilderAddPokemonPayload value) {
            buf.method_10814(value.pokemonId());
        }
    };
    public static final class_9139<class_9129, RequestBuilderRemovePokemonPayload> REQUEST_BUILDER_REMOVE_CODEC = new class_9139<class_9129, RequestBuilderRemovePokemonPayload>() {
        @Override
        public RequestBuilderRemovePokemonPayload decode(class_9129 buf) {
            return new RequestBuilderRemovePokemonPayload(buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, RequestBuilderRemovePokemonPayload value) {
            buf.method_10814(value.pokemonId());
        }
    };
    public static final class_9139<class_9129, RequestBuilderClearPayload> REQUEST_BUILDER_CLEAR_CODEC = class_9139.method_56431(new RequestBuilderClearPayload());
    public static final class_9139<class_9129, RequestBuilderSetStarPayload> REQUEST_BUILDER_SET_STAR_CODEC = new class_9139<class_9129, RequestBuilderSetStarPayload>() {
        @Override
        public RequestBuilderSetStarPayload decode(class_9129 buf) {
            return new RequestBuilderSetStarPayload(buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestBuilderSetStarPayload value) {
            buf.method_53002(value.starLevel());
        }
    };
    public static final class_9139<class_9129, RequestBuilderSetBoosterPayload> REQUEST_BUILDER_SET_BOOSTER_CODEC = new class_9139<class_9129, RequestBuilderSetBoosterPayload>() {
        @Override
        public RequestBuilderSetBoosterPayload decode(class_9129 buf) {
            // The int is read before the string because encode writes slotOrdinal first. Java
            // evaluates constructor arguments left to right, so the order of the two reads here
            // matches the order of the writes.
            return new RequestBuilderSetBoosterPayload(buf.readInt(), buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, RequestBuilderSetBoosterPayload value) {
            buf.method_53002(value.slotOrdinal());
            // A null item name is written as an empty string, so decode never yields null here.
            // For example, RequestBuilderSetBoosterPayload(2, null) arrives as slot 2 with item
            // name "".
            buf.method_10814(value.itemName() == null ? "" : value.itemName());
        }
    };
    public static final class_9139<class_9129, RequestBuilderChoosePackagePayload> REQUEST_BUILDER_CHOOSE_PACKAGE_CODEC = new class_9139<class_9129, RequestBuilderChoosePackagePayload>() {
        @Override
        public RequestBuilderChoosePackagePayload decode(class_9129 buf) {
            return new RequestBuilderChoosePackagePayload(buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestBuilderChoosePackagePayload value) {
            buf.method_53002(value.packageIndex());
        }
    };
    public static final class_9139<class_9129, RequestBuilderLaunchPayload> REQUEST_BUILDER_LAUNCH_CODEC = class_9139.method_56431(new RequestBuilderLaunchPayload());
    public static final class_9139<class_9129, SyncPayload> SYNC_CODEC = new class_9139<class_9129, SyncPayload>() {
        @Override
        public SyncPayload decode(class_9129 buf) {
            // The JSON snapshot is read with Short.MAX_VALUE, 32767, as the bound for the string.
            // The builder open and builder sync codecs use the same bound, so all three JSON
            // payloads share one size limit on the receiving side.
            return new SyncPayload(buf.method_10800(Short.MAX_VALUE));
        }

        @Override
        public void encode(class_9129 buf, SyncPayload value) {
            buf.method_10814(value.json());
        }
    };
    public static final class_9139<class_9129, BuilderOpenPayload> BUILDER_OPEN_CODEC = new class_9139<class_9129, BuilderOpenPayload>() {
        @Override
        public BuilderOpenPayload decode(class_9129 buf) {
            return new BuilderOpenPayload(buf.method_10800(Short.MAX_VALUE));
        }

        @Override
        public void encode(class_9129 buf, BuilderOpenPayload value) {
            buf.method_10814(value.json());
        }
    };
    public static final class_9139<class_9129, BuilderSyncPayload> BUILDER_SYNC_CODEC = new class_9139<class_9129, BuilderSyncPayload>() {
        @Override
        public BuilderSyncPayload decode(class_9129 buf) {
            return new BuilderSyncPayload(buf.method_10800(Short.MAX_VALUE));
        }

        @Override
        public void encode(class_9129 buf, BuilderSyncPayload value) {
            buf.method_10814(value.json());
        }
    };
    public static final class_9139<class_9129, BuilderClosePayload> BUILDER_CLOSE_CODEC = class_9139.method_56431(new BuilderClosePayload());
    public static final class_9139<class_9129, ActionResultPayload> ACTION_RESULT_CODEC = new class_9139<class_9129, ActionResultPayload>() {
        @Override
        public ActionResultPayload decode(class_9129 buf) {
            // Reads the boolean first and then the message, matching the order in which encode
            // writes them.
            return new ActionResultPayload(buf.readBoolean(), buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, ActionResultPayload value) {
            buf.method_52964(value.success());
            // A null message is written as "", so a decoded ActionResultPayload always has a
            // non-null message, possibly an empty one.
            buf.method_10814(value.message() == null ? "" : value.message());
        }
    };

    /**
     * The class holds only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private SafariExpeditionNetwork() {
    }

    /**
     * Registers every payload type with its codec; this has to happen before any payload below is
     * sent or received. The log line only records that the setup ran.
     */
    public static void init() {
        SafariExpeditionNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("SafariExpedition network initialized");
    }

    /**
     * Client-side setup is delegated through the helper to
     * SafariExpeditionNetworkHelperClient.registerClientReceivers. The types themselves are
     * registered by init.
     */
    public static void initClient() {
        SafariExpeditionNetworkHelper.registerClientPackets();
    }

    /**
     * The request methods run on the client. Each one wraps its arguments in a request record and
     * hands it to SafariExpeditionNetworkHelper.sendToServer, which passes it on to
     * SafariExpeditionNetworkHelperClient. None of them checks its arguments before sending.
     */
    public static void requestSync() {
        SafariExpeditionNetworkHelper.sendToServer(new RequestSyncPayload());
    }

    public static void requestOpenBuilder(@NotNull String balloonId) {
        SafariExpeditionNetworkHelper.sendToServer(new RequestOpenBuilderPayload(balloonId));
    }

    public static void requestBuilderAddPokemon(@NotNull String pokemonId) {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderAddPokemonPayload(pokemonId));
    }

    public static void requestBuilderRemovePokemon(@NotNull String pokemonId) {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderRemovePokemonPayload(pokemonId));
    }

    public static void requestBuilderClear() {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderClearPayload());
    }

    public static void requestBuilderSetStar(int starLevel) {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderSetStarPayload(starLevel));
    }

    public static void requestBuilderSetBooster(int slotOrdinal, @NotNull String itemName) {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderSetBoosterPayload(slotOrdinal, itemName));
    }

    /**
     * packageIndex, like starLevel, is sent as a plain int with no range check in this class.
     */
    public static void requestBuilderChoosePackage(int packageIndex) {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderChoosePackagePayload(packageIndex));
    }

    public static void requestBuilderLaunch() {
        SafariExpeditionNetworkHelper.sendToServer(new RequestBuilderLaunchPayload());
    }

    /**
     * Server-side send of any payload to one player. The payload's type must be registered for
     * server-to-client traffic, as OpenScreenPayload, SyncPayload, the builder payloads and
     * ActionResultPayload are in registerPackets.
     */
    public static void sendToPlayer(@NotNull class_3222 player, @NotNull class_8710 payload) {
        SafariExpeditionNetworkHelper.sendToPlayer(player, payload);
    }

    /**
     * Each payload record carries only its components. Its method_56479 returns the matching type,
     * and that type is what links the record to the codec registered for it.
     */
    public record OpenScreenPayload() implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SafariExpeditionNetwork.OPEN_SCREEN_TYPE;
        }
    }

    public record RequestSyncPayload() implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_SYNC_TYPE;
        }
    }

    public record RequestOpenBuilderPayload(String balloonId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_OPEN_BUILDER_TYPE;
        }
    }

    public record RequestBuilderAddPokemonPayload(String pokemonId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_ADD_TYPE;
        }
    }

    public record RequestBuilderRemovePokemonPayload(String pokemonId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_REMOVE_TYPE;
        }
    }

    public record RequestBuilderClearPayload() implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_CLEAR_TYPE;
        }
    }

    public record RequestBuilderSetStarPayload(int starLevel) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_SET_STAR_TYPE;
        }
    }

    public record RequestBuilderSetBoosterPayload(int slotOrdinal, String itemName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_SET_BOOSTER_TYPE;
        }
    }

    public record RequestBuilderChoosePackagePayload(int packageIndex) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_CHOOSE_PACKAGE_TYPE;
        }
    }

    public record RequestBuilderLaunchPayload() implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_BUILDER_LAUNCH_TYPE;
        }
    }

    /**
     * SyncPayload, BuilderOpenPayload and BuilderSyncPayload each carry one JSON string. Nothing
     * in this class builds or parses that string; it is only moved across the connection.
     */
    public record SyncPayload(String json) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_TYPE;
        }
    }

    public record BuilderOpenPayload(String json) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return BUILDER_OPEN_TYPE;
        }
    }

    public record BuilderSyncPayload(String json) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return BUILDER_SYNC_TYPE;
        }
    }

    /**
     * BuilderClosePayload carries no data, so its arrival is the entire message.
     */
    public record BuilderClosePayload() implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return BUILDER_CLOSE_TYPE;
        }
    }

    /**
     * success travels first and message second. A null message is sent as an empty string.
     */
    public record ActionResultPayload(boolean success, String message) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ACTION_RESULT_TYPE;
        }
    }
}
