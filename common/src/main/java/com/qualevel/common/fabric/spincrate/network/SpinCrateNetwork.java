/*
 * Defines the spin crate protocol shared by server and client: packet ids, payload types, record
 * payloads and the codecs that serialize them. The server sends OpenScreenPayload to fill the
 * screen. The client answers with RequestSpinPayload or BuyKeysPayload, and the server replies
 * with SpinResultPayload, KeysSyncPayload or ActionResultPayload. Nested records (PoolEntry inside
 * PoolData, ColumnResult inside SpinResultPayload) are written by smaller codecs that the payload
 * codecs call. init registers every type with its codec through SpinCrateNetworkHelper, and
 * initClient adds the client receivers.
 */
package com.qualevel.common.fabric.spincrate.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Spin crate network — packets, registration, send helpers.
 */
public class SpinCrateNetwork {

    /** Number of reel columns on the spin crate UI. */
    public static final int COLUMN_COUNT = 10;

    /**
     * Each id pairs the same namespace with a distinct path, and server and client must agree on
     * it, so changing a path changes the channel on both sides.
     */
    public static final class_2960 OPEN_SCREEN_ID =
        class_2960.method_60655("atlas-common-fabric", "spincrate_open");
    public static final class_2960 REQUEST_SPIN_ID =
        class_2960.method_60655("atlas-common-fabric", "spincrate_request_spin");
    public static final class_2960 SPIN_RESULT_ID =
        class_2960.method_60655("atlas-common-fabric", "spincrate_spin_result");
    public static final class_2960 BUY_KEYS_ID =
        class_2960.method_60655("atlas-common-fabric", "spincrate_buy_keys");
    public static final class_2960 KEYS_SYNC_ID =
        class_2960.method_60655("atlas-common-fabric", "spincrate_keys_sync");
    public static final class_2960 ACTION_RESULT_ID =
        class_2960.method_60655("atlas-common-fabric", "spincrate_action_result");

    /**
     * Each payload type wraps one id. The matching record returns it from method_56479, which is
     * how a payload is tied to the codec registered for that type.
     */
    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE =
        new class_8710.class_9154<>(OPEN_SCREEN_ID);
    public static final class_8710.class_9154<RequestSpinPayload> REQUEST_SPIN_TYPE =
        new class_8710.class_9154<>(REQUEST_SPIN_ID);
    public static final class_8710.class_9154<SpinResultPayload> SPIN_RESULT_TYPE =
        new class_8710.class_9154<>(SPIN_RESULT_ID);
    public static final class_8710.class_9154<BuyKeysPayload> BUY_KEYS_TYPE =
        new class_8710.class_9154<>(BUY_KEYS_ID);
    public static final class_8710.class_9154<KeysSyncPayload> KEYS_SYNC_TYPE =
        new class_8710.class_9154<>(KEYS_SYNC_ID);
    public static final class_8710.class_9154<ActionResultPayload> ACTION_RESULT_TYPE =
        new class_8710.class_9154<>(ACTION_RESULT_ID);

    // ==================== Data records ====================

    public record PoolEntry(
        class_1799 icon,
        String displayName,
        float chancePercent,
        boolean shinyEligible,
        String cosmeticId,
        boolean freeSpin
    ) {}

    /**
     * entries are the items of one pool; columns refer to a pool by its position in the pools
     * list, not by its id.
     */
    public record PoolData(
        String id,
        String label,
        String colorId,
        List<PoolEntry> entries
    ) {}

    /**
     * poolEntryIndex is an index into the entries of the pool assigned to that column; the icon
     * travels with the result rather than being looked up from the pool.
     */
    public record ColumnResult(
        int poolEntryIndex,
        boolean shiny,
        boolean legendary,
        class_1799 icon
    ) {}

    // ==================== Payloads ====================

