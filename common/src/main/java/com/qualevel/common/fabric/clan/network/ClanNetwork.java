/*
 * Defines the clan feature's wire protocol: channel identifiers, payload records, their class_9154
 * type keys and the codecs that turn each record into bytes and back. Client code calls the
 * request* senders, which build a C2S record and hand it to ClanNetworkHelper.sendToServer. Server
 * code builds S2C records and passes them to sendToPlayer. Each record's method_56479 returns the
 * key built from its *_ID constant, and that key together with the matching *_CODEC fixes the
 * channel's byte layout. Every encode must write fields in exactly the order its decode reads
 * them, because the bytes carry no field names.
 */
package com.qualevel.common.fabric.clan.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Pure static holder with no instance state; every field is a constant set once during class
 * initialisation, in declaration order.
 */
public class ClanNetwork {

    // ===== CHANNEL IDENTIFIERS =====

    // S2C (Server -> Client)
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas_clan", "open_screen");
    /**
     * All channel identifiers share "atlas_clan" as the first argument, so the second argument
     * must stay unique across all of them, since each *_TYPE key below is built from one of these
     * values.
     */
    public static final class_2960 SYNC_CLAN_DATA_ID = class_2960.method_60655("atlas_clan", "sync_clan_data");
    /**
     * Its payload, SyncNoClanPayload, holds only a placeholder int, so receiving the channel is
     * itself the whole message.
     */
    public static final class_2960 SYNC_NO_CLAN_ID = class_2960.method_60655("atlas_clan", "sync_no_clan");
    public static final class_2960 SYNC_CHALLENGES_ID = class_2960.method_60655("atlas_clan", "sync_challenges");
    public static final class_2960 SYNC_LEADERBOARD_ID = class_2960.method_60655("atlas_clan", "sync_leaderboard");
    public static final class_2960 SYNC_VALOR_ACTIVITIES_ID = class_2960.method_60655("atlas_clan", "sync_valor_activities");
    public static final class_2960 SYNC_VALOR_ACTIVITY_PROGRESS_ID = class_2960.method_60655("atlas_clan", "sync_valor_activity_progress");
    /**
     * Paired with ActionResultPayload, which carries a success flag followed by a message string.
     */
    public static final class_2960 ACTION_RESULT_ID = class_2960.method_60655("atlas_clan", "action_result");
    /**
     * Answers REQUEST_PLAYER_NAMES_ID with a count-prefixed list of name strings.
     */
    public static final class_2960 SYNC_PLAYER_NAMES_ID = class_2960.method_60655("atlas_clan", "sync_player_names");

    // C2S (Client -> Server)
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655("atlas_clan", "request_sync");
    /**
     * C2S identifiers use the same "atlas_clan" first argument as the S2C ones; each has a
     * REQUEST_*_TYPE and a REQUEST_*_CODEC below with the same stem.
     */
    public static final class_2960 REQUEST_CREATE_CLAN_ID = class_2960.method_60655("atlas_clan", "request_create_clan");
    public static final class_2960 REQUEST_INVITE_MEMBER_ID = class_2960.method_60655("atlas_clan", "request_invite_member");
    public static final class_2960 REQUEST_KICK_MEMBER_ID = class_2960.method_60655("atlas_clan", "request_kick_member");
    public static final class_2960 REQUEST_PROMOTE_MEMBER_ID = class_2960.method_60655("atlas_clan", "request_promote_member");
    public static final class_2960 REQUEST_RENAME_CLAN_ID = class_2960.method_60655("atlas_clan", "request_rename_clan");
    /**
     * The matching payload holds only a placeholder int, so the client sends no banner data of its
     * own on this channel.
     */
    public static final class_2960 REQUEST_SET_BANNER_ID = class_2960.method_60655("atlas_clan", "request_set_banner");
    public static final class_2960 REQUEST_TOGGLE_PERMISSION_ID = class_2960.method_60655("atlas_clan", "request_toggle_permission");
    public static final class_2960 REQUEST_LEAVE_CLAN_ID = class_2960.method_60655("atlas_clan", "request_leave_clan");
    public static final class_2960 REQUEST_CHALLENGES_ID = class_2960.method_60655("atlas_clan", "request_challenges");
    public static final class_2960 REQUEST_LEADERBOARD_ID = class_2960.method_60655("atlas_clan", "request_leaderboard");
    public static final class_2960 REQUEST_VALOR_ACTIVITIES_ID = class_2960.method_60655("atlas_clan", "request_valor_activities");
    /**
     * Distinct from REQUEST_VALOR_ACTIVITIES_ID: that one asks for activity definitions, while
     * this one is answered with name and progress pairs.
     */
    public static final class_2960 REQUEST_VALOR_ACTIVITY_PROGRESS_ID = class_2960.method_60655("atlas_clan", "request_valor_activity_progress");
    public static final class_2960 REQUEST_PLAYER_NAMES_ID = class_2960.method_60655("atlas_clan", "request_player_names");

    /**
     * Register all clan network packet types.
     */
    public static void init() {
        // The log line runs after registerPackets returns, so it appears only if that call does
        // not throw.
        ClanNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Clan network initialized");
    }

    /**
     * Register client-side receivers.
     */
    public static void initClient() {
        // Forwards to the client registration method; unlike init, it writes no log line.
        ClanNetworkHelper.registerClientPackets();
    }

    // ===== CLIENT -> SERVER SENDERS =====

    public static void requestDataSync() {
        // Uses the no-arg constructor, so the placeholder is 0; the request has no content beyond
        // its channel.
        ClanNetworkHelper.sendToServer(new RequestSyncPayload());
    }

    public static void requestCreateClan(String name) {
        // The name is forwarded exactly as given; this method checks neither length nor emptiness.
        ClanNetworkHelper.sendToServer(new RequestCreateClanPayload(name));
    }

