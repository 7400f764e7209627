/*
 * Defines the claim-map protocol: ids, payload types, stream codecs and the record payloads passed
 * between the claim screen client and the server. Client code calls the request* methods, which
 * wrap their arguments in a Request*Payload record and hand it to
 * ClaimMapNetworkHelper.sendToServer. Server code answers through sendToPlayer with Sync*,
 * ClaimResult or OpenClaimScreen payloads. Each record returns its TYPE constant from
 * method_56479, and each TYPE wraps the ID with the same stem. Every codec must write fields in
 * exactly the order its decode reads them back. Static fields initialize in declaration order, so
 * a codec built from another codec at class load must be declared after it.
 */
package com.qualevel.common.fabric.claim.network;

import com.qualevel.common.fabric.AtlasMod;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Registros de red Fabric para el mapa de claims.
 *
 * El registro y el envío de paquetes se delegan en {@link ClaimMapNetworkHelper}.
 */
public class ClaimMapNetwork {

    // ========== Identifiers ==========

    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas_claims", "open_screen");
    /**
     * All ids share the "atlas_claims" first argument and differ only in the second. Each id is
     * read by the TYPE field with the same stem further down; for example, SYNC_MAP_DATA_ID feeds
     * SYNC_MAP_DATA_TYPE. Changing a second argument therefore changes the id that the matching
     * TYPE carries.
     */
    public static final class_2960 SYNC_MAP_DATA_ID = class_2960.method_60655("atlas_claims", "sync_map_data");
    public static final class_2960 SYNC_PLAYER_DATA_ID = class_2960.method_60655("atlas_claims", "sync_player_data");
    public static final class_2960 SYNC_CLAIM_DETAIL_ID = class_2960.method_60655("atlas_claims", "sync_claim_detail");
    public static final class_2960 SYNC_PROFILES_ID = class_2960.method_60655("atlas_claims", "sync_profiles");
    public static final class_2960 REQUEST_MAP_DATA_ID = class_2960.method_60655("atlas_claims", "request_map_data");
    public static final class_2960 REQUEST_CLAIM_CHUNKS_ID = class_2960.method_60655("atlas_claims", "request_claim_chunks");
    public static final class_2960 REQUEST_UNCLAIM_ID = class_2960.method_60655("atlas_claims", "request_unclaim");
    public static final class_2960 REQUEST_CLAIM_DETAIL_ID = class_2960.method_60655("atlas_claims", "request_claim_detail");
    public static final class_2960 REQUEST_SET_PROFILE_ID = class_2960.method_60655("atlas_claims", "request_set_profile");
    public static final class_2960 REQUEST_TOGGLE_PERMISSION_ID = class_2960.method_60655("atlas_claims", "request_toggle_permission");
    public static final class_2960 REQUEST_TOGGLE_SETTING_ID = class_2960.method_60655("atlas_claims", "request_toggle_setting");
    public static final class_2960 REQUEST_RENAME_CLAIM_ID = class_2960.method_60655("atlas_claims", "request_rename_claim");
    public static final class_2960 REQUEST_RENAME_PROFILE_ID = class_2960.method_60655("atlas_claims", "request_rename_profile");
    public static final class_2960 REQUEST_REMOVE_MEMBER_ID = class_2960.method_60655("atlas_claims", "request_remove_member");
    public static final class_2960 REQUEST_SET_MEMBER_RANK_ID = class_2960.method_60655("atlas_claims", "request_set_member_rank");
    public static final class_2960 REQUEST_ADD_MEMBER_ID = class_2960.method_60655("atlas_claims", "request_add_member");
    public static final class_2960 REQUEST_TELEPORT_CLAIM_ID = class_2960.method_60655("atlas_claims", "request_teleport_claim");
    public static final class_2960 REQUEST_PROFILE_DETAIL_ID = class_2960.method_60655("atlas_claims", "request_profile_detail");
    public static final class_2960 SYNC_PROFILE_DETAIL_ID = class_2960.method_60655("atlas_claims", "sync_profile_detail");
    /**
     * CLAIM_RESULT_ID backs ClaimResultPayload, which carries only a success flag and a message
     * string.
     */
    public static final class_2960 CLAIM_RESULT_ID = class_2960.method_60655("atlas_claims", "claim_result");
    public static final class_2960 SYNC_ADMIN_LOOKUP_ID = class_2960.method_60655("atlas_claims", "sync_admin_lookup");

    // ========== Lifecycle ==========

    public static void init() {
        // Packet registration is delegated to the helper. The log line is reached only if
        // registerPackets returns without throwing.
        ClaimMapNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Claim Map network initialized");
    }

    public static void initClient() {
        // Client-side counterpart of init. It also delegates to the helper, but it logs nothing.
        ClaimMapNetworkHelper.registerClientPackets();
    }

    // ========== Client → Server ==========

    public static void requestMapData(int centerX, int centerZ, int radius) {
        // Every request method below follows this shape: it builds the matching Request*Payload
        // record from its arguments and passes it to ClaimMapNetworkHelper.sendToServer. No
        // argument is checked here, so a negative radius or odd string reaches the codec
        // unchanged.
        ClaimMapNetworkHelper.sendToServer(new RequestMapDataPayload(centerX, centerZ, radius));
    }

    public static void requestClaimChunks(java.util.List<ChunkPosEntry> chunks, String profileName) {
        // The record keeps the list reference as passed. REQUEST_CLAIM_CHUNKS_CODEC encodes it
        // entry by entry through CHUNK_POS_ENTRY_CODEC, then writes profileName after the list.
        ClaimMapNetworkHelper.sendToServer(new RequestClaimChunksPayload(chunks, profileName));
    }