    public record OpenScreenPayload(
        String crateId,
        String displayName,
        int keys,
        int freeSpins,
        int keyPrice1,
        int keyPrice10,
        int shinyChancePercent,
        List<PoolData> pools,
        List<Integer> columnPools
    ) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_SCREEN_TYPE; }
    }

    public record RequestSpinPayload(String crateId) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SPIN_TYPE; }
    }

    /**
     * keysRemaining and freeSpinsRemaining overwrite the client's counts through applySpinResult;
     * results keep the order in which they were written.
     */
    public record SpinResultPayload(
        String crateId,
        List<ColumnResult> results,
        int keysRemaining,
        int freeSpinsRemaining
    ) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SPIN_RESULT_TYPE; }
    }

    /**
     * amount is passed through exactly as the caller gives it; this class applies no bounds to it.
     */
    public record BuyKeysPayload(String crateId, int amount) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return BUY_KEYS_TYPE; }
    }

    public record KeysSyncPayload(String crateId, int keys, int freeSpins) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return KEYS_SYNC_TYPE; }
    }

    /**
     * Carries no crate id, so the client records it no matter which crate is open.
     */
    public record ActionResultPayload(boolean success, String action, String message) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ACTION_RESULT_TYPE; }
    }

    // ==================== Codecs ====================

    public static final class_9139<class_9129, PoolEntry> POOL_ENTRY_CODEC =
        new class_9139<>() {
            // Reads the six fields in exactly the order encode writes them: icon, display name,
            // chance, shiny flag, cosmetic id, free spin flag. Any change of order must be made on
            // both sides.
            @Override
            public PoolEntry decode(class_9129 buf) {
                return new PoolEntry(
                    class_1799.field_49268.decode(buf),
                    buf.method_19772(),
                    buf.readFloat(),
                    buf.readBoolean(),
                    buf.method_19772(),
                    buf.readBoolean()
                );
            }

            @Override
            public void encode(class_9129 buf, PoolEntry e) {
                class_1799.field_49268.encode(buf, e.icon());
                // Null strings are written as "", so a null displayName or cosmeticId arrives on
                // the other side as an empty string.
                buf.method_10814(e.displayName() != null ? e.displayName() : "");
                buf.method_52941(e.chancePercent());
                buf.method_52964(e.shinyEligible());
                buf.method_10814(e.cosmeticId() != null ? e.cosmeticId() : "");
                buf.method_52964(e.freeSpin());
            }
        };

    public static final class_9139<class_9129, PoolData> POOL_DATA_CODEC =
        new class_9139<>() {
            @Override
            public PoolData decode(class_9129 buf) {
                String id = buf.method_19772();
                String label = buf.method_19772();
                String colorId = buf.method_19772();
                // The count prefix sizes the list and drives the loop; a count of 0 gives an empty
                // entries list.
                int count = buf.method_10816();
                List<PoolEntry> entries = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    entries.add(POOL_ENTRY_CODEC.decode(buf));
                }
                return new PoolData(id, label, colorId, entries);
            }

            @Override
            public void encode(class_9129 buf, PoolData p) {
                buf.method_10814(p.id());
                buf.method_10814(p.label());
                buf.method_10814(p.colorId());
                // The entry count is written before the entries so decode knows how many to read
                // back.
                buf.method_10804(p.entries().size());
                for (PoolEntry e : p.entries()) {
                    POOL_ENTRY_CODEC.encode(buf, e);
                }
            }
        };

    public static final class_9139<class_9129, ColumnResult> COLUMN_RESULT_CODEC =
        new class_9139<>() {
            @Override
            public ColumnResult decode(class_9129 buf) {
                // Field order matches encode: entry index, shiny, legendary, then icon.
                return new ColumnResult(
                    buf.method_10816(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    class_1799.field_49268.decode(buf)
                );
            }

            @Override
            public void encode(class_9129 buf, ColumnResult r) {
                buf.method_10804(r.poolEntryIndex());
                buf.method_52964(r.shiny());
                buf.method_52964(r.legendary());
                class_1799.field_49268.encode(buf, r.icon());
            }
        };

    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC =
        new class_9139<>() {
            @Override
            public OpenScreenPayload decode(class_9129 buf) {
                // Order is crate id, display name, five integer fields, the pool count followed by
                // the pools, and then the column count followed by the column pool indices.
                String crateId = buf.method_19772();
                String displayName = buf.method_19772();
                int keys = buf.method_10816();
                int freeSpins = buf.method_10816();
                int keyPrice1 = buf.method_10816();
                int keyPrice10 = buf.method_10816();
                int shinyChance = buf.method_10816();
                int poolCount = buf.method_10816();
                List<PoolData> pools = new ArrayList<>(poolCount);
                for (int i = 0; i < poolCount; i++) {
                    pools.add(POOL_DATA_CODEC.decode(buf));
                }
                // The column list has its own length prefix and is not forced to equal
                // COLUMN_COUNT; getPoolForColumn returns null for columns beyond it.
                int columnCount = buf.method_10816();
                List<Integer> columnPools = new ArrayList<>(columnCount);
                for (int i = 0; i < columnCount; i++) {
                    columnPools.add(buf.method_10816());
                }
                return new OpenScreenPayload(crateId, displayName, keys, freeSpins,
                    keyPrice1, keyPrice10, shinyChance, pools, columnPools);
            }

            @Override
            public void encode(class_9129 buf, OpenScreenPayload p) {
                buf.method_10814(p.crateId());
                // A null displayName is sent as an empty string.
                buf.method_10814(p.displayName() != null ? p.displayName() : "");
                buf.method_10804(p.keys());
                buf.method_10804(p.freeSpins());
                buf.method_10804(p.keyPrice1());
                buf.method_10804(p.keyPrice10());
                buf.method_10804(p.shinyChancePercent());
                buf.method_10804(p.pools().size());
                for (PoolData pool : p.pools()) {
                    POOL_DATA_CODEC.encode(buf, pool);
                }
                buf.method_10804(p.columnPools().size());
                // Pool indices are written in list order, and that order becomes the column order
                // on decode.
                for (Integer idx : p.columnPools()) {
                    buf.method_10804(idx);
                }
            }
        };

    /**
     * Single-field codec built from the crateId accessor and the record constructor; the same
     * field codec carries the crate id in the other composite codecs below.
     */
    public static final class_9139<class_9129, RequestSpinPayload> REQUEST_SPIN_CODEC =
        class_9139.method_56434(
            class_9135.field_48554,
            RequestSpinPayload::crateId,
            RequestSpinPayload::new
        );

    public static final class_9139<class_9129, SpinResultPayload> SPIN_RESULT_CODEC =
        new class_9139<>() {
            @Override
            public SpinResultPayload decode(class_9129 buf) {
                // Reads crate id, then the length-prefixed results, then the two remaining counts,
                // which is the order encode uses.
                String crateId = buf.method_19772();
                int count = buf.method_10816();
                List<ColumnResult> results = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    results.add(COLUMN_RESULT_CODEC.decode(buf));
                }
                int keysRemaining = buf.method_10816();
                int freeSpinsRemaining = buf.method_10816();
                return new SpinResultPayload(crateId, results, keysRemaining, freeSpinsRemaining);
            }

            @Override
            public void encode(class_9129 buf, SpinResultPayload p) {
                buf.method_10814(p.crateId());
                buf.method_10804(p.results().size());
                for (ColumnResult r : p.results()) {
                    COLUMN_RESULT_CODEC.encode(buf, r);
                }
                buf.method_10804(p.keysRemaining());
                buf.method_10804(p.freeSpinsRemaining());
            }
        };

    /**
     * Composite codec: the argument order, crate id then amount, is the order on the wire, and the
     * record constructor rebuilds the payload.
     */
    public static final class_9139<class_9129, BuyKeysPayload> BUY_KEYS_CODEC =
        class_9139.method_56435(
            class_9135.field_48554,
            BuyKeysPayload::crateId,
            class_9135.field_48550,
            BuyKeysPayload::amount,
            BuyKeysPayload::new
        );

    /**
     * Writes crate id, keys and free spins in that order and rebuilds KeysSyncPayload from them.
     */
    public static final class_9139<class_9129, KeysSyncPayload> KEYS_SYNC_CODEC =
        class_9139.method_56436(
            class_9135.field_48554,
            KeysSyncPayload::crateId,
            class_9135.field_48550,
            KeysSyncPayload::keys,
            class_9135.field_48550,
            KeysSyncPayload::freeSpins,
            KeysSyncPayload::new
        );

    /**
     * The wire order is success flag, action, then message, as given by the argument order.
     */
    public static final class_9139<class_9129, ActionResultPayload> ACTION_RESULT_CODEC =
        class_9139.method_56436(
            class_9135.field_48547,
            ActionResultPayload::success,
            class_9135.field_48554,
            ActionResultPayload::action,
            class_9135.field_48554,
            ActionResultPayload::message,
            ActionResultPayload::new
        );

    /**
     * Both directions are registered here, so this must run before any of these payloads is sent
     * or received.
     */
    public static void init() {
        SpinCrateNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("SpinCrate network initialized");
    }

    /**
     * Registers the client receivers; it belongs on the client only, alongside init.
     */
    public static void initClient() {
        SpinCrateNetworkHelper.registerClientPackets();
    }

    /**
     * Sends from the client through SpinCrateNetworkHelperClient, so it can only be used in a
     * client environment.
     */
    public static void requestSpin(String crateId) {
        SpinCrateNetworkHelper.sendToServer(new RequestSpinPayload(crateId));
    }

    public static void buyKeys(String crateId, int amount) {
        SpinCrateNetworkHelper.sendToServer(new BuyKeysPayload(crateId, amount));
    }

    /**
     * Sends from the server to one player; the payload must be one of the server-to-client types
     * registered in init.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        SpinCrateNetworkHelper.sendToPlayer(player, payload);
    }
}