    public static void requestInviteMember(String playerName) {
        // Names the target by player name, whereas kick and promote identify an existing member by
        // UUID.
        ClanNetworkHelper.sendToServer(new RequestInviteMemberPayload(playerName));
    }

    public static void requestKickMember(UUID memberUuid) {
        // memberUuid must be non-null, because REQUEST_KICK_MEMBER_CODEC calls
        // getMostSignificantBits on it directly while encoding.
        ClanNetworkHelper.sendToServer(new RequestKickMemberPayload(memberUuid));
    }

    public static void requestPromoteMember(UUID memberUuid, String newRankType) {
        // newRankType is a free-form string sent verbatim; it is not checked here against any set
        // of ranks.
        ClanNetworkHelper.sendToServer(new RequestPromoteMemberPayload(memberUuid, newRankType));
    }

    public static void requestRenameClan(String newName) {
        // Like create, the new name is sent as is with no validation at this point.
        ClanNetworkHelper.sendToServer(new RequestRenameClanPayload(newName));
    }

    public static void requestSetBanner() {
        // Carries only the placeholder int; the request itself is the signal.
        ClanNetworkHelper.sendToServer(new RequestSetBannerPayload());
    }

    public static void requestTogglePermission(String rankType, String permission) {
        // Both values are plain strings; the codec writes rankType first and permission second.
        ClanNetworkHelper.sendToServer(new RequestTogglePermissionPayload(rankType, permission));
    }

    public static void requestLeaveClan() {
        // Placeholder-only request; the dummy is always 0 through the no-arg constructor.
        ClanNetworkHelper.sendToServer(new RequestLeaveClanPayload());
    }

    public static void requestChallenges() {
        // Answered on SYNC_CHALLENGES_ID, whose payload carries separate daily and weekly blocks.
        ClanNetworkHelper.sendToServer(new RequestChallengesPayload());
    }

    public static void requestLeaderboard() {
        // Answered on SYNC_LEADERBOARD_ID with three ranked lists and optional own-rank entries.
        ClanNetworkHelper.sendToServer(new RequestLeaderboardPayload());
    }

    public static void requestValorActivities() {
        ClanNetworkHelper.sendToServer(new RequestValorActivitiesPayload());
    }

    public static void requestValorActivityProgress() {
        // Placeholder-only request, like the other no-argument senders above.
        ClanNetworkHelper.sendToServer(new RequestValorActivityProgressPayload());
    }

    public static void requestPlayerNames() {
        // Placeholder-only request; the reply carries a list of name strings.
        ClanNetworkHelper.sendToServer(new RequestPlayerNamesPayload());
    }

