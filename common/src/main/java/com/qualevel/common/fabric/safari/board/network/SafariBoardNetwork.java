/*
 * Defines the six safari board packets, their identifiers and their hand-written codecs, plus
 * static entry points that hand payloads to SafariBoardNetworkHelper. Clients send sync, reroll
 * and claim requests carrying a board type, a slot and a reward index. The server sends
 * open-screen, full sync and action-result payloads. Each encode writes its fields in exactly the
 * order the matching decode reads them, with enums sent as ordinals and nested cards passed
 * through the private write and read helpers at the bottom. init must run before any payload is
 * sent, because it registers the types and codecs.
 */
package com.qualevel.common.fabric.safari.board.network;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.BoardType;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.ContractCardData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.Difficulty;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.HuntCardData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.MissionEntryData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.MissionType;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.RewardEntryData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.RewardType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class SafariBoardNetwork {
    /**
     * Every identifier shares the atlas-common-fabric namespace. Each path must stay unique and
     * match on client and server, since the type constants below are built from these identifiers.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas-common-fabric", "safari_board_open");
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655("atlas-common-fabric", "safari_board_request_sync");
    public static final class_2960 REQUEST_REROLL_ID = class_2960.method_60655("atlas-common-fabric", "safari_board_request_reroll");
    public static final class_2960 REQUEST_CLAIM_ID = class_2960.method_60655("atlas-common-fabric", "safari_board_request_claim");
    public static final class_2960 SYNC_ID = class_2960.method_60655("atlas-common-fabric", "safari_board_sync");
    public static final class_2960 ACTION_RESULT_ID = class_2960.method_60655("atlas-common-fabric", "safari_board_action_result");

    /**
     * Each type constant is returned by exactly one payload record and is registered with exactly
     * one codec in SafariBoardNetworkHelper.registerPackets.
     */
    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_SCREEN_ID);
    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE =
            new class_8710.class_9154<>(REQUEST_SYNC_ID);
    public static final class_8710.class_9154<RequestRerollPayload> REQUEST_REROLL_TYPE =
            new class_8710.class_9154<>(REQUEST_REROLL_ID);
    public static final class_8710.class_9154<RequestClaimPayload> REQUEST_CLAIM_TYPE =
            new class_8710.class_9154<>(REQUEST_CLAIM_ID);
    public static final class_8710.class_9154<SyncPayload> SYNC_TYPE =
            new class_8710.class_9154<>(SYNC_ID);
    public static final class_8710.class_9154<ActionResultPayload> ACTION_RESULT_TYPE =
            new class_8710.class_9154<>(ACTION_RESULT_ID);

    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC = new class_9139<>() {
        @Override
        public OpenScreenPayload decode(class_9129 buf) {
            // Reading the board type through fromOrdinal means an unknown ordinal opens the
            // contracts board instead of failing.
            return new OpenScreenPayload(BoardType.fromOrdinal(buf.readInt()));
        }

        @Override
        public void encode(class_9129 buf, OpenScreenPayload value) {
            buf.method_53002(value.boardType().ordinal());
        }
    };

    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC = new class_9139<>() {
        @Override
        public RequestSyncPayload decode(class_9129 buf) {
            return new RequestSyncPayload(BoardType.fromOrdinal(buf.readInt()));
        }

        @Override
        public void encode(class_9129 buf, RequestSyncPayload value) {
            buf.method_53002(value.boardType().ordinal());
        }
    };

    public static final class_9139<class_9129, RequestRerollPayload> REQUEST_REROLL_CODEC = new class_9139<>() {
        @Override
        public RequestRerollPayload decode(class_9129 buf) {
            // Arguments are evaluated left to right, so the board type is read before the slot,
            // matching encode.
            return new RequestRerollPayload(BoardType.fromOrdinal(buf.readInt()), buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestRerollPayload value) {
            buf.method_53002(value.boardType().ordinal());
            buf.method_53002(value.slot());
        }
    };

    public static final class_9139<class_9129, RequestClaimPayload> REQUEST_CLAIM_CODEC = new class_9139<>() {
        @Override
        public RequestClaimPayload decode(class_9129 buf) {
            // Reads the board type, then the slot, then the reward index, the same order encode
            // writes them. The slot and index are passed on as received.
            return new RequestClaimPayload(BoardType.fromOrdinal(buf.readInt()), buf.readInt(), buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestClaimPayload value) {
            buf.method_53002(value.boardType().ordinal());
            buf.method_53002(value.slot());
            buf.method_53002(value.rewardIndex());
        }
    };

    public static final class_9139<class_9129, SyncPayload> SYNC_CODEC = new class_9139<>() {
        @Override
        public SyncPayload decode(class_9129 buf) {
            // The layout is: board type, the refresh time as a long, free rerolls left, next
            // reroll cost, then a counted list of contracts and a counted list of hunts. Both
            // lists are always present whatever the board type, so one of them may be empty.
            BoardType boardType = BoardType.fromOrdinal(buf.readInt());
            long nextRefreshAt = buf.readLong();
            int freeRerollsRemaining = buf.readInt();
            int nextRerollCost = buf.readInt();
            int contractCount = buf.readInt();
            // The count read from the buffer sizes the list up front. Each card is read in full,
            // nested missions and rewards included, before the next card begins.
            List<ContractCardData> contracts = new ArrayList<>(contractCount);
            for (int i = 0; i < contractCount; i++) {
                contracts.add(readContract(buf));
            }
            int huntCount = buf.readInt();
            List<HuntCardData> hunts = new ArrayList<>(huntCount);
            for (int i = 0; i < huntCount; i++) {
                hunts.add(readHunt(buf));
            }
            return new SyncPayload(boardType, nextRefreshAt, freeRerollsRemaining, nextRerollCost, contracts, hunts);
        }

        @Override
        public void encode(class_9129 buf, SyncPayload value) {
            buf.method_53002(value.boardType().ordinal());
            buf.method_52974(value.nextRefreshAt());
            buf.method_53002(value.freeRerollsRemaining());
            buf.method_53002(value.nextRerollCost());
            // Each list is preceded by its size so decode knows how many cards follow.
            buf.method_53002(value.contracts().size());
            for (ContractCardData contract : value.contracts()) {
                writeContract(buf, contract);
            }
            buf.method_53002(value.hunts().size());
            for (HuntCardData hunt : value.hunts()) {
                writeHunt(buf, hunt);
            }
        }
    };

    public static final class_9139<class_9129, ActionResultPayload> ACTION_RESULT_CODEC = new class_9139<>() {
        @Override
        public ActionResultPayload decode(class_9129 buf) {
            // The message is read back as it was written, so a null message on the sending side
            // arrives as an empty string.
            return new ActionResultPayload(buf.readBoolean(), buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, ActionResultPayload value) {
            buf.method_52964(value.success());
            // A null message is replaced by an empty string before writing, so decode always finds
            // the string field.
            buf.method_10814(value.message() != null ? value.message() : "");
        }
    };

    private SafariBoardNetwork() {}

    public static void init() {
        // Registers the codecs for all six payload types in both directions, which must happen
        // before any of them is sent or received.
        SafariBoardNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("SafariBoard network initialized");
    }

    public static void initClient() {
        // Only forwards to SafariBoardNetworkHelperClient.registerClientReceivers.
        SafariBoardNetworkHelper.registerClientPackets();
    }

    /**
     * The three request helpers build a client-to-server payload from their arguments and pass it
     * to SafariBoardNetworkHelper.sendToServer. Nothing is checked here, so the slot and reward
     * index reach the server as given.
     */
    public static void requestSync(@NotNull BoardType boardType) {
        SafariBoardNetworkHelper.sendToServer(new RequestSyncPayload(boardType));
    }

    public static void requestReroll(@NotNull BoardType boardType, int slot) {
        SafariBoardNetworkHelper.sendToServer(new RequestRerollPayload(boardType, slot));
    }

    public static void requestClaim(@NotNull BoardType boardType, int slot, int rewardIndex) {
        SafariBoardNetworkHelper.sendToServer(new RequestClaimPayload(boardType, slot, rewardIndex));
    }

    /**
     * Accepts any payload type, but only the three server-to-client types registered in
     * registerPackets have a codec for this direction.
     */
    public static void sendToPlayer(@NotNull class_3222 player, @NotNull class_8710 payload) {
        SafariBoardNetworkHelper.sendToPlayer(player, payload);
    }

    /**
     * Each payload record returns its own type constant from method_56479. That is the same
     * constant registered with its codec in SafariBoardNetworkHelper.
     */
    public record OpenScreenPayload(BoardType boardType) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_SCREEN_TYPE;
        }
    }

    public record RequestSyncPayload(BoardType boardType) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_SYNC_TYPE;
        }
    }

    public record RequestRerollPayload(BoardType boardType, int slot) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_REROLL_TYPE;
        }
    }

    public record RequestClaimPayload(BoardType boardType, int slot, int rewardIndex) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_CLAIM_TYPE;
        }
    }

    public record SyncPayload(
            BoardType boardType,
            long nextRefreshAt,
            int freeRerollsRemaining,
            int nextRerollCost,
            List<ContractCardData> contracts,
            List<HuntCardData> hunts
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_TYPE;
        }
    }

    public record ActionResultPayload(boolean success, String message) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ACTION_RESULT_TYPE;
        }
    }

    /**
     * Writes the slot, the difficulty ordinal, the completed and rewarded flags, then the mission
     * list and the reward list. readContract must read the same fields in this order.
     */
    private static void writeContract(@NotNull class_9129 buf, @NotNull ContractCardData contract) {
        buf.method_53002(contract.slot());
        buf.method_53002(contract.difficulty().ordinal());
        buf.method_52964(contract.completed());
        buf.method_52964(contract.rewarded());
        writeMissions(buf, contract.missions());
        writeRewards(buf, contract.rewards());
    }

    private static @NotNull ContractCardData readContract(@NotNull class_9129 buf) {
        int slot = buf.readInt();
        // Reads one field per statement so the buffer order is explicit: slot, difficulty,
        // completed, rewarded. Missions and then rewards are read inside the constructor call,
        // left to right.
        Difficulty difficulty = Difficulty.values()[buf.readInt()];
        boolean completed = buf.readBoolean();
        boolean rewarded = buf.readBoolean();
        return new ContractCardData(slot, difficulty, completed, rewarded, readMissions(buf), readRewards(buf));
    }

    private static void writeHunt(@NotNull class_9129 buf, @NotNull HuntCardData hunt) {
        buf.method_53002(hunt.slot());
        // A null species id or name is sent as an empty string, so readHunt never yields null for
        // either.
        buf.method_10814(hunt.speciesId() != null ? hunt.speciesId() : "");
        buf.method_10814(hunt.speciesName() != null ? hunt.speciesName() : "");
        buf.method_53002(hunt.difficulty().ordinal());
        buf.method_53002(hunt.required());
        buf.method_53002(hunt.progress());
        buf.method_52964(hunt.completed());
        buf.method_52964(hunt.rewarded());
        writeRewards(buf, hunt.rewards());
    }

    private static @NotNull HuntCardData readHunt(@NotNull class_9129 buf) {
        // Constructor arguments are evaluated left to right, so the buffer is read in record
        // component order: slot, species id, species name, difficulty, required, progress,
        // completed, rewarded, rewards. This matches writeHunt exactly.
        return new HuntCardData(
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                Difficulty.values()[buf.readInt()],
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                readRewards(buf)
        );
    }

    private static void writeMissions(@NotNull class_9129 buf, @NotNull List<MissionEntryData> missions) {
        // After the list size, each mission is written as type ordinal, label, target key,
        // required and progress, with null strings sent as empty strings.
        buf.method_53002(missions.size());
        for (MissionEntryData mission : missions) {
            buf.method_53002(mission.type().ordinal());
            buf.method_10814(mission.label() != null ? mission.label() : "");
            buf.method_10814(mission.targetKey() != null ? mission.targetKey() : "");
            buf.method_53002(mission.required());
            buf.method_53002(mission.progress());
        }
    }

    private static @NotNull List<MissionEntryData> readMissions(@NotNull class_9129 buf) {
        int count = buf.readInt();
        // For every entry the type ordinal is read first and used as an index into
        // MissionType.values(), so both sides must share the same constant order.
        List<MissionEntryData> missions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            missions.add(new MissionEntryData(
                    MissionType.values()[buf.readInt()],
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readInt(),
                    buf.readInt()
            ));
        }
        return missions;
    }

    private static void writeRewards(@NotNull class_9129 buf, @NotNull List<RewardEntryData> rewards) {
        // Each reward is written as type ordinal, label, amount and species id. The species id is
        // written for every reward type, as an empty string when null, so the entry layout never
        // depends on the type.
        buf.method_53002(rewards.size());
        for (RewardEntryData reward : rewards) {
            buf.method_53002(reward.type().ordinal());
            buf.method_10814(reward.label() != null ? reward.label() : "");
            buf.method_53002(reward.amount());
            buf.method_10814(reward.speciesId() != null ? reward.speciesId() : "");
        }
    }

    private static @NotNull List<RewardEntryData> readRewards(@NotNull class_9129 buf) {
        int count = buf.readInt();
        List<RewardEntryData> rewards = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Fields are read in the order writeRewards writes them, and a species id that was
            // null arrives as an empty string.
            rewards.add(new RewardEntryData(
                    RewardType.values()[buf.readInt()],
                    buf.method_19772(),
                    buf.readInt(),
                    buf.method_19772()
            ));
        }
        return rewards;
    }
}
