/*
 * Defines the four atlas_gocatch network payloads, their wire codecs and their registration with
 * Fabric. Each payload record returns a type constant, and init() pairs that type with a codec and
 * a direction: config sync, throw quality and flag go from server to client, and client throw goes
 * from client to server. The config codec is the unusual one. Its decoder writes straight into the
 * shared GoCatchConfig singleton, so receiving a sync overwrites the local config. init() must run
 * before any payload is sent or received.
 */
package com.qualevel.common.fabric.gocatch.network;

import com.qualevel.common.fabric.gocatch.GoCatchConfig;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Centralizes GoCatch packet IDs and codecs for Fabric payloads.
 */
public final class GoCatchNetwork {

    private GoCatchNetwork() {}

    /**
     * All four IDs use the atlas_gocatch namespace, so only the path tells the payloads apart and
     * each path must be unique.
     */
    public static final class_2960 SYNC_CONFIG_ID = class_2960.method_60655("atlas_gocatch", "sync_config");
    public static final class_2960 THROW_QUALITY_ID = class_2960.method_60655("atlas_gocatch", "throw_quality");
    public static final class_2960 CLIENT_THROW_ID = class_2960.method_60655("atlas_gocatch", "client_throw");
    public static final class_2960 FLAG_ID = class_2960.method_60655("atlas_gocatch", "flag");

    /**
     * Each type constant wraps one ID. Records return it from method_56479, and init() registers
     * it with the matching codec, which is how an incoming payload finds its decoder.
     */
    public static final class_8710.class_9154<SyncConfigPayload> SYNC_CONFIG_TYPE =
        new class_8710.class_9154<>(SYNC_CONFIG_ID);
    public static final class_8710.class_9154<ThrowQualityPayload> THROW_QUALITY_TYPE =
        new class_8710.class_9154<>(THROW_QUALITY_ID);
    public static final class_8710.class_9154<ClientThrowPayload> CLIENT_THROW_TYPE =
        new class_8710.class_9154<>(CLIENT_THROW_ID);
    public static final class_8710.class_9154<FlagPayload> FLAG_TYPE =
        new class_8710.class_9154<>(FLAG_ID);

    // -----------------------------
    // Payload records (wire data)
    // -----------------------------

    public record SyncConfigPayload(GoCatchConfig config) implements class_8710 {
        /**
         * The no-argument form captures the singleton, so encoding it sends whatever the local
         * config holds at that moment.
         */
        public SyncConfigPayload() {
            this(GoCatchConfig.getInstance());
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_CONFIG_TYPE;
        }
    }