    public static void requestUnclaim(int chunkX, int chunkZ) {
        // Only the chunk pair is sent. REQUEST_UNCLAIM_CODEC encodes both values with field_49675.
        ClaimMapNetworkHelper.sendToServer(new RequestUnclaimPayload(chunkX, chunkZ));
    }

    public static void requestClaimDetail(int chunkX, int chunkZ) {
        ClaimMapNetworkHelper.sendToServer(new RequestClaimDetailPayload(chunkX, chunkZ));
    }

    public static void requestSetProfile(int chunkX, int chunkZ, String profileName) {
        // The record's argument order is chunkX, chunkZ, profileName, which is also the order
        // REQUEST_SET_PROFILE_CODEC writes them.
        ClaimMapNetworkHelper.sendToServer(new RequestSetProfilePayload(chunkX, chunkZ, profileName));
    }

    public static void requestTogglePermission(String profileName, String rankType, String permission) {
        // All three strings pass straight through. REQUEST_TOGGLE_PERMISSION_CODEC writes them as
        // profileName, then rankType, then permission.
        ClaimMapNetworkHelper.sendToServer(new RequestTogglePermissionPayload(profileName, rankType, permission));
    }

    public static void requestToggleSetting(String profileName, String setting) {
        ClaimMapNetworkHelper.sendToServer(new RequestToggleSettingPayload(profileName, setting));
    }

    public static void requestRenameClaim(int chunkX, int chunkZ, String newName) {
        ClaimMapNetworkHelper.sendToServer(new RequestRenameClaimPayload(chunkX, chunkZ, newName));
    }

    public static void requestRenameProfile(String profileName, String newDisplayName) {
        ClaimMapNetworkHelper.sendToServer(new RequestRenameProfilePayload(profileName, newDisplayName));
    }

    /**
     * Removal identifies the member by the memberUuid string. requestAddMember below sends a
     * player name instead.
     */
    public static void requestRemoveMember(String profileName, String memberUuid) {
        ClaimMapNetworkHelper.sendToServer(new RequestRemoveMemberPayload(profileName, memberUuid));
    }

    public static void requestAddMember(String profileName, String playerName) {
        ClaimMapNetworkHelper.sendToServer(new RequestAddMemberPayload(profileName, playerName));
    }

    /**
     * The argument order here matches the record and its codec: profileName, memberUuid, rankType.
     */
    public static void requestSetMemberRank(String profileName, String memberUuid, String rankType) {
        ClaimMapNetworkHelper.sendToServer(new RequestSetMemberRankPayload(profileName, memberUuid, rankType));
    }

    public static void requestTeleportClaim(int chunkX, int chunkZ) {
        ClaimMapNetworkHelper.sendToServer(new RequestTeleportClaimPayload(chunkX, chunkZ));
    }

    public static void requestProfileDetail(String profileName) {
        // Sends only the profile name. REQUEST_PROFILE_DETAIL_CODEC is built from a single String
        // component.
        ClaimMapNetworkHelper.sendToServer(new RequestProfileDetailPayload(profileName));
    }

