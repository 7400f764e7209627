/*
 * Defines the battle tower's wire protocol: for each message there is a channel identifier, a
 * payload type handle built from it, a record holding the fields, and a codec that writes and
 * reads those fields in a fixed order. Each record's method_56479 returns its own handle, which
 * ties the record to its channel. init and initClient pass registration to NetworkHelper, and
 * every send in this class also goes through NetworkHelper, either to the server or to one player.
 * Codec constants that wrap other codecs rely on Java running static initializers from top to
 * bottom, so declaration order matters.
 */
package com.qualevel.common.fabric.battletower.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Everything here is static, so callers use the channel constants, type handles, codecs and send
 * helpers straight from the class without creating an instance.
 */
public class BattleTowerNetwork {
    
    // ===== Channel IDs =====
    
    public static final class_2960 START_BATTLE_ID = class_2960.method_60655("cobblemon_battle_tower", "start_battle");
    /**
     * All channels share one namespace and differ only by path. Client and server must build
     * identical identifiers, so changing a path string changes the channel on both sides together.
     */
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655("cobblemon_battle_tower", "request_sync");
    public static final class_2960 SYNC_DATA_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_data");
    public static final class_2960 SYNC_PARTY_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_party");
    public static final class_2960 PURCHASE_ID = class_2960.method_60655("cobblemon_battle_tower", "purchase");
    public static final class_2960 LOCK_IN_TEAM_ID = class_2960.method_60655("cobblemon_battle_tower", "lock_in_team");
    public static final class_2960 FORFEIT_RUN_ID = class_2960.method_60655("cobblemon_battle_tower", "forfeit_run");
    public static final class_2960 UNLOCK_TEAM_ID = class_2960.method_60655("cobblemon_battle_tower", "unlock_team");
    public static final class_2960 SYNC_SNAPSHOT_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_snapshot");
    public static final class_2960 SYNC_SHOP_ITEMS_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_shop_items");
    public static final class_2960 REQUEST_LEADERBOARD_ID = class_2960.method_60655("cobblemon_battle_tower", "request_leaderboard");
    public static final class_2960 SYNC_LEADERBOARD_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_leaderboard");
    public static final class_2960 SYNC_ACTIVE_PLAYERS_ID = class_2960.method_60655("cobblemon_battle_tower", "sync_active_players");
    public static final class_2960 LOCK_IN_RESULT_ID = class_2960.method_60655("cobblemon_battle_tower", "lock_in_result");
    /**
     * This is declared last among the identifiers, but the OpenScreenPayload type that uses it is
     * built further down, so the order causes no problem.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("cobblemon_battle_tower", "open_screen");
    
    // ===== Initialization =====
    
    public static void init() {
        // Register packets via NetworkHelper
        NetworkHelper.registerPackets();
        // This is logged only when registerPackets returns without throwing, so an exception
        // during registration skips this message.
        AtlasMod.LOGGER.info("Battle Tower network initialized");
    }
    
    /**
     * Client-side initialization for receiving/handling packets.
     */
    public static void initClient() {
        // Register client-side handlers via NetworkHelper
        NetworkHelper.registerClientPackets();
    }
    
    // ===== Payload Types =====
    
    public static final class_8710.class_9154<StartBattlePayload> START_BATTLE_TYPE =
            new class_8710.class_9154<StartBattlePayload>(START_BATTLE_ID);
    
