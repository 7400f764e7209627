/*
 * Defines the wire format for the personal raid feature: one class_2960 identifier and one
 * class_9154 type per packet, the records each packet carries, and the class_9139 codecs that
 * write and read those records. Each payload record's method_56479 returns its own type constant,
 * which ties a record to its identifier. Each codec's decode must read fields in exactly the order
 * its encode writes them. The static senders build a payload and hand it to
 * PersonalRaidNetworkHelper, using sendToServer for requests from the client and sendToPlayer for
 * server pushes.
 */
package com.qualevel.common.fabric.personalraid.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Network packets for the personal raid system.
 */
public class PersonalRaidNetwork {

    /**
     * Every identifier below is built from this namespace, so changing it renames every packet at
     * once, and both ends must run the same value to match packets.
     */
    private static final String NAMESPACE = "atlas_personal_raid";

    // ---- Identifiers ----
    public static final class_2960 OPEN_PORTAL_SCREEN_ID = class_2960.method_60655(NAMESPACE, "open_portal_screen");
    /**
     * The identifiers from OPEN_PORTAL_SCREEN_ID to SYNC_RAID_HUD_ID belong to the payloads sent
     * through sendToPlayer; the group below the Client → Server marker belongs to payloads sent
     * through sendToServer.
     */
    public static final class_2960 SYNC_PORTAL_ID = class_2960.method_60655(NAMESPACE, "sync_portal");
    public static final class_2960 OPEN_PARTY_SCREEN_ID = class_2960.method_60655(NAMESPACE, "open_party_screen");
    public static final class_2960 SYNC_PARTY_ID = class_2960.method_60655(NAMESPACE, "sync_party");
    public static final class_2960 CLOSE_SCREEN_ID = class_2960.method_60655(NAMESPACE, "close_screen");
    public static final class_2960 SYNC_RAID_HUD_ID = class_2960.method_60655(NAMESPACE, "sync_raid_hud");
    // Client → Server
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655(NAMESPACE, "request_sync");
    /**
     * The only request identifiers whose payloads carry real data are SELECT_TIER_ID (an int),
     * INVITE_PLAYER_ID (a name) and KICK_MEMBER_ID (a UUID); the rest carry a placeholder int.
     */
    public static final class_2960 SELECT_TIER_ID = class_2960.method_60655(NAMESPACE, "select_tier");
    public static final class_2960 UPGRADE_PORTAL_ID = class_2960.method_60655(NAMESPACE, "upgrade_portal");
    public static final class_2960 USE_TIER_SIX_ITEM_ID = class_2960.method_60655(NAMESPACE, "use_tier_six_item");
    public static final class_2960 OPEN_PARTY_ID = class_2960.method_60655(NAMESPACE, "open_party");
    public static final class_2960 INVITE_PLAYER_ID = class_2960.method_60655(NAMESPACE, "invite_player");
    public static final class_2960 KICK_MEMBER_ID = class_2960.method_60655(NAMESPACE, "kick_member");
    public static final class_2960 TOGGLE_READY_ID = class_2960.method_60655(NAMESPACE, "toggle_ready");
    public static final class_2960 READY_CHECK_ID = class_2960.method_60655(NAMESPACE, "ready_check");
    public static final class_2960 START_RAID_ID = class_2960.method_60655(NAMESPACE, "start_raid");
    public static final class_2960 LEAVE_PARTY_ID = class_2960.method_60655(NAMESPACE, "leave_party");