    // ========== Server → Client send helpers ==========

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // A pass-through to the helper. It accepts any class_8710, not only the payload records
        // declared in this class.
        ClaimMapNetworkHelper.sendToPlayer(player, payload);
    }

    // ========== Payload Types ==========

    public static final class_8710.class_9154<OpenClaimScreenPayload> OPEN_SCREEN_TYPE = new class_8710.class_9154<>(OPEN_SCREEN_ID);
    /**
     * Each TYPE wraps the ID with the same stem and is what the matching record returns from
     * method_56479. These initializers read the ID fields at class load, which works because the
     * IDs are declared above.
     */
    public static final class_8710.class_9154<SyncMapDataPayload> SYNC_MAP_DATA_TYPE = new class_8710.class_9154<>(SYNC_MAP_DATA_ID);
    public static final class_8710.class_9154<SyncPlayerDataPayload> SYNC_PLAYER_DATA_TYPE = new class_8710.class_9154<>(SYNC_PLAYER_DATA_ID);
    public static final class_8710.class_9154<SyncClaimDetailPayload> SYNC_CLAIM_DETAIL_TYPE = new class_8710.class_9154<>(SYNC_CLAIM_DETAIL_ID);
    public static final class_8710.class_9154<SyncProfilesPayload> SYNC_PROFILES_TYPE = new class_8710.class_9154<>(SYNC_PROFILES_ID);
    public static final class_8710.class_9154<RequestMapDataPayload> REQUEST_MAP_DATA_TYPE = new class_8710.class_9154<>(REQUEST_MAP_DATA_ID);
    public static final class_8710.class_9154<RequestClaimChunksPayload> REQUEST_CLAIM_CHUNKS_TYPE = new class_8710.class_9154<>(REQUEST_CLAIM_CHUNKS_ID);
    public static final class_8710.class_9154<RequestUnclaimPayload> REQUEST_UNCLAIM_TYPE = new class_8710.class_9154<>(REQUEST_UNCLAIM_ID);
    public static final class_8710.class_9154<RequestClaimDetailPayload> REQUEST_CLAIM_DETAIL_TYPE = new class_8710.class_9154<>(REQUEST_CLAIM_DETAIL_ID);
    public static final class_8710.class_9154<RequestSetProfilePayload> REQUEST_SET_PROFILE_TYPE = new class_8710.class_9154<>(REQUEST_SET_PROFILE_ID);
    public static final class_8710.class_9154<RequestTogglePermissionPayload> REQUEST_TOGGLE_PERMISSION_TYPE = new class_8710.class_9154<>(REQUEST_TOGGLE_PERMISSION_ID);
    public static final class_8710.class_9154<RequestToggleSettingPayload> REQUEST_TOGGLE_SETTING_TYPE = new class_8710.class_9154<>(REQUEST_TOGGLE_SETTING_ID);
    public static final class_8710.class_9154<RequestRenameClaimPayload> REQUEST_RENAME_CLAIM_TYPE = new class_8710.class_9154<>(REQUEST_RENAME_CLAIM_ID);
    public static final class_8710.class_9154<RequestRenameProfilePayload> REQUEST_RENAME_PROFILE_TYPE = new class_8710.class_9154<>(REQUEST_RENAME_PROFILE_ID);
    public static final class_8710.class_9154<RequestRemoveMemberPayload> REQUEST_REMOVE_MEMBER_TYPE = new class_8710.class_9154<>(REQUEST_REMOVE_MEMBER_ID);
    public static final class_8710.class_9154<RequestSetMemberRankPayload> REQUEST_SET_MEMBER_RANK_TYPE = new class_8710.class_9154<>(REQUEST_SET_MEMBER_RANK_ID);
    public static final class_8710.class_9154<RequestAddMemberPayload> REQUEST_ADD_MEMBER_TYPE = new class_8710.class_9154<>(REQUEST_ADD_MEMBER_ID);
    public static final class_8710.class_9154<RequestTeleportClaimPayload> REQUEST_TELEPORT_CLAIM_TYPE = new class_8710.class_9154<>(REQUEST_TELEPORT_CLAIM_ID);
    public static final class_8710.class_9154<RequestProfileDetailPayload> REQUEST_PROFILE_DETAIL_TYPE = new class_8710.class_9154<>(REQUEST_PROFILE_DETAIL_ID);
    public static final class_8710.class_9154<SyncProfileDetailPayload> SYNC_PROFILE_DETAIL_TYPE = new class_8710.class_9154<>(SYNC_PROFILE_DETAIL_ID);
    public static final class_8710.class_9154<ClaimResultPayload> CLAIM_RESULT_TYPE = new class_8710.class_9154<>(CLAIM_RESULT_ID);
    public static final class_8710.class_9154<SyncAdminLookupPayload> SYNC_ADMIN_LOOKUP_TYPE = new class_8710.class_9154<>(SYNC_ADMIN_LOOKUP_ID);

    // ========== Codecs ==========

    public static final class_9139<class_9129, OpenClaimScreenPayload> OPEN_SCREEN_CODEC =
            class_9139.method_56436(class_9135.field_48547, OpenClaimScreenPayload::lookupMode,
                    class_9135.field_48554, OpenClaimScreenPayload::lookupTargetUuid,
                    class_9135.field_48554, OpenClaimScreenPayload::lookupTargetName,
                    OpenClaimScreenPayload::new);

    /**
     * A hand-written codec for one map cell. Decode reads x and z with readInt, state with
     * readByte, then the owner, claim and profile strings. Encode must emit the same six values in
     * the same order. This is not a payload codec itself; SYNC_MAP_DATA_CODEC calls it once per
     * entry.
     */
    public static final class_9139<class_9129, ChunkEntry> CHUNK_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public ChunkEntry decode(class_9129 buf) {
                    int x = buf.readInt();
                    int z = buf.readInt();
                    // readByte yields a signed byte widened to int, so state comes back only in
                    // the range -128 to 127. For example, a raw byte 0xFF decodes as -1, not 255.
                    int state = buf.readByte();
                    String ownerName = buf.method_19772();
                    String claimName = buf.method_19772();
                    String profileName = buf.method_19772();
                    return new ChunkEntry(x, z, state, ownerName, claimName, profileName);
                }

                @Override
                public void encode(class_9129 buf, ChunkEntry entry) {
                    // Each write pairs with the read at the same position in decode above.
                    // Reordering one side without the other shifts every later field.
                    buf.method_53002(entry.x());
                    buf.method_53002(entry.z());
                    buf.method_52997(entry.state());
                    buf.method_10814(entry.ownerName());
                    buf.method_10814(entry.claimName());
                    buf.method_10814(entry.profileName());
                }
            };

    /**
     * The layout is the player chunk x, the player chunk z, an entry count, then that many
     * CHUNK_ENTRY_CODEC entries. For example, two entries produce x, z, 2, entry0, entry1.
     */
    public static final class_9139<class_9129, SyncMapDataPayload> SYNC_MAP_DATA_CODEC =
            new class_9139<>() {
                @Override
                public SyncMapDataPayload decode(class_9129 buf) {
                    int playerChunkX = buf.readInt();
                    int playerChunkZ = buf.readInt();
                    // The count comes off the wire and sizes the ArrayList directly. Zero gives an
                    // empty list and skips the loop. A negative value makes the ArrayList
                    // constructor throw IllegalArgumentException before any entry is read.
                    int count = buf.readInt();
                    java.util.List<ChunkEntry> chunks = new java.util.ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        // CHUNK_ENTRY_CODEC is looked up when decode runs, not when this field is
                        // created. Its declaration order relative to this anonymous codec
                        // therefore does not matter.
                        chunks.add(CHUNK_ENTRY_CODEC.decode(buf));
                    }
                    return new SyncMapDataPayload(playerChunkX, playerChunkZ, chunks);
                }

                @Override
                public void encode(class_9129 buf, SyncMapDataPayload payload) {
                    buf.method_53002(payload.playerChunkX());
                    buf.method_53002(payload.playerChunkZ());
                    // Decode uses the size written here as its loop bound, so it must come before
                    // the entries.
                    buf.method_53002(payload.chunks().size());
                    for (ChunkEntry entry : payload.chunks()) {
                        CHUNK_ENTRY_CODEC.encode(buf, entry);
                    }
                }
            };

    /**
     * The player summary layout is credits, totalClaims and maxClaims, then the next price as a
     * currency string, a long amount and a preformatted string. A count follows, then that many
     * currency/amount pairs.
     */
    public static final class_9139<class_9129, SyncPlayerDataPayload> SYNC_PLAYER_DATA_CODEC =
            new class_9139<>() {
                @Override
                public SyncPlayerDataPayload decode(class_9129 buf) {
                    int credits = buf.readInt();
                    int totalClaims = buf.readInt();
                    int maxClaims = buf.readInt();
                    String nextPriceCurrency = buf.method_19772();
                    // The amount is read with readLong between the two next-price strings, so
                    // encode must write the long at exactly this position.
                    long nextPriceAmount = buf.readLong();
                    String nextPriceFormatted = buf.method_19772();
                    int priceCount = buf.readInt();
                    java.util.List<PriceEntry> upcomingPrices = new java.util.ArrayList<>(priceCount);
                    for (int i = 0; i < priceCount; i++) {
                        // Java evaluates constructor arguments left to right. The currency string
                        // is therefore read before its long amount, which matches the per-entry
                        // write order in encode.
                        upcomingPrices.add(new PriceEntry(buf.method_19772(), buf.readLong()));
                    }
                    return new SyncPlayerDataPayload(credits, totalClaims, maxClaims, nextPriceCurrency, nextPriceAmount, nextPriceFormatted, upcomingPrices);
                }

                @Override
                public void encode(class_9129 buf, SyncPlayerDataPayload payload) {
                    buf.method_53002(payload.credits());
                    buf.method_53002(payload.totalClaims());
                    buf.method_53002(payload.maxClaims());
                    buf.method_10814(payload.nextPriceCurrency());
                    buf.method_52974(payload.nextPriceAmount());
                    buf.method_10814(payload.nextPriceFormatted());
                    // With two upcoming prices, encode writes 2 followed by currency0, amount0,
                    // currency1, amount1. Decode then reads priceCount as 2 and reads the pairs
                    // back in that order.
                    buf.method_53002(payload.upcomingPrices().size());
                    for (PriceEntry entry : payload.upcomingPrices()) {
                        buf.method_10814(entry.currency());
                        buf.method_52974(entry.amount());
                    }
                }
            };

    /**
     * Composed from three (codec, getter) pairs, all using the same class_9135 field as the other
     * String components, plus the record constructor. CLAIM_DETAIL_ENTRY_CODEC and
     * PROFILE_DETAIL_ENTRY_CODEC call it once per member.
     */
    public static final class_9139<class_9129, MemberEntry> MEMBER_ENTRY_CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, MemberEntry::uuid,
                    class_9135.field_48554, MemberEntry::name,
                    class_9135.field_48554, MemberEntry::rankType,
                    MemberEntry::new
            );

    /**
     * Permission and setting entries share one field layout: name, displayName, an enabled flag
     * read with readBoolean, then iconItem. The two codecs are separate only because they build
     * different record types.
     */
    public static final class_9139<class_9129, PermissionEntry> PERMISSION_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public PermissionEntry decode(class_9129 buf) {
                    String name = buf.method_19772();
                    String displayName = buf.method_19772();
                    // The flag sits between displayName and iconItem, so encode must keep it in
                    // the third position.
                    boolean enabled = buf.readBoolean();
                    String iconItem = buf.method_19772();
                    return new PermissionEntry(name, displayName, enabled, iconItem);
                }

                @Override
                public void encode(class_9129 buf, PermissionEntry entry) {
                    buf.method_10814(entry.name());
                    buf.method_10814(entry.displayName());
                    buf.method_52964(entry.enabled());
                    buf.method_10814(entry.iconItem());
                }
            };

    /**
     * Uses the same read and write sequence as PERMISSION_ENTRY_CODEC but produces a SettingEntry.
     * Editing one layout does not change the other.
     */
    public static final class_9139<class_9129, SettingEntry> SETTING_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public SettingEntry decode(class_9129 buf) {
                    String name = buf.method_19772();
                    String displayName = buf.method_19772();
                    boolean enabled = buf.readBoolean();
                    String iconItem = buf.method_19772();
                    return new SettingEntry(name, displayName, enabled, iconItem);
                }

                @Override
                public void encode(class_9129 buf, SettingEntry entry) {
                    buf.method_10814(entry.name());
                    buf.method_10814(entry.displayName());
                    buf.method_52964(entry.enabled());
                    buf.method_10814(entry.iconItem());
                }
            };

    /**
     * The full claim detail layout is x, z, five strings (name, ownerName, ownerUuid, profileName,
     * profileDisplayName), createdAt as a long, then three counted sections: members, rank
     * permissions and settings. Each section is a count followed by its items. Each rank is itself
     * two strings, a count, and that many permission entries.
     */
    public static final class_9139<class_9129, ClaimDetailEntry> CLAIM_DETAIL_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public ClaimDetailEntry decode(class_9129 buf) {
                    int x = buf.readInt();
                    int z = buf.readInt();
                    String name = buf.method_19772();
                    String ownerName = buf.method_19772();
                    String ownerUuid = buf.method_19772();
                    String profileName = buf.method_19772();
                    String profileDisplayName = buf.method_19772();
                    long createdAt = buf.readLong();
                    // The member count sizes the list in the same way as the map entry count. Zero
                    // yields an empty list, and a negative value throws from the ArrayList
                    // constructor.
                    int memberCount = buf.readInt();
                    java.util.List<MemberEntry> members = new java.util.ArrayList<>(memberCount);
                    for (int i = 0; i < memberCount; i++) {
                        members.add(MEMBER_ENTRY_CODEC.decode(buf));
                    }
                    // Rank sections nest a second count. For example, a claim with 2 ranks of 3
                    // permissions each reads rankCount 2, then, for each rank, rankName,
                    // rankDisplayName, permCount 3 and three permission entries.
                    int rankCount = buf.readInt();
                    java.util.List<RankPermissions> rankPermissions = new java.util.ArrayList<>(rankCount);
                    for (int i = 0; i < rankCount; i++) {
                        String rankName = buf.method_19772();
                        String rankDisplayName = buf.method_19772();
                        int permCount = buf.readInt();
                        java.util.List<PermissionEntry> perms = new java.util.ArrayList<>(permCount);
                        for (int j = 0; j < permCount; j++) {
                            perms.add(PERMISSION_ENTRY_CODEC.decode(buf));
                        }
                        rankPermissions.add(new RankPermissions(rankName, rankDisplayName, perms));
                    }
                    // Settings come last on the wire. A count of 0 leaves an empty list and ends
                    // the read.
                    int settingCount = buf.readInt();
                    java.util.List<SettingEntry> settings = new java.util.ArrayList<>(settingCount);
                    for (int i = 0; i < settingCount; i++) {
                        settings.add(SETTING_ENTRY_CODEC.decode(buf));
                    }
                    return new ClaimDetailEntry(x, z, name, ownerName, ownerUuid, profileName, profileDisplayName, createdAt, members, rankPermissions, settings);
                }

                @Override
                public void encode(class_9129 buf, ClaimDetailEntry entry) {
                    buf.method_53002(entry.x());
                    buf.method_53002(entry.z());
                    buf.method_10814(entry.name());
                    buf.method_10814(entry.ownerName());
                    buf.method_10814(entry.ownerUuid());
                    buf.method_10814(entry.profileName());
                    buf.method_10814(entry.profileDisplayName());
                    buf.method_52974(entry.createdAt());
                    // The writes mirror decode: members, then ranks with their nested permissions,
                    // then settings. Each size is written before its items because decode reads
                    // the count first.
                    buf.method_53002(entry.members().size());
                    for (MemberEntry m : entry.members()) {
                        MEMBER_ENTRY_CODEC.encode(buf, m);
                    }
                    buf.method_53002(entry.rankPermissions().size());
                    for (RankPermissions rp : entry.rankPermissions()) {
                        // RankPermissions has no codec of its own. Its two strings and counted
                        // permission list are written inline here and again in
                        // PROFILE_DETAIL_ENTRY_CODEC, so both copies must match the decode loops.
                        buf.method_10814(rp.rankName());
                        buf.method_10814(rp.rankDisplayName());
                        buf.method_53002(rp.permissions().size());
                        for (PermissionEntry p : rp.permissions()) {
                            PERMISSION_ENTRY_CODEC.encode(buf, p);
                        }
                    }
                    buf.method_53002(entry.settings().size());
                    for (SettingEntry s : entry.settings()) {
                        SETTING_ENTRY_CODEC.encode(buf, s);
                    }
                }
            };

    /**
     * Built at class load from CLAIM_DETAIL_ENTRY_CODEC, so that codec must be initialized first.
     * Java initializes static fields in declaration order, and the earlier declaration guarantees
     * this.
     */
    public static final class_9139<class_9129, SyncClaimDetailPayload> SYNC_CLAIM_DETAIL_CODEC =
            class_9139.method_56434(
                    CLAIM_DETAIL_ENTRY_CODEC, SyncClaimDetailPayload::detail,
                    SyncClaimDetailPayload::new
            );

    /**
     * Two String components, name then displayName, following the order of the codec/getter pairs.
     */
    public static final class_9139<class_9129, ProfileEntry> PROFILE_ENTRY_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, ProfileEntry::name,
                    class_9135.field_48554, ProfileEntry::displayName,
                    ProfileEntry::new
            );

    /**
     * method_56433 wraps PROFILE_ENTRY_CODEC into a codec for the List<ProfileEntry> component, as
     * the getter's type requires. The call runs at class load, so PROFILE_ENTRY_CODEC must already
     * be initialized; otherwise the call would throw NullPointerException.
     */
    public static final class_9139<class_9129, SyncProfilesPayload> SYNC_PROFILES_CODEC =
            class_9139.method_56434(
                    PROFILE_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncProfilesPayload::profiles,
                    SyncProfilesPayload::new
            );

    public static final class_9139<class_9129, RequestMapDataPayload> REQUEST_MAP_DATA_CODEC =
            new class_9139<>() {
                @Override
                public RequestMapDataPayload decode(class_9129 buf) {
                    // The three readInt calls run left to right as constructor arguments. The
                    // first int becomes centerX, the second centerZ and the last radius, matching
                    // encode below.
                    return new RequestMapDataPayload(buf.readInt(), buf.readInt(), buf.readInt());
                }

                @Override
                public void encode(class_9129 buf, RequestMapDataPayload payload) {
                    buf.method_53002(payload.centerX());
                    buf.method_53002(payload.centerZ());
                    buf.method_53002(payload.radius());
                }
            };

    /**
     * Both coordinates use field_49675, the same field that the other composed (x, z) request
     * codecs use.
     */
    public static final class_9139<class_9129, ChunkPosEntry> CHUNK_POS_ENTRY_CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, ChunkPosEntry::x,
                    class_9135.field_49675, ChunkPosEntry::z,
                    ChunkPosEntry::new
            );

    /**
     * The chunk list codec is derived from CHUNK_POS_ENTRY_CODEC at class load, which is why that
     * codec is declared just above. The profile name follows the list.
     */
    public static final class_9139<class_9129, RequestClaimChunksPayload> REQUEST_CLAIM_CHUNKS_CODEC =
            class_9139.method_56435(
                    CHUNK_POS_ENTRY_CODEC.method_56433(class_9135.method_56363()), RequestClaimChunksPayload::chunks,
                    class_9135.field_48554, RequestClaimChunksPayload::profileName,
                    RequestClaimChunksPayload::new
            );

    /**
     * Unclaim, claim-detail and teleport requests share this two-int shape built with field_49675.
     * Each ends in its own record constructor.
     */
    public static final class_9139<class_9129, RequestUnclaimPayload> REQUEST_UNCLAIM_CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, RequestUnclaimPayload::chunkX,
                    class_9135.field_49675, RequestUnclaimPayload::chunkZ,
                    RequestUnclaimPayload::new
            );

    public static final class_9139<class_9129, RequestClaimDetailPayload> REQUEST_CLAIM_DETAIL_CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, RequestClaimDetailPayload::chunkX,
                    class_9135.field_49675, RequestClaimDetailPayload::chunkZ,
                    RequestClaimDetailPayload::new
            );

    public static final class_9139<class_9129, RequestSetProfilePayload> REQUEST_SET_PROFILE_CODEC =
            new class_9139<>() {
                @Override
                public RequestSetProfilePayload decode(class_9129 buf) {
                    // Two readInt coordinates come first, then the String. Left-to-right argument
                    // evaluation keeps the string read last, matching encode.
                    return new RequestSetProfilePayload(buf.readInt(), buf.readInt(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, RequestSetProfilePayload payload) {
                    buf.method_53002(payload.chunkX());
                    buf.method_53002(payload.chunkZ());
                    buf.method_10814(payload.profileName());
                }
            };

    public static final class_9139<class_9129, RequestTogglePermissionPayload> REQUEST_TOGGLE_PERMISSION_CODEC =
            new class_9139<>() {
                @Override
                public RequestTogglePermissionPayload decode(class_9129 buf) {
                    // Three strings in the order profileName, rankType, permission. The decode
                    // arguments rely on left-to-right evaluation to match encode.
                    return new RequestTogglePermissionPayload(buf.method_19772(), buf.method_19772(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, RequestTogglePermissionPayload payload) {
                    buf.method_10814(payload.profileName());
                    buf.method_10814(payload.rankType());
                    buf.method_10814(payload.permission());
                }
            };

    /**
     * A composite of two String components: profileName, then setting.
     */
    public static final class_9139<class_9129, RequestToggleSettingPayload> REQUEST_TOGGLE_SETTING_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, RequestToggleSettingPayload::profileName,
                    class_9135.field_48554, RequestToggleSettingPayload::setting,
                    RequestToggleSettingPayload::new
            );

    /**
     * Same shape as REQUEST_SET_PROFILE_CODEC (two ints, then a String), but here the String is
     * the new claim name.
     */
    public static final class_9139<class_9129, RequestRenameClaimPayload> REQUEST_RENAME_CLAIM_CODEC =
            new class_9139<>() {
                @Override
                public RequestRenameClaimPayload decode(class_9129 buf) {
                    return new RequestRenameClaimPayload(buf.readInt(), buf.readInt(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, RequestRenameClaimPayload payload) {
                    buf.method_53002(payload.chunkX());
                    buf.method_53002(payload.chunkZ());
                    buf.method_10814(payload.newName());
                }
            };

    /**
     * Two String components, profileName then newDisplayName, in getter-pair order.
     */
    public static final class_9139<class_9129, RequestRenameProfilePayload> REQUEST_RENAME_PROFILE_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, RequestRenameProfilePayload::profileName,
                    class_9135.field_48554, RequestRenameProfilePayload::newDisplayName,
                    RequestRenameProfilePayload::new
            );

    /**
     * memberUuid travels as a plain String and is not parsed here.
     */
    public static final class_9139<class_9129, RequestRemoveMemberPayload> REQUEST_REMOVE_MEMBER_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, RequestRemoveMemberPayload::profileName,
                    class_9135.field_48554, RequestRemoveMemberPayload::memberUuid,
                    RequestRemoveMemberPayload::new
            );

    public static final class_9139<class_9129, RequestSetMemberRankPayload> REQUEST_SET_MEMBER_RANK_CODEC =
            new class_9139<>() {
                @Override
                public RequestSetMemberRankPayload decode(class_9129 buf) {
                    // Reads profileName, memberUuid and rankType in that order through
                    // left-to-right argument evaluation, matching encode.
                    return new RequestSetMemberRankPayload(buf.method_19772(), buf.method_19772(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, RequestSetMemberRankPayload payload) {
                    buf.method_10814(payload.profileName());
                    buf.method_10814(payload.memberUuid());
                    buf.method_10814(payload.rankType());
                }
            };

    /**
     * Carries a player name rather than a UUID, matching what requestAddMember passes.
     */
    public static final class_9139<class_9129, RequestAddMemberPayload> REQUEST_ADD_MEMBER_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, RequestAddMemberPayload::profileName,
                    class_9135.field_48554, RequestAddMemberPayload::playerName,
                    RequestAddMemberPayload::new
            );

    public static final class_9139<class_9129, RequestTeleportClaimPayload> REQUEST_TELEPORT_CLAIM_CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, RequestTeleportClaimPayload::chunkX,
                    class_9135.field_49675, RequestTeleportClaimPayload::chunkZ,
                    RequestTeleportClaimPayload::new
            );

    /**
     * Uses the same members, ranks and settings sections as CLAIM_DETAIL_ENTRY_CODEC. It starts
     * with only profileName and profileDisplayName, with no coordinates, claim name, owner or
     * createdAt.
     */
    public static final class_9139<class_9129, ProfileDetailEntry> PROFILE_DETAIL_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public ProfileDetailEntry decode(class_9129 buf) {
                    String profileName = buf.method_19772();
                    String profileDisplayName = buf.method_19772();
                    int memberCount = buf.readInt();
                    java.util.List<MemberEntry> members = new java.util.ArrayList<>(memberCount);
                    for (int i = 0; i < memberCount; i++) {
                        members.add(MEMBER_ENTRY_CODEC.decode(buf));
                    }
                    // This nested rank loop is identical to the claim detail decode. Keep both in
                    // step with the inline rank writes in encode below.
                    int rankCount = buf.readInt();
                    java.util.List<RankPermissions> rankPermissions = new java.util.ArrayList<>(rankCount);
                    for (int i = 0; i < rankCount; i++) {
                        String rankName = buf.method_19772();
                        String rankDisplayName = buf.method_19772();
                        int permCount = buf.readInt();
                        java.util.List<PermissionEntry> perms = new java.util.ArrayList<>(permCount);
                        for (int j = 0; j < permCount; j++) {
                            perms.add(PERMISSION_ENTRY_CODEC.decode(buf));
                        }
                        rankPermissions.add(new RankPermissions(rankName, rankDisplayName, perms));
                    }
                    int settingCount = buf.readInt();
                    java.util.List<SettingEntry> settings = new java.util.ArrayList<>(settingCount);
                    for (int i = 0; i < settingCount; i++) {
                        settings.add(SETTING_ENTRY_CODEC.decode(buf));
                    }
                    return new ProfileDetailEntry(profileName, profileDisplayName, members, rankPermissions, settings);
                }

                @Override
                public void encode(class_9129 buf, ProfileDetailEntry entry) {
                    buf.method_10814(entry.profileName());
                    buf.method_10814(entry.profileDisplayName());
                    // Each count is written before its items, as decode expects.
                    buf.method_53002(entry.members().size());
                    for (MemberEntry m : entry.members()) {
                        MEMBER_ENTRY_CODEC.encode(buf, m);
                    }
                    buf.method_53002(entry.rankPermissions().size());
                    for (RankPermissions rp : entry.rankPermissions()) {
                        buf.method_10814(rp.rankName());
                        buf.method_10814(rp.rankDisplayName());
                        buf.method_53002(rp.permissions().size());
                        for (PermissionEntry p : rp.permissions()) {
                            PERMISSION_ENTRY_CODEC.encode(buf, p);
                        }
                    }
                    buf.method_53002(entry.settings().size());
                    for (SettingEntry s : entry.settings()) {
                        SETTING_ENTRY_CODEC.encode(buf, s);
                    }
                }
            };

    /**
     * A single String component, profileName, given as one (codec, getter) pair.
     */
    public static final class_9139<class_9129, RequestProfileDetailPayload> REQUEST_PROFILE_DETAIL_CODEC =
            class_9139.method_56434(
                    class_9135.field_48554, RequestProfileDetailPayload::profileName,
                    RequestProfileDetailPayload::new
            );

    /**
     * Depends on PROFILE_DETAIL_ENTRY_CODEC being initialized first, which its earlier declaration
     * guarantees.
     */
    public static final class_9139<class_9129, SyncProfileDetailPayload> SYNC_PROFILE_DETAIL_CODEC =
            class_9139.method_56434(
                    PROFILE_DETAIL_ENTRY_CODEC, SyncProfileDetailPayload::detail,
                    SyncProfileDetailPayload::new
            );

    /**
     * A boolean success flag followed by the message string. The flag uses the same class_9135
     * field as lookupMode and adminMode.
     */
    public static final class_9139<class_9129, ClaimResultPayload> CLAIM_RESULT_CODEC =
            class_9139.method_56435(
                    class_9135.field_48547, ClaimResultPayload::success,
                    class_9135.field_48554, ClaimResultPayload::message,
                    ClaimResultPayload::new
            );

    /**
     * Encodes one boolean, adminMode, through a single (codec, getter) pair.
     */
    public static final class_9139<class_9129, SyncAdminLookupPayload> SYNC_ADMIN_LOOKUP_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, SyncAdminLookupPayload::adminMode,
                    SyncAdminLookupPayload::new
            );

    // ========== Payload Records ==========

    public record OpenClaimScreenPayload(
            boolean lookupMode,
            String lookupTargetUuid,
            String lookupTargetName
    ) implements class_8710 {
        /**
         * The no-argument form gives lookupMode false and empty strings for the target uuid and
         * name. OPEN_SCREEN_CODEC encodes all three components, with lookupMode first.
         */
        public OpenClaimScreenPayload() {
            this(false, "", "");
        }

        /**
         * The return type is a wildcard, so the compiler would also accept another record's
         * constant. Each record here returns the constant whose type parameter is that record.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_SCREEN_TYPE;
        }
    }

    /**
     * A single flag, encoded by SYNC_ADMIN_LOOKUP_CODEC.
     */
    public record SyncAdminLookupPayload(boolean adminMode) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_ADMIN_LOOKUP_TYPE;
        }
    }


    /**
     * Not a payload itself. It is carried only inside SyncMapDataPayload through
     * CHUNK_ENTRY_CODEC, where state is read back with readByte.
     */
    public record ChunkEntry(int x, int z, int state, String ownerName, String claimName, String profileName) {}

    /**
     * chunks is written with its size first, so an empty list sends only the two coordinates and a
     * zero.
     */
    public record SyncMapDataPayload(
            int playerChunkX,
            int playerChunkZ,
            java.util.List<ChunkEntry> chunks
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_MAP_DATA_TYPE;
        }
    }

    /**
     * amount travels as a long, read with readLong, after the currency string.
     */
    public record PriceEntry(String currency, long amount) {}

    /**
     * Only SYNC_PLAYER_DATA_CODEC knows this layout. Adding a component means updating both its
     * decode and its encode at the same position.
     */
    public record SyncPlayerDataPayload(
            int credits,
            int totalClaims,
            int maxClaims,
            String nextPriceCurrency,
            long nextPriceAmount,
            String nextPriceFormatted,
            java.util.List<PriceEntry> upcomingPrices
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_PLAYER_DATA_TYPE;
        }
    }

    /**
     * All three components are Strings, including uuid and rankType.
     */
    public record MemberEntry(String uuid, String name, String rankType) {}

    /**
     * Has the same component list as SettingEntry below, but each record has its own codec.
     */
    public record PermissionEntry(String name, String displayName, boolean enabled, String iconItem) {}

    public record SettingEntry(String name, String displayName, boolean enabled, String iconItem) {}

    /**
     * Has no codec. Both detail codecs write it inline as two strings and a counted permission
     * list.
     */
    public record RankPermissions(String rankName, String rankDisplayName, java.util.List<PermissionEntry> permissions) {}


    /**
     * The component order matches the constructor call at the end of
     * CLAIM_DETAIL_ENTRY_CODEC.decode.
     */
    public record ClaimDetailEntry(
            int x, int z, String name, String ownerName, String ownerUuid,
            String profileName, String profileDisplayName, long createdAt,
            java.util.List<MemberEntry> members,
            java.util.List<RankPermissions> rankPermissions,
            java.util.List<SettingEntry> settings
    ) {}

    /**
     * Wraps a single ClaimDetailEntry, encoded by CLAIM_DETAIL_ENTRY_CODEC.
     */
    public record SyncClaimDetailPayload(ClaimDetailEntry detail) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_CLAIM_DETAIL_TYPE;
        }
    }

    public record ProfileEntry(String name, String displayName) {}

    /**
     * profiles is encoded through the list codec built from PROFILE_ENTRY_CODEC.
     */
    public record SyncProfilesPayload(java.util.List<ProfileEntry> profiles) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_PROFILES_TYPE;
        }
    }

    /**
     * radius is sent as given; nothing in this class bounds it.
     */
    public record RequestMapDataPayload(int centerX, int centerZ, int radius) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_MAP_DATA_TYPE;
        }
    }

    /**
     * Unlike ChunkEntry, it carries only the position, encoded with field_49675.
     */
    public record ChunkPosEntry(int x, int z) {}

    /**
     * The list and the profile name are encoded in that order by REQUEST_CLAIM_CHUNKS_CODEC.
     */
    public record RequestClaimChunksPayload(java.util.List<ChunkPosEntry> chunks, String profileName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_CLAIM_CHUNKS_TYPE;
        }
    }

    /**
     * Unclaim, claim-detail and teleport requests all carry only chunkX and chunkZ. Each has its
     * own TYPE, so they remain distinct messages.
     */
    public record RequestUnclaimPayload(int chunkX, int chunkZ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_UNCLAIM_TYPE;
        }
    }

    public record RequestClaimDetailPayload(int chunkX, int chunkZ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_CLAIM_DETAIL_TYPE;
        }
    }

    /**
     * Encoded by hand as two ints and then the profile name.
     */
    public record RequestSetProfilePayload(int chunkX, int chunkZ, String profileName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_SET_PROFILE_TYPE;
        }
    }

    /**
     * All three components are Strings, with rankType between the profile and permission names.
     */
    public record RequestTogglePermissionPayload(String profileName, String rankType, String permission) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_TOGGLE_PERMISSION_TYPE;
        }
    }

    public record RequestToggleSettingPayload(String profileName, String setting) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_TOGGLE_SETTING_TYPE;
        }
    }

    /**
     * newName is the last field written, after both coordinates.
     */
    public record RequestRenameClaimPayload(int chunkX, int chunkZ, String newName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_RENAME_CLAIM_TYPE;
        }
    }

    public record RequestRenameProfilePayload(String profileName, String newDisplayName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_RENAME_PROFILE_TYPE;
        }
    }

    /**
     * The member is identified by UUID string, unlike RequestAddMemberPayload, which uses a player
     * name.
     */
    public record RequestRemoveMemberPayload(String profileName, String memberUuid) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_REMOVE_MEMBER_TYPE;
        }
    }

    public record RequestAddMemberPayload(String profileName, String playerName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_ADD_MEMBER_TYPE;
        }
    }

    /**
     * Encoded by hand in component order.
     */
    public record RequestSetMemberRankPayload(String profileName, String memberUuid, String rankType) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_SET_MEMBER_RANK_TYPE;
        }
    }

    public record RequestTeleportClaimPayload(int chunkX, int chunkZ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_TELEPORT_CLAIM_TYPE;
        }
    }

    /**
     * Sent from the server with a success flag and a message.
     */
    public record ClaimResultPayload(boolean success, String message) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return CLAIM_RESULT_TYPE;
        }
    }

    /**
     * Has the same three list sections as ClaimDetailEntry, in the same order, without any
     * claim-specific fields.
     */
    public record ProfileDetailEntry(
            String profileName, String profileDisplayName,
            java.util.List<MemberEntry> members,
            java.util.List<RankPermissions> rankPermissions,
            java.util.List<SettingEntry> settings
    ) {}

    /**
     * Holds only the profile name, the single component of REQUEST_PROFILE_DETAIL_CODEC.
     */
    public record RequestProfileDetailPayload(String profileName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_PROFILE_DETAIL_TYPE;
        }
    }

    /**
     * Wraps one ProfileDetailEntry, encoded by PROFILE_DETAIL_ENTRY_CODEC.
     */
    public record SyncProfileDetailPayload(ProfileDetailEntry detail) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_PROFILE_DETAIL_TYPE;
        }
    }
}