    /**
     * The floor travels as a single int through START_BATTLE_CODEC. sendStartBattleRequest passes
     * the caller's value unchanged, so any range check must happen on the receiving side.
     */
    public record StartBattlePayload(int floor) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // Every record returns its own type handle here, so each one maps to exactly one
            // channel. Returning the wrong handle would send the record under another channel's
            // codec.
            return START_BATTLE_TYPE;
        }
    }
    
    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<OpenScreenPayload>(OPEN_SCREEN_ID);
    
    /**
     * This is a signal-only message. The int field exists only so the one-field codec shape can be
     * reused, and the no-argument constructor always fills it with 0.
     */
    public record OpenScreenPayload(int dummy) implements class_8710 {
        public OpenScreenPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_SCREEN_TYPE;
        }
    }

    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE =
            new class_8710.class_9154<RequestSyncPayload>(REQUEST_SYNC_ID);
    
    /**
     * This has the same signal-only shape as OpenScreenPayload. requestDataSync always sends it
     * with a dummy value of 0.
     */
    public record RequestSyncPayload(int dummy) implements class_8710 {
        public RequestSyncPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_SYNC_TYPE;
        }
    }
    
    public static final class_8710.class_9154<PurchasePayload> PURCHASE_TYPE =
            new class_8710.class_9154<PurchasePayload>(PURCHASE_ID);
    
    /**
     * The item id is a plain string written by PURCHASE_CODEC. Nothing in this class checks it
     * against the shop list that SyncShopItemsPayload sends.
     */
    public record PurchasePayload(String itemId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return PURCHASE_TYPE;
        }
    }
    
    public static final class_8710.class_9154<LockInTeamPayload> LOCK_IN_TEAM_TYPE =
            new class_8710.class_9154<LockInTeamPayload>(LOCK_IN_TEAM_ID);
    
    /**
     * This is a signal-only payload built with 0 by sendLockInTeam. The outcome comes back on its
     * own channel as LockInResultPayload.
     */
    public record LockInTeamPayload(int dummy) implements class_8710 {
        public LockInTeamPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return LOCK_IN_TEAM_TYPE;
        }
    }
    
    public static final class_8710.class_9154<ForfeitRunPayload> FORFEIT_RUN_TYPE =
            new class_8710.class_9154<ForfeitRunPayload>(FORFEIT_RUN_ID);
    
    /**
     * This is a signal-only payload sent by sendForfeitRun. Its only content is the dummy int 0.
     */
    public record ForfeitRunPayload(int dummy) implements class_8710 {
        public ForfeitRunPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return FORFEIT_RUN_TYPE;
        }
    }
    
    public static final class_8710.class_9154<UnlockTeamPayload> UNLOCK_TEAM_TYPE =
            new class_8710.class_9154<UnlockTeamPayload>(UNLOCK_TEAM_ID);
    
    /**
     * This is a signal-only payload sent by sendUnlockTeam. Its dummy int is always 0 when built
     * through the no-argument constructor.
     */
    public record UnlockTeamPayload(int dummy) implements class_8710 {
        public UnlockTeamPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return UNLOCK_TEAM_TYPE;
        }
    }
    
    public static final class_8710.class_9154<RequestLeaderboardPayload> REQUEST_LEADERBOARD_TYPE =
            new class_8710.class_9154<RequestLeaderboardPayload>(REQUEST_LEADERBOARD_ID);
    
    /**
     * This is a signal-only payload sent by requestLeaderboard. The data it asks for arrives as
     * SyncLeaderboardPayload.
     */
    public record RequestLeaderboardPayload(int dummy) implements class_8710 {
        public RequestLeaderboardPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_LEADERBOARD_TYPE;
        }
    }
    
    // Active players sync payload
    public static final class_8710.class_9154<SyncActivePlayersPayload> SYNC_ACTIVE_PLAYERS_TYPE =
            new class_8710.class_9154<SyncActivePlayersPayload>(SYNC_ACTIVE_PLAYERS_ID);
    
    /**
     * The list is written as a length-prefixed sequence of name and floor pairs by
     * SYNC_ACTIVE_PLAYERS_CODEC. An empty list is valid and encodes as just the count.
     */
    public record SyncActivePlayersPayload(
        List<ActivePlayerData> activePlayers
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_ACTIVE_PLAYERS_TYPE;
        }
    }
    
    /**
     * This is one row of the active-player list. The name goes through the string codec and the
     * floor goes through the int codec, in that order.
     */
    public record ActivePlayerData(
        String playerName,
        int floor
    ) {}
    
    public static final class_8710.class_9154<SyncLeaderboardPayload> SYNC_LEADERBOARD_TYPE =
            new class_8710.class_9154<SyncLeaderboardPayload>(SYNC_LEADERBOARD_ID);

    // Separate type for the lock-in confirmation
    public static final class_8710.class_9154<LockInResultPayload> LOCK_IN_RESULT_TYPE =
            new class_8710.class_9154<LockInResultPayload>(LOCK_IN_RESULT_ID);

    /**
     * This is the reply to a lock-in request. It has its own channel and codec, so it does not
     * share a wire format with LockInTeamPayload.
     */
    public record LockInResultPayload(
        boolean success,
        String reason
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return LOCK_IN_RESULT_TYPE;
        }
    }
    
    // ===== Server -> Client Packets =====
    
    public static final class_8710.class_9154<SyncDataPayload> SYNC_DATA_TYPE =
            new class_8710.class_9154<SyncDataPayload>(SYNC_DATA_ID);
    
    /**
     * These are six scalar values sent together. SYNC_DATA_CODEC writes the five ints and then the
     * long in exactly the order of these components.
     */
    public record SyncDataPayload(
        int currentFloor,
        int highestFloor,
        int currentStreak,
        int bpBalance,
        int season,
        long seasonEndEpoch
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_DATA_TYPE;
        }
    }
    
    public static final class_8710.class_9154<SyncPartyPayload> SYNC_PARTY_TYPE =
            new class_8710.class_9154<SyncPartyPayload>(SYNC_PARTY_ID);
    
    /**
     * This single entry type serves both the live party and the locked snapshot. pokemonData is
     * the only field with an explicit length cap on the wire.
     */
    public record PartyEntry(
        int slot,
        String speciesName,
        String speciesId,
        int level,
        boolean shiny,
        String heldItem,
        String caughtBall,
        String aspects,
        String pokemonData
    ) {}
    
    /**
     * The entries are written as a count followed by each PartyEntry, using PARTY_ENTRY_CODEC
     * wrapped as a list.
     */
    public record SyncPartyPayload(List<PartyEntry> entries) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_PARTY_TYPE;
        }
    }
    
    public static final class_8710.class_9154<SyncSnapshotPayload> SYNC_SNAPSHOT_TYPE =
            new class_8710.class_9154<SyncSnapshotPayload>(SYNC_SNAPSHOT_ID);
    
    /**
     * The snapshot team uses the same entry format as the live party. It is followed by two flags,
     * and SYNC_SNAPSHOT_CODEC writes and reads them in this order.
     */
    public record SyncSnapshotPayload(List<PartyEntry> snapshotTeam, boolean partyLockedIn, boolean runActive) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_SNAPSHOT_TYPE;
        }
    }
    
    // Shop item entry for network sync
    public record ShopItemEntry(
        String id,
        String displayName,
        int bpCost,
        String itemId,
        int quantity,
        String command
    ) {}
    
    public static final class_8710.class_9154<SyncShopItemsPayload> SYNC_SHOP_ITEMS_TYPE =
            new class_8710.class_9154<SyncShopItemsPayload>(SYNC_SHOP_ITEMS_ID);
    
    /**
     * The shop list is sent whole each time. Each element has six fields, encoded by
     * SHOP_ITEM_ENTRY_CODEC.
     */
    public record SyncShopItemsPayload(List<ShopItemEntry> items) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_SHOP_ITEMS_TYPE;
        }
    }
    
    // Leaderboard entry for UI display
    public record LeaderboardEntryData(
        UUID playerUUID,
        String playerName,
        int value,
        int rank,
        boolean isCurrentPlayer
    ) {}
    
    // Season reward data for leaderboard UI
    public record SeasonRewardData(
        int rank,
        String description
    ) {}

    /**
     * There are three parts, in this order: the top floor entries as a list, one entry for the
     * current player's own rank, and the season reward list.
     */
    public record SyncLeaderboardPayload(
        List<LeaderboardEntryData> floorEntries,
        LeaderboardEntryData playerFloorRank,
        List<SeasonRewardData> seasonRewards
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_LEADERBOARD_TYPE;
        }
    }
    
    // ===== Packet Codecs =====
    
    public static final class_9139<class_9129, StartBattlePayload> START_BATTLE_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                StartBattlePayload::floor,
                StartBattlePayload::new
            );

    /**
     * The dummy int is still written and read, so this signal packet has a fixed body of one int.
     */
    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                RequestSyncPayload::dummy,
                RequestSyncPayload::new
            );

    /**
     * This codec is written by hand because it has six fields. Every field has a fixed width: five
     * ints at 4 bytes each plus one 8-byte long gives a 28-byte body.
     */
    public static final class_9139<class_9129, SyncDataPayload> SYNC_DATA_CODEC =
            new class_9139<class_9129, SyncDataPayload>() {
                @Override
                public SyncDataPayload decode(class_9129 buf) {
                    // The read order must match the write order in encode. Swapping any two
                    // readInt calls would silently shift values into the wrong fields without
                    // causing an error.
                    int currentFloor = buf.readInt();
                    int highestFloor = buf.readInt();
                    int currentStreak = buf.readInt();
                    int bpBalance = buf.readInt();
                    int season = buf.readInt();
                    long seasonEndEpoch = buf.readLong();
                    return new SyncDataPayload(currentFloor, highestFloor, currentStreak, bpBalance, season, seasonEndEpoch);
                }

                @Override
                public void encode(class_9129 buf, SyncDataPayload payload) {
                    // The writes mirror decode one for one: five ints, then the long last.
                    buf.method_53002(payload.currentFloor());
                    buf.method_53002(payload.highestFloor());
                    buf.method_53002(payload.currentStreak());
                    buf.method_53002(payload.bpBalance());
                    buf.method_53002(payload.season());
                    buf.method_52974(payload.seasonEndEpoch());
                }
            };

    // ===== SyncPartyPayload codecs =====

    /** Max length for the serialized pokemonData string. */
    private static final int MAX_POKEMON_NBT_LENGTH = 65535;

    /**
     * This codec handles one party entry field by field. It is kept in its own constant so that
     * the party payload and the snapshot payload share the same layout.
     */
    public static final class_9139<class_9129, PartyEntry> PARTY_ENTRY_CODEC =
            new class_9139<class_9129, PartyEntry>() {
                @Override
                public PartyEntry decode(class_9129 buf) {
                    // The fields are read in the same sequence encode writes them: slot, two
                    // strings, level, shiny, three strings, then the capped pokemonData.
                    int slot = buf.readInt();
                    String speciesName = buf.method_19772();
                    String speciesId = buf.method_19772();
                    int level = buf.readInt();
                    boolean shiny = buf.readBoolean();
                    String heldItem = buf.method_19772();
                    String caughtBall = buf.method_19772();
                    String aspects = buf.method_19772();
                    // The limit here is the same constant used in encode, so both sides agree on
                    // the largest accepted pokemonData string. Sending a longer string cannot
                    // succeed on either side.
                    String pokemonData = buf.method_10800(MAX_POKEMON_NBT_LENGTH);
                    return new PartyEntry(slot, speciesName, speciesId, level, shiny, heldItem, caughtBall, aspects, pokemonData);
                }

                @Override
                public void encode(class_9129 buf, PartyEntry entry) {
                    buf.method_53002(entry.slot());
                    buf.method_10814(entry.speciesName());
                    buf.method_10814(entry.speciesId());
                    buf.method_53002(entry.level());
                    buf.method_52964(entry.shiny());
                    buf.method_10814(entry.heldItem());
                    buf.method_10814(entry.caughtBall());
                    // Only aspects and pokemonData have a null fallback. A null in either field
                    // goes out as an empty string, so the receiver gets "" and never null for
                    // these two fields.
                    buf.method_10814(entry.aspects() != null ? entry.aspects() : "");
                    // The explicit cap on this write matches the cap on the read in decode. Both
                    // use MAX_POKEMON_NBT_LENGTH, so changing the constant changes both sides
                    // together.
                    buf.method_10788(entry.pokemonData() != null ? entry.pokemonData() : "", MAX_POKEMON_NBT_LENGTH);
                }
            };

    /**
     * This wraps PARTY_ENTRY_CODEC as a count-prefixed list. It must stay below PARTY_ENTRY_CODEC,
     * because static initialization runs top to bottom.
     */
    public static final class_9139<class_9129, SyncPartyPayload> SYNC_PARTY_CODEC =
            class_9139.method_56434(
                PARTY_ENTRY_CODEC.method_56433(class_9135.method_56363()),
                SyncPartyPayload::entries,
                SyncPartyPayload::new
            );

    /**
     * Codec for PurchasePayload - simple string ID packet.
     * Used when client sends purchase requests to server.
     */
    public static final class_9139<class_9129, PurchasePayload> PURCHASE_CODEC =
            class_9139.method_56434(
                class_9135.field_48554,
                PurchasePayload::itemId,
                PurchasePayload::new
            );

    /**
     * This is a signal packet carrying a single int, like the other dummy-int codecs.
     */
    public static final class_9139<class_9129, LockInTeamPayload> LOCK_IN_TEAM_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                LockInTeamPayload::dummy,
                LockInTeamPayload::new
            );

    public static final class_9139<class_9129, ForfeitRunPayload> FORFEIT_RUN_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                ForfeitRunPayload::dummy,
                ForfeitRunPayload::new
            );

    public static final class_9139<class_9129, UnlockTeamPayload> UNLOCK_TEAM_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                UnlockTeamPayload::dummy,
                UnlockTeamPayload::new
            );

    /**
     * This codec is written by hand because it combines a list with two booleans. It writes the
     * team list first, then partyLockedIn, then runActive.
     */
    public static final class_9139<class_9129, SyncSnapshotPayload> SYNC_SNAPSHOT_CODEC =
            new class_9139<class_9129, SyncSnapshotPayload>() {
                @Override
                public SyncSnapshotPayload decode(class_9129 buf) {
                    // The list codec is rebuilt on every call rather than stored in a field. It
                    // reads a count followed by that many entries in PARTY_ENTRY_CODEC's layout.
                    List<PartyEntry> snapshotTeam = PARTY_ENTRY_CODEC
                            .method_56433(class_9135.method_56363())
                            .decode(buf);
                    boolean partyLockedIn = class_9135.field_48547.decode(buf);
                    boolean runActive = class_9135.field_48547.decode(buf);
                    return new SyncSnapshotPayload(snapshotTeam, partyLockedIn, runActive);
                }

                @Override
                public void encode(class_9129 buf, SyncSnapshotPayload payload) {
                    // The list is written before the flags to match decode. Putting the booleans
                    // first would misread the list count on the receiving side.
                    PARTY_ENTRY_CODEC
                            .method_56433(class_9135.method_56363())
                            .encode(buf, payload.snapshotTeam());
                    class_9135.field_48547.encode(buf, payload.partyLockedIn());
                    class_9135.field_48547.encode(buf, payload.runActive());
                }
            };

    /**
     * Each codec and getter pair sets one field's place on the wire, so the order of the pairs is
     * the byte order: id, displayName, bpCost, itemId, quantity, command.
     */
    public static final class_9139<class_9129, ShopItemEntry> SHOP_ITEM_ENTRY_CODEC =
            class_9139.method_58025(
                class_9135.field_48554, ShopItemEntry::id,
                class_9135.field_48554, ShopItemEntry::displayName,
                class_9135.field_49675, ShopItemEntry::bpCost,
                class_9135.field_48554, ShopItemEntry::itemId,
                class_9135.field_49675, ShopItemEntry::quantity,
                class_9135.field_48554, ShopItemEntry::command,
                ShopItemEntry::new
            );

    /**
     * This wraps SHOP_ITEM_ENTRY_CODEC as a count-prefixed list. An empty shop encodes as just the
     * count.
     */
    public static final class_9139<class_9129, SyncShopItemsPayload> SYNC_SHOP_ITEMS_CODEC =
            class_9139.method_56434(
                SHOP_ITEM_ENTRY_CODEC.method_56433(class_9135.method_56363()),
                SyncShopItemsPayload::items,
                SyncShopItemsPayload::new
            );

    public static final class_9139<class_9129, RequestLeaderboardPayload> REQUEST_LEADERBOARD_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                RequestLeaderboardPayload::dummy,
                RequestLeaderboardPayload::new
            );

    /**
     * This codec is written by hand so the UUID can be split into two longs. The body is 16 bytes
     * of UUID, the name string, two ints and one boolean.
     */
    public static final class_9139<class_9129, LeaderboardEntryData> LEADERBOARD_ENTRY_CODEC =
            new class_9139<class_9129, LeaderboardEntryData>() {
                @Override
                public LeaderboardEntryData decode(class_9129 buf) {
                    // Java evaluates constructor arguments left to right, so the first readLong
                    // becomes the most significant half. This matches encode, which writes the
                    // most significant half first.
                    UUID uuid = new UUID(buf.readLong(), buf.readLong());
                    String name = buf.method_19772();
                    int value = buf.readInt();
                    int rank = buf.readInt();
                    boolean isCurrentPlayer = buf.readBoolean();
                    return new LeaderboardEntryData(uuid, name, value, rank, isCurrentPlayer);
                }

                @Override
                public void encode(class_9129 buf, LeaderboardEntryData entry) {
                    // The UUID is read from entry.playerUUID() directly, so every entry passed
                    // here needs a non-null UUID.
                    buf.method_52974(entry.playerUUID().getMostSignificantBits());
                    buf.method_52974(entry.playerUUID().getLeastSignificantBits());
                    buf.method_10814(entry.playerName());
                    buf.method_53002(entry.value());
                    buf.method_53002(entry.rank());
                    buf.method_52964(entry.isCurrentPlayer());
                }
            };

    /**
     * This is a two-field codec that writes rank as an int and then description as a string.
     */
    public static final class_9139<class_9129, SeasonRewardData> SEASON_REWARD_CODEC =
            class_9139.method_56435(
                class_9135.field_49675, SeasonRewardData::rank,
                class_9135.field_48554, SeasonRewardData::description,
                SeasonRewardData::new
            );
    /**
     * The three-field form writes the floor list, then the single player entry, then the reward
     * list. playerFloorRank is always written through the plain entry codec, so the sender must
     * supply a non-null entry. This codec depends on LEADERBOARD_ENTRY_CODEC and
     * SEASON_REWARD_CODEC being initialized above it.
     */
    public static final class_9139<class_9129, SyncLeaderboardPayload> SYNC_LEADERBOARD_CODEC =
            class_9139.method_56436(
                LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()),
                SyncLeaderboardPayload::floorEntries,
                LEADERBOARD_ENTRY_CODEC,
                SyncLeaderboardPayload::playerFloorRank,
                SEASON_REWARD_CODEC.method_56433(class_9135.method_56363()),
                SyncLeaderboardPayload::seasonRewards,
                SyncLeaderboardPayload::new
            );
    
    // Codec for active players sync
    public static final class_9139<class_9129, ActivePlayerData> ACTIVE_PLAYER_DATA_CODEC =
            class_9139.method_56435(
                class_9135.field_48554, ActivePlayerData::playerName,
                class_9135.field_49675, ActivePlayerData::floor,
                ActivePlayerData::new
            );
    
    /**
     * This wraps ACTIVE_PLAYER_DATA_CODEC as a list, so the body is a count followed by name and
     * floor pairs.
     */
    public static final class_9139<class_9129, SyncActivePlayersPayload> SYNC_ACTIVE_PLAYERS_CODEC =
            class_9139.method_56434(
                ACTIVE_PLAYER_DATA_CODEC.method_56433(class_9135.method_56363()),
                SyncActivePlayersPayload::activePlayers,
                SyncActivePlayersPayload::new
            );

    // Codec for the lock-in result confirmation
    public static final class_9139<class_9129, LockInResultPayload> LOCK_IN_RESULT_CODEC =
            class_9139.method_56435(
                class_9135.field_48547, LockInResultPayload::success,
                class_9135.field_48554, LockInResultPayload::reason,
                LockInResultPayload::new
            );
    
    // Codec for OpenScreenPayload - empty signal packet
    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC =
            class_9139.method_56434(
                class_9135.field_49675,
                OpenScreenPayload::dummy,
                OpenScreenPayload::new
            );
    
    // ===== Send Methods =====
    
    public static void sendStartBattleRequest(int floor) {
        // The client-side send helpers each build a fresh payload and pass it to
        // NetworkHelper.sendToServer. Registration through init must already have run for the
        // channel to be known.
        NetworkHelper.sendToServer(new StartBattlePayload(floor));
    }
    
    /**
     * This uses the no-argument constructor, so the dummy field is 0.
     */
    public static void requestDataSync() {
        NetworkHelper.sendToServer(new RequestSyncPayload());
    }
    
    public static void sendPurchaseRequest(String itemId) {
        // The item id is passed through unchanged. A null here reaches PURCHASE_CODEC, because
        // this method does not substitute a value.
        NetworkHelper.sendToServer(new PurchasePayload(itemId));
    }
    
    public static void sendLockInTeam() {
        // The result comes back asynchronously as LockInResultPayload, not as a return value from
        // this method.
        NetworkHelper.sendToServer(new LockInTeamPayload());
    }
    
    public static void sendForfeitRun() {
        NetworkHelper.sendToServer(new ForfeitRunPayload());
    }
    
    public static void sendUnlockTeam() {
        NetworkHelper.sendToServer(new UnlockTeamPayload());
    }
    
    public static void requestLeaderboard() {
        NetworkHelper.sendToServer(new RequestLeaderboardPayload());
    }
    
    // ===== Server-side packet sending helpers =====
    
    /**
     * Send a payload to a specific player. Delegates to NetworkHelper.
     */
    public static void sendToPlayer(class_3222 player, 
            class_8710 payload) {
        // This is the server-side counterpart to the client helpers. It accepts any payload type,
        // so the caller chooses which sync message goes to this one player.
        NetworkHelper.sendToPlayer(player, payload);
    }
}