    public record ThrowQualityPayload(String quality, int pokemonId, double x, double y, double z) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return THROW_QUALITY_TYPE;
        }
    }

    public record ClientThrowPayload(String quality, UUID pokemonUuid, boolean isCurveBall) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return CLIENT_THROW_TYPE;
        }
    }

    public record FlagPayload(int entityId, boolean enabled, String tier) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return FLAG_TYPE;
        }
    }

    // -----------------------------
    // Codecs
    // -----------------------------

    public static final class_9139<class_9129, SyncConfigPayload> SYNC_CONFIG_CODEC = new class_9139<>() {
        @Override
        public SyncConfigPayload decode(class_9129 buf) {
            // Decoding changes the shared config in place instead of building a new one. If a read
            // throws partway, the fields already assigned keep their new values and the rest keep
            // their old ones.
            GoCatchConfig config = GoCatchConfig.getInstance();

            // Reads must follow exactly the order encode() writes. Doubles, ints and booleans
            // carry no labels, so swapping one line shifts every later field.
            config.enabled = buf.readBoolean();
            config.ringMaxSize = buf.readDouble();
            config.ringMinSize = buf.readDouble();
            config.baseShrinkSpeed = buf.readDouble();
            config.levelSpeedScaling = buf.readDouble();
            config.speedMultiplier = buf.readDouble();
            config.targetingRange = buf.readDouble();

            config.niceThreshold = buf.readDouble();
            config.greatThreshold = buf.readDouble();
            config.excellentThreshold = buf.readDouble();
            config.niceBonus = buf.readDouble();
            config.greatBonus = buf.readDouble();
            config.excellentBonus = buf.readDouble();
            config.curveBonus = buf.readDouble();
            config.niceColor = buf.readInt();
            config.greatColor = buf.readInt();
            config.excellentColor = buf.readInt();
            config.curveColor = buf.readInt();

            config.curveDifficultyMultiplier = buf.readDouble();
            config.curveSparkleThresholdMultiplier = buf.readDouble();
            config.curveEnabled = buf.readBoolean();
            config.unpredictableRing = buf.readBoolean();

            // Clearing first means a tier absent from the sender's map does not linger from an
            // earlier sync.
            config.overrides.clear();
            int overrideCount = buf.method_10816();
            for (int i = 0; i < overrideCount; i++) {
                // Tier names use the same 64-character cap as encode().
                String tierName = buf.method_10800(64);
                // The five doubles come in the order encode() writes them: baseShrinkSpeed,
                // speedMultiplier, niceBonus, greatBonus, excellentBonus. They are passed by
                // position, so the constructor's parameter order must line up with that sequence.
                GoCatchConfig.TierOverride override = new GoCatchConfig.TierOverride(
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble()
                );
                // A repeated tier name replaces the earlier entry.
                config.overrides.put(tierName, override);
            }

            // The returned payload just points back at the singleton that was filled in above.
            return new SyncConfigPayload();
        }

        @Override
        public void encode(class_9129 buf, SyncConfigPayload payload) {
            GoCatchConfig config = payload.config;

            buf.method_52964(config.enabled);
            buf.method_52940(config.ringMaxSize);
            buf.method_52940(config.ringMinSize);
            buf.method_52940(config.baseShrinkSpeed);
            buf.method_52940(config.levelSpeedScaling);
            buf.method_52940(config.speedMultiplier);
            buf.method_52940(config.targetingRange);

            buf.method_52940(config.niceThreshold);
            buf.method_52940(config.greatThreshold);
            buf.method_52940(config.excellentThreshold);
            buf.method_52940(config.niceBonus);
            buf.method_52940(config.greatBonus);
            buf.method_52940(config.excellentBonus);
            buf.method_52940(config.curveBonus);
            buf.method_53002(config.niceColor);
            buf.method_53002(config.greatColor);
            buf.method_53002(config.excellentColor);
            buf.method_53002(config.curveColor);

            buf.method_52940(config.curveDifficultyMultiplier);
            buf.method_52940(config.curveSparkleThresholdMultiplier);
            buf.method_52964(config.curveEnabled);
            buf.method_52964(config.unpredictableRing);

            // The count goes before the entries so decode() knows how many groups of one name and
            // five doubles to read. An empty map writes only the count.
            buf.method_10804(config.overrides.size());
            for (Map.Entry<String, GoCatchConfig.TierOverride> entry : config.overrides.entrySet()) {
                buf.method_10788(entry.getKey(), 64);
                GoCatchConfig.TierOverride o = entry.getValue();
                buf.method_52940(o.baseShrinkSpeed);
                buf.method_52940(o.speedMultiplier);
                buf.method_52940(o.niceBonus);
                buf.method_52940(o.greatBonus);
                buf.method_52940(o.excellentBonus);
            }
        }
    };

    /**
     * Built from five field codecs whose order is the wire order: the quality string, the int
     * pokemonId, then the x, y and z doubles. Each is read back and passed to the record
     * constructor in that same sequence.
     */
    public static final class_9139<class_9129, ThrowQualityPayload> THROW_QUALITY_CODEC = class_9139.method_56906(
        class_9135.field_48554, ThrowQualityPayload::quality,
        class_9135.field_48550, ThrowQualityPayload::pokemonId,
        class_9135.field_48553, ThrowQualityPayload::x,
        class_9135.field_48553, ThrowQualityPayload::y,
        class_9135.field_48553, ThrowQualityPayload::z,
        ThrowQualityPayload::new
    );

    public static final class_9139<class_9129, ClientThrowPayload> CLIENT_THROW_CODEC = new class_9139<>() {
        @Override
        public ClientThrowPayload decode(class_9129 buf) {
            // Quality is capped at 32 characters, the same limit encode() uses, so both sides
            // agree on valid lengths.
            String quality = buf.method_10800(32);
            // The UUID travels as two longs, most significant first, and is rebuilt with new
            // UUID(msb, lsb). Swapping the reads would produce a different UUID.
            long msb = buf.readLong();
            long lsb = buf.readLong();
            boolean isCurveBall = buf.readBoolean();
            return new ClientThrowPayload(quality, new UUID(msb, lsb), isCurveBall);
        }

        @Override
        public void encode(class_9129 buf, ClientThrowPayload payload) {
            buf.method_10788(payload.quality, 32);
            buf.method_52974(payload.pokemonUuid.getMostSignificantBits());
            buf.method_52974(payload.pokemonUuid.getLeastSignificantBits());
            buf.method_52964(payload.isCurveBall);
        }
    };

    /**
     * Uses the same composite pattern as THROW_QUALITY_CODEC, here with three fields in order:
     * entity ID, enabled flag and tier string.
     */
    public static final class_9139<class_9129, FlagPayload> FLAG_CODEC = class_9139.method_56436(
        class_9135.field_48550, FlagPayload::entityId,
        class_9135.field_48547, FlagPayload::enabled,
        class_9135.field_48554, FlagPayload::tier,
        FlagPayload::new
    );

    // -----------------------------
    // Registration
    // -----------------------------

    public static void init() {
        // Three payloads are registered for server-to-client play traffic only. The client-throw
        // payload is the only one the server accepts from clients.
        PayloadTypeRegistry.playS2C().register(SYNC_CONFIG_TYPE, SYNC_CONFIG_CODEC);
        PayloadTypeRegistry.playS2C().register(THROW_QUALITY_TYPE, THROW_QUALITY_CODEC);
        PayloadTypeRegistry.playS2C().register(FLAG_TYPE, FLAG_CODEC);
        PayloadTypeRegistry.playC2S().register(CLIENT_THROW_TYPE, CLIENT_THROW_CODEC);
    }

    /**
     * Receivers are wired up in GoCatchNetworkHelperClient, and the payload types they handle are
     * the ones init() registers.
     */
    public static void initClient() {
        GoCatchNetworkHelperClient.registerClientReceivers();
    }

    /**
     * This wraps ServerPlayNetworking.send, so the payload's type must be one that init()
     * registered for server-to-client traffic.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
