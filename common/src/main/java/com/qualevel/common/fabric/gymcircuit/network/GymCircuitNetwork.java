/*
 * Defines the wire format for one server-to-client message that carries everything the gym circuit
 * screen shows: the player's name, circuit counters and flags, a next-objective string, and six
 * lists of badges, league entries, rules, rewards, reward previews and leaderboard rows. Each list
 * element type has its own codec. OPEN_SCREEN_CODEC writes a fixed scalar header and then chains
 * the six list codecs in a fixed order. init registers the payload type with that codec,
 * initClient installs the client receiver, and sendToPlayer pushes a built payload to one server
 * player, with the helper classes making the actual Fabric calls.
 */
package com.qualevel.common.fabric.gymcircuit.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class GymCircuitNetwork {
    /**
     * Channel identifier under namespace "atlas_gym_circuit" and path "open_screen"; both sides
     * must use this exact value for the payload to be matched.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas_gym_circuit", "open_screen");
    /**
     * Payload type keyed by OPEN_SCREEN_ID. OpenCircuitPayload returns it from method_56479, and
     * the helpers register both the codec and the client receiver under it.
     */
    public static final class_8710.class_9154<OpenCircuitPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_SCREEN_ID);

    /**
     * Composite codec that writes the five getters in the order listed and rebuilds the record
     * through its canonical constructor, so this getter order must match the constructor's
     * parameter order.
     */
    public static final class_9139<class_9129, BadgeEntry> BADGE_ENTRY_CODEC = class_9139.method_56906(
            class_9135.field_48554, BadgeEntry::id,
            class_9135.field_48554, BadgeEntry::name,
            class_9135.field_49675, BadgeEntry::color,
            class_1799.field_49268, BadgeEntry::icon,
            class_9135.field_48547, BadgeEntry::earned,
            BadgeEntry::new
    );
    /**
     * The same composite pattern for the three RuleEntry fields. REWARD_ENTRY_CODEC below uses the
     * identical string, string, boolean layout.
     */
    public static final class_9139<class_9129, RuleEntry> RULE_ENTRY_CODEC = class_9139.method_56436(
            class_9135.field_48554, RuleEntry::title,
            class_9135.field_48554, RuleEntry::detail,
            class_9135.field_48547, RuleEntry::active,
            RuleEntry::new
    );
    /**
     * Four-field composite for LeagueEntry, with the completed and champion flags written after id
     * and name.
     */
    public static final class_9139<class_9129, LeagueEntry> LEAGUE_ENTRY_CODEC = class_9139.method_56905(
            class_9135.field_48554, LeagueEntry::id,
            class_9135.field_48554, LeagueEntry::name,
            class_9135.field_48547, LeagueEntry::completed,
            class_9135.field_48547, LeagueEntry::champion,
            LeagueEntry::new
    );
    public static final class_9139<class_9129, RewardEntry> REWARD_ENTRY_CODEC = class_9139.method_56436(
            class_9135.field_48554, RewardEntry::label,
            class_9135.field_48554, RewardEntry::value,
            class_9135.field_48547, RewardEntry::milestone,
            RewardEntry::new
    );
    /**
     * Hand-written codec for the seven RewardPreviewEntry components: one int, then four strings,
     * then two booleans, read here in the record constructor's order.
     */
    public static final class_9139<class_9129, RewardPreviewEntry> REWARD_PREVIEW_ENTRY_CODEC = new class_9139<>() {
        public RewardPreviewEntry decode(class_9129 buf) {
            return new RewardPreviewEntry(
                    buf.readInt(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readBoolean(),
                    buf.readBoolean()
            );
        }

        // Must write in exactly the sequence decode reads. Swapping two string writes would
        // silently swap coins, gems, bonus or milestone on the client, and moving a boolean or the
        // int would misalign every later byte of the message.
        public void encode(class_9129 buf, RewardPreviewEntry value) {
            buf.method_53002(value.circuit());
            buf.method_10814(value.coins());
            buf.method_10814(value.gems());
            buf.method_10814(value.bonus());
            buf.method_10814(value.milestone());
            buf.method_52964(value.current());
            buf.method_52964(value.milestoneCircuit());
        }
    };
    /**
     * Five-field composite for leaderboard rows. The UUID goes between rank and name through
     * class_4844.field_48453, so each row carries the player's UUID as well as the display name.
     */
    public static final class_9139<class_9129, LeaderboardEntry> LEADERBOARD_ENTRY_CODEC = class_9139.method_56906(
            class_9135.field_49675, LeaderboardEntry::rank,
            class_4844.field_48453, LeaderboardEntry::playerUUID,
            class_9135.field_48554, LeaderboardEntry::playerName,
            class_9135.field_49675, LeaderboardEntry::completedCircuits,
            class_9135.field_48547, LeaderboardEntry::currentPlayer,
            LeaderboardEntry::new
    );

    /**
     * Top-level codec. The header is one string, four ints, two booleans and one string, followed
     * by six lists, each written through its element codec wrapped as a collection codec.
     */
    public static final class_9139<class_9129, OpenCircuitPayload> OPEN_SCREEN_CODEC = new class_9139<>() {
        public OpenCircuitPayload decode(class_9129 buf) {
            String playerName = buf.method_19772();
            int currentCircuit = buf.readInt();
            int completedCircuits = buf.readInt();
            int badgeCount = buf.readInt();
            int totalBadges = buf.readInt();
            boolean repeatUnlocked = buf.readBoolean();
            boolean badgeSetConsumed = buf.readBoolean();
            String nextObjective = buf.method_19772();
            // Lists are read in the order badges, league, rules, rewards, preview, leaderboard.
            // encode writes them in the same order, and any mismatch would misread every byte that
            // follows.
            List<BadgeEntry> badges = BADGE_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            List<LeagueEntry> league = LEAGUE_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            List<RuleEntry> rules = RULE_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            List<RewardEntry> rewards = REWARD_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            List<RewardPreviewEntry> rewardPreview = REWARD_PREVIEW_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            List<LeaderboardEntry> leaderboard = LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()).decode(buf);
            // Arguments follow the record's component order, which here is the same as the wire
            // order.
            return new OpenCircuitPayload(
                    playerName,
                    currentCircuit,
                    completedCircuits,
                    badgeCount,
                    totalBadges,
                    repeatUnlocked,
                    badgeSetConsumed,
                    nextObjective,
                    badges,
                    league,
                    rules,
                    rewards,
                    rewardPreview,
                    leaderboard
            );
        }

        // Mirror of decode. A field added to OpenCircuitPayload needs a write here and a read at
        // the same position in decode.
        public void encode(class_9129 buf, OpenCircuitPayload payload) {
            buf.method_10814(payload.playerName());
            buf.method_53002(payload.currentCircuit());
            buf.method_53002(payload.completedCircuits());
            buf.method_53002(payload.badgeCount());
            buf.method_53002(payload.totalBadges());
            buf.method_52964(payload.repeatUnlocked());
            buf.method_52964(payload.badgeSetConsumed());
            buf.method_10814(payload.nextObjective());
            // Each list write uses the same element codec and collection wrapper as the matching
            // read in decode.
            BADGE_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.badges());
            LEAGUE_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.league());
            RULE_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.rules());
            REWARD_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.rewards());
            REWARD_PREVIEW_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.rewardPreview());
            LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()).encode(buf, payload.leaderboard());
        }
    };

    private GymCircuitNetwork() {
    }

    /**
     * Registers the play S2C payload type with OPEN_SCREEN_CODEC. sendToPlayer depends on this
     * registration to encode the payload, and the client depends on it to decode it.
     */
    public static void init() {
        GymCircuitNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Gym Circuit network initialized");
    }

    /**
     * Adds only the client receiver. Decoding still depends on the type and codec registration
     * that init performs.
     */
    public static void initClient() {
        GymCircuitNetworkHelper.registerClientPackets();
    }

    /**
     * Accepts any payload, not just OpenCircuitPayload, so its type must already be registered for
     * S2C play, as init does for OPEN_SCREEN_TYPE.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        GymCircuitNetworkHelper.sendToPlayer(player, payload);
    }

    public record BadgeEntry(String id, String name, int color, class_1799 icon, boolean earned) {
    }

    public record RuleEntry(String title, String detail, boolean active) {
    }

    public record LeagueEntry(String id, String name, boolean completed, boolean champion) {
    }

    public record RewardEntry(String label, String value, boolean milestone) {
    }

    public record RewardPreviewEntry(int circuit, String coins, String gems, String bonus, String milestone, boolean current, boolean milestoneCircuit) {
    }

    public record LeaderboardEntry(int rank, UUID playerUUID, String playerName, int completedCircuits, boolean currentPlayer) {
    }

    /**
     * Implements the payload interface so it can be passed to sendToPlayer. Its components map
     * one-to-one, in order, onto the fields that OPEN_SCREEN_CODEC reads and writes.
     */
    public record OpenCircuitPayload(String playerName,
                                     int currentCircuit,
                                     int completedCircuits,
                                     int badgeCount,
                                     int totalBadges,
                                     boolean repeatUnlocked,
                                     boolean badgeSetConsumed,
                                     String nextObjective,
                                     List<BadgeEntry> badges,
                                     List<LeagueEntry> league,
                                     List<RuleEntry> rules,
                                     List<RewardEntry> rewards,
                                     List<RewardPreviewEntry> rewardPreview,
                                     List<LeaderboardEntry> leaderboard) implements class_8710 {
        /**
         * Links every instance to OPEN_SCREEN_TYPE, which is how the networking layer finds
         * OPEN_SCREEN_CODEC to serialize it.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_SCREEN_TYPE;
        }
    }

}
