/*
 * Defines the morph feature's wire protocol: ten payload records, each with an id in the
 * atlas-common-fabric namespace, a type constant and a codec that writes its fields in a fixed
 * order. The sync payload nests a list of progress snapshots and one defense snapshot, handled by
 * hand-written codecs that put a size before each list. init and initClient hand registration to
 * MorphNetworkHelper, while requestSync and sendToPlayer are the send paths toward the server and
 * toward one player.
 */
package com.qualevel.common.fabric.morph.network;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.morph.MorphModels;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class MorphNetwork {
    /**
     * All ids share one namespace and differ only in their path, so each path must be unique or
     * two payload types would share an id.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas-common-fabric", "morph_open");
    public static final class_2960 REQUEST_SYNC_ID = class_2960.method_60655("atlas-common-fabric", "morph_request_sync");
    public static final class_2960 SYNC_ID = class_2960.method_60655("atlas-common-fabric", "morph_sync");
    public static final class_2960 ACTION_RESULT_ID = class_2960.method_60655("atlas-common-fabric", "morph_action_result");
    public static final class_2960 SELECT_MORPH_ID = class_2960.method_60655("atlas-common-fabric", "morph_select");
    public static final class_2960 UNLOCK_MORPH_ID = class_2960.method_60655("atlas-common-fabric", "morph_unlock");
    public static final class_2960 SPEND_POINT_ID = class_2960.method_60655("atlas-common-fabric", "morph_spend_point");
    public static final class_2960 EQUIP_MOVE_ID = class_2960.method_60655("atlas-common-fabric", "morph_equip_move");
    public static final class_2960 ACTIVATE_MORPH_ID = class_2960.method_60655("atlas-common-fabric", "morph_activate");
    public static final class_2960 DEFENSE_ACTION_ID = class_2960.method_60655("atlas-common-fabric", "morph_defense_action");

    /**
     * Each type constant wraps the id of the same name, and each payload record returns its
     * matching constant from method_56479, so a record and its type must stay paired.
     */
    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE = new class_8710.class_9154<>(OPEN_SCREEN_ID);
    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE = new class_8710.class_9154<>(REQUEST_SYNC_ID);
    public static final class_8710.class_9154<SyncPayload> SYNC_TYPE = new class_8710.class_9154<>(SYNC_ID);
    public static final class_8710.class_9154<ActionResultPayload> ACTION_RESULT_TYPE = new class_8710.class_9154<>(ACTION_RESULT_ID);
    public static final class_8710.class_9154<SelectMorphPayload> SELECT_MORPH_TYPE = new class_8710.class_9154<>(SELECT_MORPH_ID);
    public static final class_8710.class_9154<UnlockMorphPayload> UNLOCK_MORPH_TYPE = new class_8710.class_9154<>(UNLOCK_MORPH_ID);
    public static final class_8710.class_9154<SpendPointPayload> SPEND_POINT_TYPE = new class_8710.class_9154<>(SPEND_POINT_ID);
    public static final class_8710.class_9154<EquipMovePayload> EQUIP_MOVE_TYPE = new class_8710.class_9154<>(EQUIP_MOVE_ID);
    public static final class_8710.class_9154<ActivateMorphPayload> ACTIVATE_MORPH_TYPE = new class_8710.class_9154<>(ACTIVATE_MORPH_ID);
    public static final class_8710.class_9154<DefenseActionPayload> DEFENSE_ACTION_TYPE = new class_8710.class_9154<>(DEFENSE_ACTION_ID);

    /**
     * method_56434 builds a one-field codec from a field codec, the record getter and the record
     * constructor; the two- and three-getter forms below work the same way and write fields in the
     * listed order.
     */
    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC = class_9139.method_56434(
            class_9135.field_48554, OpenScreenPayload::focusSpeciesId, OpenScreenPayload::new
    );

    /**
     * The int is written and read even though requestSync always puts 0 in it.
     */
    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC = class_9139.method_56434(
            class_9135.field_49675, RequestSyncPayload::dummy, RequestSyncPayload::new
    );

    /**
     * Wire order is the success flag, then the message.
     */
    public static final class_9139<class_9129, ActionResultPayload> ACTION_RESULT_CODEC = class_9139.method_56435(
            class_9135.field_48547, ActionResultPayload::success,
            class_9135.field_48554, ActionResultPayload::message,
            ActionResultPayload::new
    );

    public static final class_9139<class_9129, SelectMorphPayload> SELECT_MORPH_CODEC = class_9139.method_56434(
            class_9135.field_48554, SelectMorphPayload::speciesId, SelectMorphPayload::new
    );

    public static final class_9139<class_9129, UnlockMorphPayload> UNLOCK_MORPH_CODEC = class_9139.method_56434(
            class_9135.field_48554, UnlockMorphPayload::speciesId, UnlockMorphPayload::new
    );

    public static final class_9139<class_9129, SpendPointPayload> SPEND_POINT_CODEC = class_9139.method_56435(
            class_9135.field_48554, SpendPointPayload::speciesId,
            class_9135.field_48554, SpendPointPayload::statKey,
            SpendPointPayload::new
    );

    /**
     * Order is species id, slot, move id; both sides use this one constant, so reordering here
     * changes the format for sender and receiver together.
     */
    public static final class_9139<class_9129, EquipMovePayload> EQUIP_MOVE_CODEC = class_9139.method_56436(
            class_9135.field_48554, EquipMovePayload::speciesId,
            class_9135.field_49675, EquipMovePayload::slot,
            class_9135.field_48554, EquipMovePayload::moveId,
            EquipMovePayload::new
    );

    public static final class_9139<class_9129, ActivateMorphPayload> ACTIVATE_MORPH_CODEC = class_9139.method_56434(
            class_9135.field_48554, ActivateMorphPayload::speciesId, ActivateMorphPayload::new
    );

    public static final class_9139<class_9129, DefenseActionPayload> DEFENSE_ACTION_CODEC = class_9139.method_56434(
            class_9135.field_48547, DefenseActionPayload::start, DefenseActionPayload::new
    );

    /**
     * Hand-written for the record's ten components: decode reads exactly what encode writes, in
     * the same order, which is species id, unlocked flag, seven ints, a move count, then that many
     * move strings.
     */
    public static final class_9139<class_9129, MorphModels.MorphProgressSnapshot> PROGRESS_CODEC = new class_9139<>() {
        @Override
        public MorphModels.MorphProgressSnapshot decode(class_9129 buf) {
            String speciesId = buf.method_19772();
            boolean unlocked = buf.readBoolean();
            int level = buf.method_10816();
            int experience = buf.method_10816();
            int attackDamagePoints = buf.method_10816();
            int defensePoints = buf.method_10816();
            int healthPoints = buf.method_10816();
            int attackSpeedPoints = buf.method_10816();
            int speedPoints = buf.method_10816();
            // The count bounds both the list capacity and the loop, so a count of 3 reads exactly
            // three more strings and leaves the rest of the buffer for the next reader.
            int moveCount = buf.method_10816();
            List<String> equippedMoves = new ArrayList<>(moveCount);
            for (int i = 0; i < moveCount; i++) {
                equippedMoves.add(buf.method_19772());
            }
            return new MorphModels.MorphProgressSnapshot(speciesId, unlocked, level, experience, attackDamagePoints, defensePoints, healthPoints, attackSpeedPoints, speedPoints, equippedMoves);
        }

        @Override
        public void encode(class_9129 buf, MorphModels.MorphProgressSnapshot value) {
            buf.method_10814(value.speciesId());
            buf.method_52964(value.unlocked());
            buf.method_10804(value.level());
            buf.method_10804(value.experience());
            buf.method_10804(value.attackDamagePoints());
            buf.method_10804(value.defensePoints());
            buf.method_10804(value.healthPoints());
            buf.method_10804(value.attackSpeedPoints());
            buf.method_10804(value.speedPoints());
            // The size goes before the elements so decode knows how many strings follow.
            buf.method_10804(value.equippedMoves().size());
            for (String move : value.equippedMoves()) {
                // A null move is sent as the empty string, so [null, "tackle"] arrives as ["",
                // "tackle"] and the receiver never gets null here.
                buf.method_10814(move == null ? "" : move);
            }
        }
    };

    public static final class_9139<class_9129, MorphModels.DefenseSnapshot> DEFENSE_CODEC = new class_9139<>() {
        @Override
        public MorphModels.DefenseSnapshot decode(class_9129 buf) {
            // Java evaluates arguments left to right, so the DefenseSnapshot constructor's
            // parameter order must match the write order in encode: active, wave, totalWaves,
            // enemiesRemaining, baseIntegrity, nextEventAt, status.
            return new MorphModels.DefenseSnapshot(
                    buf.readBoolean(),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.readLong(),
                    buf.method_19772()
            );
        }

        @Override
        public void encode(class_9129 buf, MorphModels.DefenseSnapshot value) {
            buf.method_52964(value.active());
            buf.method_10804(value.wave());
            buf.method_10804(value.totalWaves());
            buf.method_10804(value.enemiesRemaining());
            buf.method_10804(value.baseIntegrity());
            buf.method_52974(value.nextEventAt());
            buf.method_10814(value.status());
        }
    };

    /**
     * Layout is selected id, active id, coins, gems, progress count, one block per snapshot
     * through PROGRESS_CODEC, then one defense block; for example, two snapshots give count 2, two
     * full progress blocks, then the defense data.
     */
    public static final class_9139<class_9129, SyncPayload> SYNC_CODEC = new class_9139<>() {
        @Override
        public SyncPayload decode(class_9129 buf) {
            String selectedMorphId = buf.method_19772();
            String activeMorphId = buf.method_19772();
            int pokeCoins = buf.method_10816();
            int pokeGems = buf.method_10816();
            int progressCount = buf.method_10816();
            List<MorphModels.MorphProgressSnapshot> progress = new ArrayList<>(progressCount);
            for (int i = 0; i < progressCount; i++) {
                progress.add(PROGRESS_CODEC.decode(buf));
            }
            // Defense follows the progress list, so it can only be read after every progress block
            // has been consumed.
            MorphModels.DefenseSnapshot defense = DEFENSE_CODEC.decode(buf);
            return new SyncPayload(selectedMorphId, activeMorphId, pokeCoins, pokeGems, progress, defense);
        }

        @Override
        public void encode(class_9129 buf, SyncPayload value) {
            buf.method_10814(value.selectedMorphId());
            buf.method_10814(value.activeMorphId());
            buf.method_10804(value.pokeCoins());
            buf.method_10804(value.pokeGems());
            buf.method_10804(value.progress().size());
            for (MorphModels.MorphProgressSnapshot snapshot : value.progress()) {
                PROGRESS_CODEC.encode(buf, snapshot);
            }
            // Exactly one defense block is always written, so a SyncPayload must carry a defense
            // value to be encoded.
            DEFENSE_CODEC.encode(buf, value.defense());
        }
    };

    /**
     * No instances; everything is reached statically.
     */
    private MorphNetwork() {
    }

    /**
     * Calling this static method first triggers class initialization, so every id, type and codec
     * above already exists when MorphNetworkHelper registers the packets.
     */
    public static void init() {
        MorphNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Morph network initialized");
    }

    public static void initClient() {
        MorphNetworkHelper.registerClientPackets();
    }

    /**
     * Asks the server to send a fresh morph sync.
     */
    public static void requestSync() {
        // 0 is the only value this method ever sends in the int field.
        MorphNetworkHelperClient.sendToServer(new RequestSyncPayload(0));
    }

    /**
     * Thin delegate, so callers can send any payload without referencing MorphNetworkHelper
     * directly.
     */
    public static void sendToPlayer(@NotNull class_3222 player, @NotNull class_8710 payload) {
        MorphNetworkHelper.sendToPlayer(player, payload);
    }

    public record OpenScreenPayload(@NotNull String focusSpeciesId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_SCREEN_TYPE;
        }

        @NotNull
        public String focusSpeciesId() {
            return focusSpeciesId;
        }
    }

    /**
     * Encoded by the hand-written SYNC_CODEC, which handles the nested progress list and defense
     * snapshot.
     */
    public record SyncPayload(
            @NotNull String selectedMorphId,
            @NotNull String activeMorphId,
            int pokeCoins,
            int pokeGems,
            @NotNull List<MorphModels.MorphProgressSnapshot> progress,
            @NotNull MorphModels.DefenseSnapshot defense
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_TYPE;
        }

        @NotNull
        public String selectedMorphId() {
            return selectedMorphId;
        }

        @NotNull
        public String activeMorphId() {
            return activeMorphId;
        }

        @NotNull
        public List<MorphModels.MorphProgressSnapshot> progress() {
            return progress;
        }

        @NotNull
        public MorphModels.DefenseSnapshot defense() {
            return defense;
        }
    }

    /**
     * Carries a single int so its codec has one field to write; see requestSync.
     */
    public record RequestSyncPayload(int dummy) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_SYNC_TYPE;
        }
    }

    public record ActionResultPayload(boolean success, @NotNull String message) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ACTION_RESULT_TYPE;
        }

        @NotNull
        public String message() {
            return message;
        }
    }

    public record SelectMorphPayload(@NotNull String speciesId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SELECT_MORPH_TYPE;
        }

        @NotNull
        public String speciesId() {
            return speciesId;
        }
    }

    public record UnlockMorphPayload(@NotNull String speciesId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return UNLOCK_MORPH_TYPE;
        }

        @NotNull
        public String speciesId() {
            return speciesId;
        }
    }

    public record SpendPointPayload(@NotNull String speciesId, @NotNull String statKey) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SPEND_POINT_TYPE;
        }

        @NotNull
        public String speciesId() {
            return speciesId;
        }

        @NotNull
        public String statKey() {
            return statKey;
        }
    }

    public record EquipMovePayload(@NotNull String speciesId, int slot, @NotNull String moveId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return EQUIP_MOVE_TYPE;
        }

        @NotNull
        public String speciesId() {
            return speciesId;
        }

        @NotNull
        public String moveId() {
            return moveId;
        }
    }

    public record ActivateMorphPayload(@NotNull String speciesId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ACTIVATE_MORPH_TYPE;
        }

        @NotNull
        public String speciesId() {
            return speciesId;
        }
    }

    /**
     * start is the only field and travels as a single boolean through DEFENSE_ACTION_CODEC.
     */
    public record DefenseActionPayload(boolean start) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return DEFENSE_ACTION_TYPE;
        }
    }
}