    // ---- Types ----
    public static final class_8710.class_9154<OpenPortalScreenPayload> OPEN_PORTAL_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_PORTAL_SCREEN_ID);
    /**
     * Each type wraps exactly one identifier and is returned by exactly one payload's
     * method_56479. A new packet needs a matching identifier, type, record and codec kept one to
     * one.
     */
    public static final class_8710.class_9154<SyncPortalPayload> SYNC_PORTAL_TYPE =
            new class_8710.class_9154<>(SYNC_PORTAL_ID);
    public static final class_8710.class_9154<OpenPartyScreenPayload> OPEN_PARTY_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_PARTY_SCREEN_ID);
    public static final class_8710.class_9154<SyncPartyPayload> SYNC_PARTY_TYPE =
            new class_8710.class_9154<>(SYNC_PARTY_ID);
    public static final class_8710.class_9154<CloseScreenPayload> CLOSE_SCREEN_TYPE =
            new class_8710.class_9154<>(CLOSE_SCREEN_ID);
    public static final class_8710.class_9154<SyncRaidHudPayload> SYNC_RAID_HUD_TYPE =
            new class_8710.class_9154<>(SYNC_RAID_HUD_ID);
    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE =
            new class_8710.class_9154<>(REQUEST_SYNC_ID);
    public static final class_8710.class_9154<SelectTierPayload> SELECT_TIER_TYPE =
            new class_8710.class_9154<>(SELECT_TIER_ID);
    public static final class_8710.class_9154<UpgradePortalPayload> UPGRADE_PORTAL_TYPE =
            new class_8710.class_9154<>(UPGRADE_PORTAL_ID);
    public static final class_8710.class_9154<UseTierSixItemPayload> USE_TIER_SIX_ITEM_TYPE =
            new class_8710.class_9154<>(USE_TIER_SIX_ITEM_ID);
    public static final class_8710.class_9154<OpenPartyPayload> OPEN_PARTY_TYPE =
            new class_8710.class_9154<>(OPEN_PARTY_ID);
    public static final class_8710.class_9154<InvitePlayerPayload> INVITE_PLAYER_TYPE =
            new class_8710.class_9154<>(INVITE_PLAYER_ID);
    public static final class_8710.class_9154<KickMemberPayload> KICK_MEMBER_TYPE =
            new class_8710.class_9154<>(KICK_MEMBER_ID);
    public static final class_8710.class_9154<ToggleReadyPayload> TOGGLE_READY_TYPE =
            new class_8710.class_9154<>(TOGGLE_READY_ID);
    public static final class_8710.class_9154<ReadyCheckPayload> READY_CHECK_TYPE =
            new class_8710.class_9154<>(READY_CHECK_ID);
    public static final class_8710.class_9154<StartRaidPayload> START_RAID_TYPE =
            new class_8710.class_9154<>(START_RAID_ID);
    public static final class_8710.class_9154<LeavePartyPayload> LEAVE_PARTY_TYPE =
            new class_8710.class_9154<>(LEAVE_PARTY_ID);

    // ---- State Records ----

    public record PortalState(
            boolean hasPortal,
            int naturalTier,
            int currentTier,
            int selectedTier,
            long expiresInSeconds,
            int essence,
            List<Integer> completions,
            List<Boolean> unlocked,
            int nextUpgradeCost,
            boolean hasTierSixItem,
            boolean inParty,
            boolean isLeader,
            int partySize,
            boolean onArenaServer,
            List<String> tierBossSpecies // boss species per tier
    ) {}

    /**
     * Round-tripped through PARTY_MEMBER_CODEC, a null leadPokemonSpecies arrives as an empty
     * string, so a receiver gets a non-null species for every member.
     */
    public record PartyMemberEntry(
            UUID uuid,
            String name,
            boolean leader,
            boolean ready,
            String leadPokemonSpecies,
            int leadPokemonLevel,
            boolean leadPokemonShiny
    ) {}

    /**
     * Members arrive in the order they were written. A null bossSpecies arrives as an empty string
     * after PARTY_STATE_CODEC.
     */
    public record PartyState(
            int tier,
            String bossSpecies,
            boolean bossShiny,
            int killsRequired,
            List<PartyMemberEntry> members
    ) {}

    // ---- Payloads ----

    public record OpenPortalScreenPayload(PortalState state) implements class_8710 {
        /**
         * Returns OPEN_PORTAL_SCREEN_TYPE. SyncPortalPayload below carries the same PortalState
         * through the same PORTAL_STATE_CODEC.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_PORTAL_SCREEN_TYPE; }
    }

    /**
     * Same body as OpenPortalScreenPayload; only the returned type differs, so a receiver can tell
     * an opening from a refresh of identical data.
     */
    public record SyncPortalPayload(PortalState state) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_PORTAL_TYPE; }
    }

    /**
     * OpenPartyScreenPayload and SyncPartyPayload also share PartyState and PARTY_STATE_CODEC and
     * differ only in their type constant.
     */
    public record OpenPartyScreenPayload(PartyState state) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_PARTY_SCREEN_TYPE; }
    }

    public record SyncPartyPayload(PartyState state) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_PARTY_TYPE; }
    }

    /**
     * The dummy int gives the record one component, which CLOSE_SCREEN_CODEC reads back through
     * method_56434. The no-argument constructor below fills it with 0.
     */
    public record CloseScreenPayload(int dummy) implements class_8710 {
        public CloseScreenPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return CLOSE_SCREEN_TYPE; }
    }

    /**
     * SYNC_RAID_HUD_CODEC sends a null bossSpecies or title as an empty string, so both arrive
     * non-null. health and maxHealth travel unchanged, with no relation between them enforced
     * here.
     */
    public record SyncRaidHudPayload(
            String bossSpecies,
            boolean shiny,
            String title,
            int health,
            int maxHealth,
            boolean visible
    ) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_RAID_HUD_TYPE; }
    }

    // ---- Client → Server Payloads ----

    public record RequestSyncPayload(int dummy) implements class_8710 {
        /**
         * Like every placeholder payload in this group, it is built with 0, so all of them share
         * the same bytes on the wire and differ only by type.
         */
        public RequestSyncPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SYNC_TYPE; }
    }

    /**
     * The tier is sent exactly as passed to selectTier; this class applies no bounds.
     */
    public record SelectTierPayload(int tier) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SELECT_TIER_TYPE; }
    }

    public record UpgradePortalPayload(int dummy) implements class_8710 {
        public UpgradePortalPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return UPGRADE_PORTAL_TYPE; }
    }

    public record UseTierSixItemPayload(int dummy) implements class_8710 {
        public UseTierSixItemPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return USE_TIER_SIX_ITEM_TYPE; }
    }

    public record OpenPartyPayload(int dummy) implements class_8710 {
        public OpenPartyPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_PARTY_TYPE; }
    }

    /**
     * Names the invitee by a string rather than a UUID. INVITE_PLAYER_CODEC writes it with
     * class_9135.field_48554.
     */
    public record InvitePlayerPayload(String playerName) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return INVITE_PLAYER_TYPE; }
    }

    /**
     * Names the member by UUID, written and read by the hand-built KICK_MEMBER_CODEC.
     */
    public record KickMemberPayload(UUID member) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return KICK_MEMBER_TYPE; }
    }

    public record ToggleReadyPayload(int dummy) implements class_8710 {
        public ToggleReadyPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TOGGLE_READY_TYPE; }
    }

    public record ReadyCheckPayload(int dummy) implements class_8710 {
        public ReadyCheckPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return READY_CHECK_TYPE; }
    }

    public record StartRaidPayload(int dummy) implements class_8710 {
        public StartRaidPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return START_RAID_TYPE; }
    }

    public record LeavePartyPayload(int dummy) implements class_8710 {
        public LeavePartyPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return LEAVE_PARTY_TYPE; }
    }

    // ---- Codecs ----

    public static final class_9139<class_9129, PortalState> PORTAL_STATE_CODEC =
            new class_9139<>() {
                @Override
                public PortalState decode(class_9129 buf) {
                    // Reads follow the order encode writes. A field added, removed or reordered on
                    // one side only shifts every later read, and the resulting state is garbled or
                    // the read fails.
                    boolean hasPortal = buf.readBoolean();
                    int naturalTier = buf.readInt();
                    int currentTier = buf.readInt();
                    int selectedTier = buf.readInt();
                    long expiresInSeconds = buf.readLong();
                    int essence = buf.readInt();
                    // Each list is sent as a count followed by that many elements, so [2, 0, 5]
                    // arrives as 3, then 2, 0, 5. A count of zero gives an empty list. A negative
                    // count makes the ArrayList constructor throw IllegalArgumentException and
                    // fails the decode.
                    int completionCount = buf.readInt();
                    List<Integer> completions = new ArrayList<>(completionCount);
                    for (int i = 0; i < completionCount; i++) {
                        completions.add(buf.readInt());
                    }
                    // This count is read on its own, so completions and unlocked may differ in
                    // length. Nothing here ties either length to a tier number.
                    int unlockedCount = buf.readInt();
                    List<Boolean> unlocked = new ArrayList<>(unlockedCount);
                    for (int i = 0; i < unlockedCount; i++) {
                        unlocked.add(buf.readBoolean());
                    }
                    int nextUpgradeCost = buf.readInt();
                    boolean hasTierSixItem = buf.readBoolean();
                    boolean inParty = buf.readBoolean();
                    boolean isLeader = buf.readBoolean();
                    int partySize = buf.readInt();
                    boolean onArenaServer = buf.readBoolean();
                    // Each tier's species is read as a string. An entry that was null when sent
                    // arrives as an empty string.
                    int speciesCount = buf.readInt();
                    List<String> tierBossSpecies = new ArrayList<>(speciesCount);
                    for (int i = 0; i < speciesCount; i++) {
                        tierBossSpecies.add(buf.method_19772());
                    }
                    return new PortalState(hasPortal, naturalTier, currentTier, selectedTier,
                            expiresInSeconds, essence, completions, unlocked,
                            nextUpgradeCost, hasTierSixItem, inParty, isLeader, partySize,
                            onArenaServer, tierBossSpecies);
                }

                // Each write is paired with the read in decode at the same position;
                // expiresInSeconds is the only long, matching readLong there.
                @Override
                public void encode(class_9129 buf, PortalState s) {
                    buf.method_52964(s.hasPortal());
                    buf.method_53002(s.naturalTier());
                    buf.method_53002(s.currentTier());
                    buf.method_53002(s.selectedTier());
                    buf.method_52974(s.expiresInSeconds());
                    buf.method_53002(s.essence());
                    // Writes the size first so decode knows how many ints follow. Elements are
                    // unboxed in the loop, so every entry must be non-null.
                    buf.method_53002(s.completions().size());
                    for (int v : s.completions()) buf.method_53002(v);
                    buf.method_53002(s.unlocked().size());
                    // Booleans are unboxed the same way, so a null entry in unlocked cannot be
                    // encoded.
                    for (boolean v : s.unlocked()) buf.method_52964(v);
                    buf.method_53002(s.nextUpgradeCost());
                    buf.method_52964(s.hasTierSixItem());
                    buf.method_52964(s.inParty());
                    buf.method_52964(s.isLeader());
                    buf.method_53002(s.partySize());
                    buf.method_52964(s.onArenaServer());
                    buf.method_53002(s.tierBossSpecies().size());
                    // A null species is replaced by an empty string here, so the round trip turns
                    // null into "" and never restores it.
                    for (String sp : s.tierBossSpecies()) buf.method_10814(sp != null ? sp : "");
                }
            };

    public static final class_9139<class_9129, PartyMemberEntry> PARTY_MEMBER_CODEC =
            new class_9139<>() {
                @Override
                public PartyMemberEntry decode(class_9129 buf) {
                    // Java evaluates constructor arguments left to right, so these reads happen in
                    // component order: uuid, name, leader, ready, species, level, shiny. That
                    // order matches encode.
                    return new PartyMemberEntry(
                            buf.method_10790(),
                            buf.method_19772(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.method_19772(),
                            buf.readInt(),
                            buf.readBoolean()
                    );
                }

                @Override
                public void encode(class_9129 buf, PartyMemberEntry e) {
                    // Only leadPokemonSpecies is replaced with an empty string when null; name is
                    // written as given.
                    buf.method_10797(e.uuid());
                    buf.method_10814(e.name());
                    buf.method_52964(e.leader());
                    buf.method_52964(e.ready());
                    buf.method_10814(e.leadPokemonSpecies() != null ? e.leadPokemonSpecies() : "");
                    buf.method_53002(e.leadPokemonLevel());
                    buf.method_52964(e.leadPokemonShiny());
                }
            };

    public static final class_9139<class_9129, PartyState> PARTY_STATE_CODEC =
            new class_9139<>() {
                @Override
                public PartyState decode(class_9129 buf) {
                    int tier = buf.readInt();
                    String bossSpecies = buf.method_19772();
                    boolean bossShiny = buf.readBoolean();
                    int killsRequired = buf.readInt();
                    // The member count precedes the entries written by encode, and each entry is
                    // then decoded by PARTY_MEMBER_CODEC in sequence.
                    int memberCount = buf.readInt();
                    List<PartyMemberEntry> members = new ArrayList<>(memberCount);
                    for (int i = 0; i < memberCount; i++) {
                        // Member decoding goes through PARTY_MEMBER_CODEC, so a change to its
                        // field order changes this format too.
                        members.add(PARTY_MEMBER_CODEC.decode(buf));
                    }
                    return new PartyState(tier, bossSpecies, bossShiny, killsRequired, members);
                }

                @Override
                public void encode(class_9129 buf, PartyState s) {
                    buf.method_53002(s.tier());
                    buf.method_10814(s.bossSpecies() != null ? s.bossSpecies() : "");
                    buf.method_52964(s.bossShiny());
                    buf.method_53002(s.killsRequired());
                    // The size is written before the members so decode can size its loop; a party
                    // with zero members writes only the 0.
                    buf.method_53002(s.members().size());
                    for (PartyMemberEntry m : s.members()) {
                        PARTY_MEMBER_CODEC.encode(buf, m);
                    }
                }
            };

    /**
     * Built with class_9139.method_56434 from PORTAL_STATE_CODEC, the state accessor and the
     * record constructor, so the packet body is the PortalState encoding alone.
     */
    public static final class_9139<class_9129, OpenPortalScreenPayload> OPEN_PORTAL_SCREEN_CODEC =
            class_9139.method_56434(PORTAL_STATE_CODEC, OpenPortalScreenPayload::state, OpenPortalScreenPayload::new);

    public static final class_9139<class_9129, SyncPortalPayload> SYNC_PORTAL_CODEC =
            class_9139.method_56434(PORTAL_STATE_CODEC, SyncPortalPayload::state, SyncPortalPayload::new);

    public static final class_9139<class_9129, OpenPartyScreenPayload> OPEN_PARTY_SCREEN_CODEC =
            class_9139.method_56434(PARTY_STATE_CODEC, OpenPartyScreenPayload::state, OpenPartyScreenPayload::new);

    public static final class_9139<class_9129, SyncPartyPayload> SYNC_PARTY_CODEC =
            class_9139.method_56434(PARTY_STATE_CODEC, SyncPartyPayload::state, SyncPartyPayload::new);

    /**
     * The placeholder int goes through class_9135.field_49675; the same composition is used by
     * every request payload below that carries only a dummy.
     */
    public static final class_9139<class_9129, CloseScreenPayload> CLOSE_SCREEN_CODEC =
            class_9139.method_56434(class_9135.field_49675, CloseScreenPayload::dummy, CloseScreenPayload::new);

    public static final class_9139<class_9129, SyncRaidHudPayload> SYNC_RAID_HUD_CODEC =
            new class_9139<>() {
                @Override
                public SyncRaidHudPayload decode(class_9129 buf) {
                    // Arguments are evaluated left to right, giving the read order species, shiny,
                    // title, health, maxHealth, visible, which mirrors encode.
                    return new SyncRaidHudPayload(
                            buf.method_19772(), buf.readBoolean(), buf.method_19772(),
                            buf.readInt(), buf.readInt(), buf.readBoolean()
                    );
                }

                @Override
                public void encode(class_9129 buf, SyncRaidHudPayload p) {
                    buf.method_10814(p.bossSpecies() != null ? p.bossSpecies() : "");
                    buf.method_52964(p.shiny());
                    buf.method_10814(p.title() != null ? p.title() : "");
                    buf.method_53002(p.health());
                    buf.method_53002(p.maxHealth());
                    buf.method_52964(p.visible());
                }
            };

    /**
     * RequestSyncPayload, UpgradePortalPayload, UseTierSixItemPayload, OpenPartyPayload,
     * ToggleReadyPayload, ReadyCheckPayload, StartRaidPayload and LeavePartyPayload all use this
     * same shape.
     */
    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC =
            class_9139.method_56434(class_9135.field_49675, RequestSyncPayload::dummy, RequestSyncPayload::new);

    /**
     * Unlike the placeholder codecs, this int is the meaningful tier value taken from
     * SelectTierPayload.
     */
    public static final class_9139<class_9129, SelectTierPayload> SELECT_TIER_CODEC =
            class_9139.method_56434(class_9135.field_49675, SelectTierPayload::tier, SelectTierPayload::new);

    public static final class_9139<class_9129, UpgradePortalPayload> UPGRADE_PORTAL_CODEC =
            class_9139.method_56434(class_9135.field_49675, UpgradePortalPayload::dummy, UpgradePortalPayload::new);

    public static final class_9139<class_9129, UseTierSixItemPayload> USE_TIER_SIX_ITEM_CODEC =
            class_9139.method_56434(class_9135.field_49675, UseTierSixItemPayload::dummy, UseTierSixItemPayload::new);

    public static final class_9139<class_9129, OpenPartyPayload> OPEN_PARTY_CODEC =
            class_9139.method_56434(class_9135.field_49675, OpenPartyPayload::dummy, OpenPartyPayload::new);

    public static final class_9139<class_9129, InvitePlayerPayload> INVITE_PLAYER_CODEC =
            class_9139.method_56434(class_9135.field_48554, InvitePlayerPayload::playerName, InvitePlayerPayload::new);

    /**
     * Written as a plain anonymous codec: method_10797 writes the UUID and method_10790 reads it
     * back.
     */
    public static final class_9139<class_9129, KickMemberPayload> KICK_MEMBER_CODEC =
            new class_9139<>() {
                @Override
                public KickMemberPayload decode(class_9129 buf) {
                    return new KickMemberPayload(buf.method_10790());
                }

                @Override
                public void encode(class_9129 buf, KickMemberPayload p) {
                    buf.method_10797(p.member());
                }
            };

    public static final class_9139<class_9129, ToggleReadyPayload> TOGGLE_READY_CODEC =
            class_9139.method_56434(class_9135.field_49675, ToggleReadyPayload::dummy, ToggleReadyPayload::new);

    public static final class_9139<class_9129, ReadyCheckPayload> READY_CHECK_CODEC =
            class_9139.method_56434(class_9135.field_49675, ReadyCheckPayload::dummy, ReadyCheckPayload::new);

    public static final class_9139<class_9129, StartRaidPayload> START_RAID_CODEC =
            class_9139.method_56434(class_9135.field_49675, StartRaidPayload::dummy, StartRaidPayload::new);

    public static final class_9139<class_9129, LeavePartyPayload> LEAVE_PARTY_CODEC =
            class_9139.method_56434(class_9135.field_49675, LeavePartyPayload::dummy, LeavePartyPayload::new);

    // ---- Registration ----

    public static void init() {
        // Registration is delegated to the helper. The log line runs only after registerPackets
        // returns, so a throw there skips the message.
        PersonalRaidNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Personal raid network initialized");
    }

    public static void initClient() {
        // Client registration has its own entry point, separate from init, and logs nothing.
        PersonalRaidNetworkHelper.registerClientPackets();
    }

    // ---- Client → Server senders ----

    public static void requestSync() {
        // Each sender below builds a fresh payload and passes it to the helper unchanged;
        // arguments are neither checked nor stored.
        PersonalRaidNetworkHelper.sendToServer(new RequestSyncPayload());
    }

    public static void selectTier(int tier) {
        // tier is forwarded as given; a value out of range still reaches the server.
        PersonalRaidNetworkHelper.sendToServer(new SelectTierPayload(tier));
    }

    public static void upgradePortal() {
        PersonalRaidNetworkHelper.sendToServer(new UpgradePortalPayload());
    }

    public static void useTierSixItem() {
        PersonalRaidNetworkHelper.sendToServer(new UseTierSixItemPayload());
    }

    public static void openParty() {
        PersonalRaidNetworkHelper.sendToServer(new OpenPartyPayload());
    }

    public static void invitePlayer(String name) {
        // The name is sent as typed; who it refers to is left to the receiving side.
        PersonalRaidNetworkHelper.sendToServer(new InvitePlayerPayload(name));
    }

    public static void kickMember(UUID member) {
        // The UUID is forwarded as given, so the caller must supply the member's UUID as carried
        // in PartyMemberEntry.
        PersonalRaidNetworkHelper.sendToServer(new KickMemberPayload(member));
    }

    public static void toggleReady() {
        PersonalRaidNetworkHelper.sendToServer(new ToggleReadyPayload());
    }

    public static void readyCheck() {
        PersonalRaidNetworkHelper.sendToServer(new ReadyCheckPayload());
    }

    public static void startRaid() {
        PersonalRaidNetworkHelper.sendToServer(new StartRaidPayload());
    }

    public static void leaveParty() {
        PersonalRaidNetworkHelper.sendToServer(new LeavePartyPayload());
    }

    // ---- Server → Client senders ----

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Accepts any class_8710, not only the payloads defined here, and forwards it with the
        // player unchanged.
        PersonalRaidNetworkHelper.sendToPlayer(player, payload);
    }
}