    // ===== SERVER -> CLIENT SENDERS =====

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Thin pass-through that accepts any class_8710, not only the records declared in this
        // class.
        ClanNetworkHelper.sendToPlayer(player, payload);
    }

    // ===== S2C PAYLOAD TYPES =====

    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_SCREEN_ID);
    /**
     * Each *_TYPE wraps its *_ID and must be declared below it, because these initializers read
     * the ID fields while the class initialises in textual order.
     */
    public static final class_8710.class_9154<SyncClanDataPayload> SYNC_CLAN_DATA_TYPE =
            new class_8710.class_9154<>(SYNC_CLAN_DATA_ID);
    public static final class_8710.class_9154<SyncNoClanPayload> SYNC_NO_CLAN_TYPE =
            new class_8710.class_9154<>(SYNC_NO_CLAN_ID);
    public static final class_8710.class_9154<SyncChallengesPayload> SYNC_CHALLENGES_TYPE =
            new class_8710.class_9154<>(SYNC_CHALLENGES_ID);
    public static final class_8710.class_9154<SyncLeaderboardPayload> SYNC_LEADERBOARD_TYPE =
            new class_8710.class_9154<>(SYNC_LEADERBOARD_ID);
    public static final class_8710.class_9154<SyncValorActivitiesPayload> SYNC_VALOR_ACTIVITIES_TYPE =
            new class_8710.class_9154<>(SYNC_VALOR_ACTIVITIES_ID);
    public static final class_8710.class_9154<SyncValorActivityProgressPayload> SYNC_VALOR_ACTIVITY_PROGRESS_TYPE =
            new class_8710.class_9154<>(SYNC_VALOR_ACTIVITY_PROGRESS_ID);
    public static final class_8710.class_9154<ActionResultPayload> ACTION_RESULT_TYPE =
            new class_8710.class_9154<>(ACTION_RESULT_ID);
    public static final class_8710.class_9154<SyncPlayerNamesPayload> SYNC_PLAYER_NAMES_TYPE =
            new class_8710.class_9154<>(SYNC_PLAYER_NAMES_ID);

    // ===== C2S PAYLOAD TYPES =====

    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE =
            new class_8710.class_9154<>(REQUEST_SYNC_ID);
    /**
     * These keys are what the C2S records return from method_56479, so a record and the key it
     * returns must name the same record class.
     */
    public static final class_8710.class_9154<RequestCreateClanPayload> REQUEST_CREATE_CLAN_TYPE =
            new class_8710.class_9154<>(REQUEST_CREATE_CLAN_ID);
    public static final class_8710.class_9154<RequestInviteMemberPayload> REQUEST_INVITE_MEMBER_TYPE =
            new class_8710.class_9154<>(REQUEST_INVITE_MEMBER_ID);
    public static final class_8710.class_9154<RequestKickMemberPayload> REQUEST_KICK_MEMBER_TYPE =
            new class_8710.class_9154<>(REQUEST_KICK_MEMBER_ID);
    public static final class_8710.class_9154<RequestPromoteMemberPayload> REQUEST_PROMOTE_MEMBER_TYPE =
            new class_8710.class_9154<>(REQUEST_PROMOTE_MEMBER_ID);
    public static final class_8710.class_9154<RequestRenameClanPayload> REQUEST_RENAME_CLAN_TYPE =
            new class_8710.class_9154<>(REQUEST_RENAME_CLAN_ID);
    public static final class_8710.class_9154<RequestSetBannerPayload> REQUEST_SET_BANNER_TYPE =
            new class_8710.class_9154<>(REQUEST_SET_BANNER_ID);
    public static final class_8710.class_9154<RequestTogglePermissionPayload> REQUEST_TOGGLE_PERMISSION_TYPE =
            new class_8710.class_9154<>(REQUEST_TOGGLE_PERMISSION_ID);
    public static final class_8710.class_9154<RequestLeaveClanPayload> REQUEST_LEAVE_CLAN_TYPE =
            new class_8710.class_9154<>(REQUEST_LEAVE_CLAN_ID);
    public static final class_8710.class_9154<RequestChallengesPayload> REQUEST_CHALLENGES_TYPE =
            new class_8710.class_9154<>(REQUEST_CHALLENGES_ID);
    public static final class_8710.class_9154<RequestLeaderboardPayload> REQUEST_LEADERBOARD_TYPE =
            new class_8710.class_9154<>(REQUEST_LEADERBOARD_ID);
    public static final class_8710.class_9154<RequestValorActivitiesPayload> REQUEST_VALOR_ACTIVITIES_TYPE =
            new class_8710.class_9154<>(REQUEST_VALOR_ACTIVITIES_ID);
    public static final class_8710.class_9154<RequestValorActivityProgressPayload> REQUEST_VALOR_ACTIVITY_PROGRESS_TYPE =
            new class_8710.class_9154<>(REQUEST_VALOR_ACTIVITY_PROGRESS_ID);
    public static final class_8710.class_9154<RequestPlayerNamesPayload> REQUEST_PLAYER_NAMES_TYPE =
            new class_8710.class_9154<>(REQUEST_PLAYER_NAMES_ID);

    // ===== STREAM CODECS =====

    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    OpenScreenPayload::dummy, OpenScreenPayload::new);

    // S2C codecs

    public static final class_9139<class_9129, SyncNoClanPayload> SYNC_NO_CLAN_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    SyncNoClanPayload::dummy, SyncNoClanPayload::new);

    /**
     * Fixed layout: UUID as two longs, name, rank type, total valor, bi-weekly valor, online flag.
     * SYNC_CLAN_DATA_CODEC uses this once per member, so any change here also changes that
     * payload's layout.
     */
    public static final class_9139<class_9129, ClanMemberEntry> CLAN_MEMBER_ENTRY_CODEC =
            new class_9139<class_9129, ClanMemberEntry>() {
                // Java evaluates constructor arguments left to right, so reads happen in the same
                // order encode writes; the first readLong becomes the high half of the UUID.
                @Override
                public ClanMemberEntry decode(class_9129 buf) {
                    return new ClanMemberEntry(
                            new UUID(buf.readLong(), buf.readLong()),
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readBoolean()
                    );
                }

                @Override
                public void encode(class_9129 buf, ClanMemberEntry e) {
                    // High bits go first to match the first readLong in decode; e.uuid() must be
                    // non-null.
                    buf.method_52974(e.uuid().getMostSignificantBits());
                    buf.method_52974(e.uuid().getLeastSignificantBits());
                    // name and rankType are both strings read back by position, so swapping these
                    // two writes would silently swap the values on the receiving side.
                    buf.method_10814(e.name());
                    buf.method_10814(e.rankType());
                    // totalValor precedes biWeeklyValor; both are plain ints, so an order mismatch
                    // with decode would compile and exchange the two numbers without error.
                    buf.method_53002(e.totalValor());
                    buf.method_53002(e.biWeeklyValor());
                    buf.method_52964(e.online());
                }
            };

    /**
     * Layout: rank type string, an int count, then that many permission strings. Example: a rank
     * with permissions ["a","b"] encodes as its name, the int 2, then "a" and "b".
     */
    public static final class_9139<class_9129, ClanRankPermissionEntry> CLAN_RANK_PERMISSION_ENTRY_CODEC =
            new class_9139<class_9129, ClanRankPermissionEntry>() {
                @Override
                public ClanRankPermissionEntry decode(class_9129 buf) {
                    String rankType = buf.method_19772();
                    // This count sizes both the list and the loop; it is the value encode wrote
                    // from perms.size().
                    int permCount = buf.readInt();
                    List<String> perms = new ArrayList<>(permCount);
                    for (int i = 0; i < permCount; i++) perms.add(buf.method_19772());
                    return new ClanRankPermissionEntry(rankType, perms);
                }

                @Override
                public void encode(class_9129 buf, ClanRankPermissionEntry e) {
                    buf.method_10814(e.rankType());
                    // A null permissions list is sent as count 0, so the receiver always gets an
                    // empty list, never null.
                    List<String> perms = e.permissions() != null ? e.permissions() : List.of();
                    buf.method_53002(perms.size());
                    for (String p : perms) buf.method_10814(p);
                }
            };

    /**
     * Layout: name, identifier, two valor ints, owner UUID, owner name, banner, length-prefixed
     * member list, length-prefixed rank-permission list, owner flag, player rank type,
     * disqualifiedUntil. The counts tell decode where each list ends.
     */
    public static final class_9139<class_9129, SyncClanDataPayload> SYNC_CLAN_DATA_CODEC =
            new class_9139<class_9129, SyncClanDataPayload>() {
                @Override
                public SyncClanDataPayload decode(class_9129 buf) {
                    String clanName = buf.method_19772();
                    String clanIdentifier = buf.method_19772();
                    int totalValor = buf.readInt();
                    int clanValor = buf.readInt();
                    // The owner UUID follows the two valor ints as two longs, high half first.
                    UUID ownerUuid = new UUID(buf.readLong(), buf.readLong());
                    String ownerName = buf.method_19772();
                    // The banner is read by class_1799.field_49268 at this exact position, between
                    // the owner name and the member count.
                    class_1799 banner = class_1799.field_49268.decode(buf);
                    int memberCount = buf.readInt();
                    List<ClanMemberEntry> members = new ArrayList<>(memberCount);
                    // Each member is decoded with CLAN_MEMBER_ENTRY_CODEC, so the per-member
                    // layout is defined there.
                    for (int i = 0; i < memberCount; i++) members.add(CLAN_MEMBER_ENTRY_CODEC.decode(buf));
                    int rankPermCount = buf.readInt();
                    List<ClanRankPermissionEntry> rankPerms = new ArrayList<>(rankPermCount);
                    for (int i = 0; i < rankPermCount; i++) rankPerms.add(CLAN_RANK_PERMISSION_ENTRY_CODEC.decode(buf));
                    // The trailing three fields come after both lists, so they decode correctly
                    // only if both counts matched the entries actually written.
                    boolean isOwner = buf.readBoolean();
                    String playerRankType = buf.method_19772();
                    long disqualifiedUntil = buf.readLong();
                    // Arguments follow the record component order; totalValor and clanValor are
                    // both ints, so exchanging them would still compile.
                    return new SyncClanDataPayload(clanName, clanIdentifier, totalValor, clanValor,
                            ownerUuid, ownerName, banner, members, rankPerms, isOwner, playerRankType, disqualifiedUntil);
                }

                @Override
                public void encode(class_9129 buf, SyncClanDataPayload p) {
                    buf.method_10814(p.clanName());
                    buf.method_10814(p.clanIdentifier());
                    buf.method_53002(p.totalValor());
                    buf.method_53002(p.clanValor());
                    // ownerUuid must be non-null, since its bits are read directly, unlike the two
                    // lists, which fall back to empty.
                    buf.method_52974(p.ownerUuid().getMostSignificantBits());
                    buf.method_52974(p.ownerUuid().getLeastSignificantBits());
                    buf.method_10814(p.ownerName());
                    // Written at the same position decode reads it, right after the owner name.
                    class_1799.field_49268.encode(buf, p.banner());
                    // Null member or permission lists are sent as count 0 and decoded as empty
                    // lists. For example, members null plus two rank entries writes 0, then 2 and
                    // two entries.
                    List<ClanMemberEntry> members = p.members() != null ? p.members() : List.of();
                    buf.method_53002(members.size());
                    for (ClanMemberEntry m : members) CLAN_MEMBER_ENTRY_CODEC.encode(buf, m);
                    List<ClanRankPermissionEntry> perms = p.rankPermissions() != null ? p.rankPermissions() : List.of();
                    buf.method_53002(perms.size());
                    for (ClanRankPermissionEntry r : perms) CLAN_RANK_PERMISSION_ENTRY_CODEC.encode(buf, r);
                    // These three writes mirror the final three reads in decode, in the same
                    // order.
                    buf.method_52964(p.isOwner());
                    buf.method_10814(p.playerRankType());
                    buf.method_52974(p.disqualifiedUntil());
                }
            };

    /**
     * Layout: rank int, clan name, score int, banner. Used both for top lists and for the optional
     * own-rank entries in SYNC_CHALLENGES_CODEC.
     */
    public static final class_9139<class_9129, ChallengeLeaderboardEntry> CHALLENGE_LB_ENTRY_CODEC =
            new class_9139<class_9129, ChallengeLeaderboardEntry>() {
                @Override
                public ChallengeLeaderboardEntry decode(class_9129 buf) {
                    // Left-to-right argument evaluation makes the read order rank, name, score,
                    // banner, matching encode.
                    return new ChallengeLeaderboardEntry(buf.readInt(), buf.method_19772(), buf.readInt(),
                            class_1799.field_49268.decode(buf));
                }

                @Override
                public void encode(class_9129 buf, ChallengeLeaderboardEntry e) {
                    buf.method_53002(e.rank());
                    buf.method_10814(e.clanName());
                    buf.method_53002(e.score());
                    class_1799.field_49268.encode(buf, e.banner());
                }
            };

    /**
     * Two identical blocks, daily then weekly: three strings, an end time as a long, a
     * length-prefixed entry list, then a presence flag followed by an own entry only when the flag
     * is true.
     */
    public static final class_9139<class_9129, SyncChallengesPayload> SYNC_CHALLENGES_CODEC =
            new class_9139<class_9129, SyncChallengesPayload>() {
                @Override
                public SyncChallengesPayload decode(class_9129 buf) {
                    String dailyTaskName = buf.method_19772();
                    String dailyTaskDescription = buf.method_19772();
                    String dailyTaskIcon = buf.method_19772();
                    long dailyEndEpochMs = buf.readLong();
                    int dailyCount = buf.readInt();
                    List<ChallengeLeaderboardEntry> dailyTop5 = new ArrayList<>(dailyCount);
                    for (int i = 0; i < dailyCount; i++) dailyTop5.add(CHALLENGE_LB_ENTRY_CODEC.decode(buf));
                    // A false flag means no entry bytes follow and ownDaily stays null; encode
                    // with ownDailyRank null writes only that false.
                    ChallengeLeaderboardEntry ownDaily = buf.readBoolean() ? CHALLENGE_LB_ENTRY_CODEC.decode(buf) : null;
                    String weeklyTaskName = buf.method_19772();
                    String weeklyTaskDescription = buf.method_19772();
                    String weeklyTaskIcon = buf.method_19772();
                    long weeklyEndEpochMs = buf.readLong();
                    int weeklyCount = buf.readInt();
                    // The weekly list is read only after the daily optional entry has been
                    // consumed, so a wrong daily flag would misalign every later field.
                    List<ChallengeLeaderboardEntry> weeklyTop5 = new ArrayList<>(weeklyCount);
                    for (int i = 0; i < weeklyCount; i++) weeklyTop5.add(CHALLENGE_LB_ENTRY_CODEC.decode(buf));
                    ChallengeLeaderboardEntry ownWeekly = buf.readBoolean() ? CHALLENGE_LB_ENTRY_CODEC.decode(buf) : null;
                    return new SyncChallengesPayload(dailyTaskName, dailyTaskDescription, dailyTaskIcon,
                            dailyEndEpochMs, dailyTop5, ownDaily,
                            weeklyTaskName, weeklyTaskDescription, weeklyTaskIcon,
                            weeklyEndEpochMs, weeklyTop5, ownWeekly);
                }

                @Override
                public void encode(class_9129 buf, SyncChallengesPayload p) {
                    buf.method_10814(p.dailyTaskName());
                    buf.method_10814(p.dailyTaskDescription());
                    buf.method_10814(p.dailyTaskIcon());
                    buf.method_52974(p.dailyEndEpochMs());
                    // A null daily list is sent as count 0, so the decoded dailyTop5 is an empty
                    // list.
                    List<ChallengeLeaderboardEntry> dTop = p.dailyTop5() != null ? p.dailyTop5() : List.of();
                    buf.method_53002(dTop.size());
                    for (ChallengeLeaderboardEntry e : dTop) CHALLENGE_LB_ENTRY_CODEC.encode(buf, e);
                    // The flag is written even when the entry is absent, so decode knows whether
                    // an entry follows.
                    buf.method_52964(p.ownDailyRank() != null);
                    if (p.ownDailyRank() != null) CHALLENGE_LB_ENTRY_CODEC.encode(buf, p.ownDailyRank());
                    // The weekly block starts immediately after the daily optional entry and uses
                    // the same layout.
                    buf.method_10814(p.weeklyTaskName());
                    buf.method_10814(p.weeklyTaskDescription());
                    buf.method_10814(p.weeklyTaskIcon());
                    buf.method_52974(p.weeklyEndEpochMs());
                    // Null weekly list becomes count 0, the same fallback as the daily list.
                    List<ChallengeLeaderboardEntry> wTop = p.weeklyTop5() != null ? p.weeklyTop5() : List.of();
                    buf.method_53002(wTop.size());
                    for (ChallengeLeaderboardEntry e : wTop) CHALLENGE_LB_ENTRY_CODEC.encode(buf, e);
                    buf.method_52964(p.ownWeeklyRank() != null);
                    if (p.ownWeeklyRank() != null) CHALLENGE_LB_ENTRY_CODEC.encode(buf, p.ownWeeklyRank());
                }
            };

    /**
     * Like CHALLENGE_LB_ENTRY_CODEC, but with valor and member count in place of score: rank,
     * name, valor, memberCount, banner.
     */
    public static final class_9139<class_9129, ClanLeaderboardEntry> CLAN_LB_ENTRY_CODEC =
            new class_9139<class_9129, ClanLeaderboardEntry>() {
                @Override
                public ClanLeaderboardEntry decode(class_9129 buf) {
                    // valor and memberCount are adjacent ints, read in argument order, so they
                    // must be written in that order too.
                    return new ClanLeaderboardEntry(buf.readInt(), buf.method_19772(), buf.readInt(),
                            buf.readInt(), class_1799.field_49268.decode(buf));
                }

                @Override
                public void encode(class_9129 buf, ClanLeaderboardEntry e) {
                    buf.method_53002(e.rank());
                    buf.method_10814(e.clanName());
                    buf.method_53002(e.valor());
                    buf.method_53002(e.memberCount());
                    class_1799.field_49268.encode(buf, e.banner());
                }
            };

    /**
     * Layout: bi-weekly list, its end time, daily list, weekly list, newRealm flag, then three
     * optional own entries, each a flag plus an entry when true.
     */
    public static final class_9139<class_9129, SyncLeaderboardPayload> SYNC_LEADERBOARD_CODEC =
            new class_9139<class_9129, SyncLeaderboardPayload>() {
                @Override
                public SyncLeaderboardPayload decode(class_9129 buf) {
                    int bwCount = buf.readInt();
                    List<ClanLeaderboardEntry> bwTop = new ArrayList<>(bwCount);
                    for (int i = 0; i < bwCount; i++) bwTop.add(CLAN_LB_ENTRY_CODEC.decode(buf));
                    // Only the bi-weekly list has an end time on the wire, and it sits between the
                    // first and second lists rather than at the end.
                    long bwEndEpochMs = buf.readLong();
                    int dcCount = buf.readInt();
                    List<ClanLeaderboardEntry> dcTop = new ArrayList<>(dcCount);
                    for (int i = 0; i < dcCount; i++) dcTop.add(CLAN_LB_ENTRY_CODEC.decode(buf));
                    int wcCount = buf.readInt();
                    List<ClanLeaderboardEntry> wcTop = new ArrayList<>(wcCount);
                    for (int i = 0; i < wcCount; i++) wcTop.add(CLAN_LB_ENTRY_CODEC.decode(buf));
                    boolean newRealm = buf.readBoolean();
                    // Flags follow newRealm in bi-weekly, daily, weekly order. Example: own ranks
                    // (entry, null, entry) encode as true plus entry, false, true plus entry, and
                    // decode back to (entry, null, entry).
                    ClanLeaderboardEntry ownBw = buf.readBoolean() ? CLAN_LB_ENTRY_CODEC.decode(buf) : null;
                    ClanLeaderboardEntry ownDc = buf.readBoolean() ? CLAN_LB_ENTRY_CODEC.decode(buf) : null;
                    ClanLeaderboardEntry ownWc = buf.readBoolean() ? CLAN_LB_ENTRY_CODEC.decode(buf) : null;
                    // Decoded lists are always non-null ArrayLists; only the three own entries can
                    // be null.
                    return new SyncLeaderboardPayload(bwTop, bwEndEpochMs, dcTop, wcTop, newRealm, ownBw, ownDc, ownWc);
                }

                @Override
                public void encode(class_9129 buf, SyncLeaderboardPayload p) {
                    // Each null list is replaced by an empty one before its count is written,
                    // giving count 0.
                    List<ClanLeaderboardEntry> bw = p.biWeeklyTop20() != null ? p.biWeeklyTop20() : List.of();
                    buf.method_53002(bw.size());
                    for (ClanLeaderboardEntry e : bw) CLAN_LB_ENTRY_CODEC.encode(buf, e);
                    // Written between the bi-weekly and daily lists to match the read in decode.
                    buf.method_52974(p.biWeeklyEndEpochMs());
                    List<ClanLeaderboardEntry> dc = p.dailyChallengeTop20() != null ? p.dailyChallengeTop20() : List.of();
                    buf.method_53002(dc.size());
                    for (ClanLeaderboardEntry e : dc) CLAN_LB_ENTRY_CODEC.encode(buf, e);
                    List<ClanLeaderboardEntry> wc = p.weeklyChallengeTop20() != null ? p.weeklyChallengeTop20() : List.of();
                    buf.method_53002(wc.size());
                    for (ClanLeaderboardEntry e : wc) CLAN_LB_ENTRY_CODEC.encode(buf, e);
                    // newRealm must be written before the own-rank flags, which decode reads right
                    // after it.
                    buf.method_52964(p.newRealm());
                    buf.method_52964(p.ownBiWeeklyRank() != null);
                    if (p.ownBiWeeklyRank() != null) CLAN_LB_ENTRY_CODEC.encode(buf, p.ownBiWeeklyRank());
                    buf.method_52964(p.ownDailyChallengeRank() != null);
                    if (p.ownDailyChallengeRank() != null) CLAN_LB_ENTRY_CODEC.encode(buf, p.ownDailyChallengeRank());
                    buf.method_52964(p.ownWeeklyChallengeRank() != null);
                    if (p.ownWeeklyChallengeRank() != null) CLAN_LB_ENTRY_CODEC.encode(buf, p.ownWeeklyChallengeRank());
                }
            };

    /**
     * Composite of five fields, each paired with its accessor: three String fields through
     * class_9135.field_48554 and two int fields through class_9135.field_49675.
     * ValorActivityEntry::new rebuilds the record from the decoded values in component order.
     */
    public static final class_9139<class_9129, ValorActivityEntry> VALOR_ACTIVITY_ENTRY_CODEC =
            class_9139.method_56906(
                    class_9135.field_48554, ValorActivityEntry::name,
                    class_9135.field_48554, ValorActivityEntry::description,
                    class_9135.field_48554, ValorActivityEntry::iconItemId,
                    class_9135.field_49675, ValorActivityEntry::valorReward,
                    class_9135.field_49675, ValorActivityEntry::taskRequirement,
                    ValorActivityEntry::new);

    /**
     * Must stay declared below VALOR_ACTIVITY_ENTRY_CODEC, because this initializer calls
     * method_56433 on that field during class initialisation. method_56433 with
     * class_9135.method_56363 gives the List codec that the activities accessor requires.
     */
    public static final class_9139<class_9129, SyncValorActivitiesPayload> SYNC_VALOR_ACTIVITIES_CODEC =
            class_9139.method_56434(
                    VALOR_ACTIVITY_ENTRY_CODEC.method_56433(class_9135.method_56363()),
                    SyncValorActivitiesPayload::activities,
                    SyncValorActivitiesPayload::new);

    /**
     * Two-field composite: the name string, then the current progress int.
     */
    public static final class_9139<class_9129, ValorActivityProgressEntry> VALOR_ACTIVITY_PROGRESS_ENTRY_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, ValorActivityProgressEntry::name,
                    class_9135.field_49675, ValorActivityProgressEntry::currentProgress,
                    ValorActivityProgressEntry::new);

    /**
     * Same pattern as SYNC_VALOR_ACTIVITIES_CODEC and the same ordering rule: the entry codec
     * above must be initialised first.
     */
    public static final class_9139<class_9129, SyncValorActivityProgressPayload> SYNC_VALOR_ACTIVITY_PROGRESS_CODEC =
            class_9139.method_56434(
                    VALOR_ACTIVITY_PROGRESS_ENTRY_CODEC.method_56433(class_9135.method_56363()),
                    SyncValorActivityProgressPayload::progress,
                    SyncValorActivityProgressPayload::new);

    /**
     * The boolean success is paired with class_9135.field_48547, then the message string with
     * field_48554.
     */
    public static final class_9139<class_9129, ActionResultPayload> ACTION_RESULT_CODEC =
            class_9139.method_56435(
                    class_9135.field_48547, ActionResultPayload::success,
                    class_9135.field_48554, ActionResultPayload::message,
                    ActionResultPayload::new);

    /**
     * Hand-written count-prefixed string list; a null names list encodes as 0 and decodes as an
     * empty list.
     */
    public static final class_9139<class_9129, SyncPlayerNamesPayload> SYNC_PLAYER_NAMES_CODEC =
            new class_9139<class_9129, SyncPlayerNamesPayload>() {
                @Override
                public SyncPlayerNamesPayload decode(class_9129 buf) {
                    // The int count written by encode decides how many strings are read back.
                    int count = buf.readInt();
                    List<String> names = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) names.add(buf.method_19772());
                    return new SyncPlayerNamesPayload(names);
                }

                @Override
                public void encode(class_9129 buf, SyncPlayerNamesPayload p) {
                    List<String> names = p.names() != null ? p.names() : List.of();
                    buf.method_53002(names.size());
                    for (String n : names) buf.method_10814(n);
                }
            };

    // C2S codecs

    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestSyncPayload::dummy, RequestSyncPayload::new);

    /**
     * A single-string layout built from the name accessor; invite and rename follow the same
     * pattern.
     */
    public static final class_9139<class_9129, RequestCreateClanPayload> REQUEST_CREATE_CLAN_CODEC =
            class_9139.method_56434(class_9135.field_48554,
                    RequestCreateClanPayload::name, RequestCreateClanPayload::new);

    public static final class_9139<class_9129, RequestInviteMemberPayload> REQUEST_INVITE_MEMBER_CODEC =
            class_9139.method_56434(class_9135.field_48554,
                    RequestInviteMemberPayload::playerName, RequestInviteMemberPayload::new);

    /**
     * Hand-written because the UUID travels as two longs, high half first, and decode rebuilds it
     * from two readLong calls in that order.
     */
    public static final class_9139<class_9129, RequestKickMemberPayload> REQUEST_KICK_MEMBER_CODEC =
            new class_9139<class_9129, RequestKickMemberPayload>() {
                @Override
                public RequestKickMemberPayload decode(class_9129 buf) {
                    return new RequestKickMemberPayload(new UUID(buf.readLong(), buf.readLong()));
                }

                @Override
                public void encode(class_9129 buf, RequestKickMemberPayload p) {
                    // memberUuid must be non-null, because its bits are read directly.
                    buf.method_52974(p.memberUuid().getMostSignificantBits());
                    buf.method_52974(p.memberUuid().getLeastSignificantBits());
                }
            };

    /**
     * UUID first, then the rank string; decode reads them in that order through left-to-right
     * argument evaluation.
     */
    public static final class_9139<class_9129, RequestPromoteMemberPayload> REQUEST_PROMOTE_MEMBER_CODEC =
            new class_9139<class_9129, RequestPromoteMemberPayload>() {
                @Override
                public RequestPromoteMemberPayload decode(class_9129 buf) {
                    return new RequestPromoteMemberPayload(
                            new UUID(buf.readLong(), buf.readLong()),
                            buf.method_19772()
                    );
                }

                @Override
                public void encode(class_9129 buf, RequestPromoteMemberPayload p) {
                    buf.method_52974(p.memberUuid().getMostSignificantBits());
                    buf.method_52974(p.memberUuid().getLeastSignificantBits());
                    buf.method_10814(p.newRankType());
                }
            };

    public static final class_9139<class_9129, RequestRenameClanPayload> REQUEST_RENAME_CLAN_CODEC =
            class_9139.method_56434(class_9135.field_48554,
                    RequestRenameClanPayload::newName, RequestRenameClanPayload::new);

    /**
     * Placeholder-only codec: writes the int dummy, which is 0 whenever the payload comes from the
     * no-arg constructor.
     */
    public static final class_9139<class_9129, RequestSetBannerPayload> REQUEST_SET_BANNER_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestSetBannerPayload::dummy, RequestSetBannerPayload::new);

    /**
     * rankType is written before permission, matching the order of the record components and
     * constructor.
     */
    public static final class_9139<class_9129, RequestTogglePermissionPayload> REQUEST_TOGGLE_PERMISSION_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, RequestTogglePermissionPayload::rankType,
                    class_9135.field_48554, RequestTogglePermissionPayload::permission,
                    RequestTogglePermissionPayload::new);

    /**
     * Same placeholder-int layout as the other no-argument requests.
     */
    public static final class_9139<class_9129, RequestLeaveClanPayload> REQUEST_LEAVE_CLAN_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestLeaveClanPayload::dummy, RequestLeaveClanPayload::new);

    public static final class_9139<class_9129, RequestChallengesPayload> REQUEST_CHALLENGES_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestChallengesPayload::dummy, RequestChallengesPayload::new);

    public static final class_9139<class_9129, RequestLeaderboardPayload> REQUEST_LEADERBOARD_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestLeaderboardPayload::dummy, RequestLeaderboardPayload::new);

    public static final class_9139<class_9129, RequestValorActivitiesPayload> REQUEST_VALOR_ACTIVITIES_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestValorActivitiesPayload::dummy, RequestValorActivitiesPayload::new);

    public static final class_9139<class_9129, RequestValorActivityProgressPayload> REQUEST_VALOR_ACTIVITY_PROGRESS_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestValorActivityProgressPayload::dummy, RequestValorActivityProgressPayload::new);

    /**
     * Placeholder-int codec; the request has no other content.
     */
    public static final class_9139<class_9129, RequestPlayerNamesPayload> REQUEST_PLAYER_NAMES_CODEC =
            class_9139.method_56434(class_9135.field_49675,
                    RequestPlayerNamesPayload::dummy, RequestPlayerNamesPayload::new);

    // ===========================================================================
    // S2C PAYLOAD RECORDS
    // ===========================================================================

    public record OpenScreenPayload(int dummy) implements class_8710 {
        /**
         * The no-arg constructor fills dummy with 0, so senders supply nothing, but the int is
         * still written by OPEN_SCREEN_CODEC.
         */
        public OpenScreenPayload() { this(0); }
        /**
         * method_56479 links this record to its channel; returning a different record's key would
         * pair it with the wrong codec.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_SCREEN_TYPE; }
    }

    public record SyncNoClanPayload(int dummy) implements class_8710 {
        /**
         * Same placeholder pattern as OpenScreenPayload; only the returned type key differs.
         */
        public SyncNoClanPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_NO_CLAN_TYPE; }
    }

    /**
     * Component order here is the constructor order used by SYNC_CLAN_DATA_CODEC's decode, so
     * reordering components means updating that call.
     */
    public record SyncClanDataPayload(
            String clanName, String clanIdentifier, int totalValor, int clanValor,
            UUID ownerUuid, String ownerName, class_1799 banner,
            List<ClanMemberEntry> members, List<ClanRankPermissionEntry> rankPermissions,
            boolean isOwner, String playerRankType, long disqualifiedUntil
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_CLAN_DATA_TYPE; }
    }

    /**
     * Not a payload on its own; it travels only inside SyncClanDataPayload through
     * CLAN_MEMBER_ENTRY_CODEC.
     */
    public record ClanMemberEntry(UUID uuid, String name, String rankType, int totalValor, int biWeeklyValor, boolean online) {}

    /**
     * permissions may be null when sending; the codec sends it as an empty list.
     */
    public record ClanRankPermissionEntry(String rankType, List<String> permissions) {}

    /**
     * ownDailyRank and ownWeeklyRank may be null; the codec writes a presence flag ahead of each.
     */
    public record SyncChallengesPayload(
            String dailyTaskName, String dailyTaskDescription, String dailyTaskIcon,
            long dailyEndEpochMs, List<ChallengeLeaderboardEntry> dailyTop5,
            ChallengeLeaderboardEntry ownDailyRank,
            String weeklyTaskName, String weeklyTaskDescription, String weeklyTaskIcon,
            long weeklyEndEpochMs, List<ChallengeLeaderboardEntry> weeklyTop5,
            ChallengeLeaderboardEntry ownWeeklyRank
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_CHALLENGES_TYPE; }
    }

    /**
     * The banner is encoded last in each entry, after rank, clan name and score.
     */
    public record ChallengeLeaderboardEntry(int rank, String clanName, int score, class_1799 banner) {}

    /**
     * Lists may be null on the sending side; after decoding they are always non-null, though the
     * three own-rank entries can be null.
     */
    public record SyncLeaderboardPayload(
            List<ClanLeaderboardEntry> biWeeklyTop20, long biWeeklyEndEpochMs,
            List<ClanLeaderboardEntry> dailyChallengeTop20,
            List<ClanLeaderboardEntry> weeklyChallengeTop20, boolean newRealm,
            ClanLeaderboardEntry ownBiWeeklyRank, ClanLeaderboardEntry ownDailyChallengeRank,
            ClanLeaderboardEntry ownWeeklyChallengeRank
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_LEADERBOARD_TYPE; }
    }

    /**
     * Shared by all three leaderboard lists and by the optional own-rank entries.
     */
    public record ClanLeaderboardEntry(int rank, String clanName, int valor, int memberCount, class_1799 banner) {}

    /**
     * activities is encoded with the List form of VALOR_ACTIVITY_ENTRY_CODEC.
     */
    public record SyncValorActivitiesPayload(List<ValorActivityEntry> activities) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_VALOR_ACTIVITIES_TYPE; }
    }

    public record ValorActivityEntry(String name, String description, String iconItemId, int valorReward, int taskRequirement) {}

    /**
     * progress is encoded with the List form of VALOR_ACTIVITY_PROGRESS_ENTRY_CODEC.
     */
    public record SyncValorActivityProgressPayload(List<ValorActivityProgressEntry> progress) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_VALOR_ACTIVITY_PROGRESS_TYPE; }
    }

    public record ValorActivityProgressEntry(String name, int currentProgress) {}

    /**
     * Returned by the server as a flag plus a message, with no link to the request it answers.
     */
    public record ActionResultPayload(boolean success, String message) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ACTION_RESULT_TYPE; }
    }

    /**
     * names may be null when sending; the receiver then gets an empty list.
     */
    public record SyncPlayerNamesPayload(List<String> names) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_PLAYER_NAMES_TYPE; }
    }

    // C2S payload records

    public record RequestSyncPayload(int dummy) implements class_8710 {
        /**
         * The no-arg constructor used by requestDataSync sets dummy to 0.
         */
        public RequestSyncPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SYNC_TYPE; }
    }

    /**
     * name is the single string field read and written by REQUEST_CREATE_CLAN_CODEC.
     */
    public record RequestCreateClanPayload(String name) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_CREATE_CLAN_TYPE; }
    }

    public record RequestInviteMemberPayload(String playerName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_INVITE_MEMBER_TYPE; }
    }

    /**
     * memberUuid is the only field, encoded as two longs.
     */
    public record RequestKickMemberPayload(UUID memberUuid) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_KICK_MEMBER_TYPE; }
    }

    /**
     * Component order matches both the hand-written codec and the sender's argument order.
     */
    public record RequestPromoteMemberPayload(UUID memberUuid, String newRankType) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_PROMOTE_MEMBER_TYPE; }
    }

    public record RequestRenameClanPayload(String newName) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_RENAME_CLAN_TYPE; }
    }

    /**
     * Placeholder-only request; dummy is 0 through the no-arg constructor.
     */
    public record RequestSetBannerPayload(int dummy) implements class_8710 {
        public RequestSetBannerPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SET_BANNER_TYPE; }
    }

    /**
     * Both components are strings, written in component order.
     */
    public record RequestTogglePermissionPayload(String rankType, String permission) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_TOGGLE_PERMISSION_TYPE; }
    }

    /**
     * Placeholder-only request, built by requestLeaveClan through the no-arg constructor.
     */
    public record RequestLeaveClanPayload(int dummy) implements class_8710 {
        public RequestLeaveClanPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_LEAVE_CLAN_TYPE; }
    }

    public record RequestChallengesPayload(int dummy) implements class_8710 {
        public RequestChallengesPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_CHALLENGES_TYPE; }
    }

    public record RequestLeaderboardPayload(int dummy) implements class_8710 {
        public RequestLeaderboardPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_LEADERBOARD_TYPE; }
    }

    public record RequestValorActivitiesPayload(int dummy) implements class_8710 {
        public RequestValorActivitiesPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_VALOR_ACTIVITIES_TYPE; }
    }

    public record RequestValorActivityProgressPayload(int dummy) implements class_8710 {
        public RequestValorActivityProgressPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_VALOR_ACTIVITY_PROGRESS_TYPE; }
    }

    /**
     * Placeholder-only request, answered on SYNC_PLAYER_NAMES_ID.
     */
    public record RequestPlayerNamesPayload(int dummy) implements class_8710 {
        public RequestPlayerNamesPayload() { this(0); }
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_PLAYER_NAMES_TYPE; }
    }
}
