/*
 * Defines the three payloads used by the spinner feature, the type keys that identify them, and
 * the stream codecs that turn each one into bytes and back, plus entry points to register and send
 * them. The server sends OpenSpinnerPayload to fill the client screen. The client answers with
 * RequestSpinPayload carrying a spin count. The server replies with SyncSpinResultPayload, which
 * holds the slot strip, the winning index, and the refreshed balance, pity and history. Each
 * hand-written codec writes its fields in a fixed order and reads them back in that same order,
 * with every list prefixed by an int size; the two S2C codecs reuse the entry codecs for their
 * lists.
 */
package com.qualevel.common.fabric.pokespinner.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Pokespinner server-client network packet definitions
 *
 * Packet sequence:
 * 1. S2C: openSpinnerScreen -> client opens the UI
 * 2. C2S: requestSpin -> client spin request
 * 3. S2C: syncSpinResult -> slots + which index wins
 */
public class PokespinnerNetwork {

    // ==================== Packet IDs ====================
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655(
            "atlas_pokespinner", "open_screen");
    /**
     * Each id is wrapped in a type key below, and payloads are matched on both sides by that key,
     * so every path here must stay distinct within the shared namespace.
     */
    public static final class_2960 REQUEST_SPIN_ID = class_2960.method_60655(
            "atlas_pokespinner", "request_spin");
    public static final class_2960 SYNC_SPIN_RESULT_ID = class_2960.method_60655(
            "atlas_pokespinner", "sync_spin_result");

    // ==================== Spin slot data (used in S2C animation) ====================
    public record SpinSlotEntry(
            String speciesId,     // e.g. "pikachu"
            String form,          // e.g. "" or "galar"
            boolean isShiny,
            boolean isLegendary
    ) {}

    // ==================== Spin history display data ====================
    public record SpinHistoryEntry(
            String speciesId,
            String speciesName,   // Display name
            String form,
            boolean isShiny,
            boolean isLegendary,
            class_1799 displayStack
    ) {}

    // ========================================================
    // Packet payload definitions
    // ========================================================

    /**
     * S2C: Sending the player's spin status data to the client (used for opening the screen).
     */
    public record OpenSpinnerPayload(
            double balance,
            int shinyPityRemaining,
            int legendaryPityRemaining,
            int shinyPityMax,
            int legendaryPityMax,
            double shinyRate,
            double legendaryRate,
            double legendaryShinyRate,
            double price,
            List<SpinHistoryEntry> history,   // Display spin record
            int totalSpins
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // Links the record to OPEN_SCREEN_TYPE, which registration pairs with
            // OPEN_SCREEN_CODEC; the static field is read at call time, so declaring it later in
            // the class is harmless.
            return OPEN_SCREEN_TYPE;
        }
    }

    /**
     * C2S: Client request for a spin
     */
    public record RequestSpinPayload(
            int count
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // Returns the key that registration pairs with REQUEST_SPIN_CODEC.
            return REQUEST_SPIN_TYPE;
        }
    }

    /**
     * S2C: Sync the spin result (slots + award index + updated status)
     */
    public record SyncSpinResultPayload(
            List<SpinSlotEntry> slots,
            int rewardIndex,                 // Offset of the award position in slots
            double newBalance,
            int newShinyPity,
            int newLegendaryPity,
            int totalSpins,
            List<SpinHistoryEntry> updatedHistory  // history after add
    ) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            // Returns the key that registration pairs with SYNC_SPIN_RESULT_CODEC.
            return SYNC_SPIN_RESULT_TYPE;
        }
    }

    // ========================================================
    // Type declaration (transferred to helper for registration)
    // ========================================================
    public static final class_8710.class_9154<OpenSpinnerPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_SCREEN_ID);
    /**
     * Each key's type parameter names its record, so the codec registered with the key and the
     * payload returning it from method_56479 must agree on that record.
     */
    public static final class_8710.class_9154<RequestSpinPayload> REQUEST_SPIN_TYPE =
            new class_8710.class_9154<>(REQUEST_SPIN_ID);
    public static final class_8710.class_9154<SyncSpinResultPayload> SYNC_SPIN_RESULT_TYPE =
            new class_8710.class_9154<>(SYNC_SPIN_RESULT_ID);

    // ========================================================
    // Stream codecs
    // ========================================================

    public static final class_9139<class_9129, SpinSlotEntry> SPIN_SLOT_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public SpinSlotEntry decode(class_9129 buf) {
                    // Reads two strings and then two booleans, in exactly the order encode writes
                    // them; swapping either pair would hand speciesId and form, or shiny and
                    // legendary, to the wrong field.
                    return new SpinSlotEntry(
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.readBoolean(),
                            buf.readBoolean()
                    );
                }

                @Override
                public void encode(class_9129 buf, SpinSlotEntry e) {
                    buf.method_10814(e.speciesId());
                    // A null form is written as an empty string, so a decoded slot always has a
                    // non-null form.
                    buf.method_10814(e.form() != null ? e.form() : "");
                    buf.method_52964(e.isShiny());
                    buf.method_52964(e.isLegendary());
                }
            };

    public static final class_9139<class_9129, SpinHistoryEntry> SPIN_HISTORY_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public SpinHistoryEntry decode(class_9129 buf) {
                    // The field order mirrors encode: speciesId, speciesName and form as strings,
                    // then two booleans, then the stack through class_1799.field_49268.
                    return new SpinHistoryEntry(
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            class_1799.field_49268.decode(buf)
                    );
                }

                @Override
                public void encode(class_9129 buf, SpinHistoryEntry e) {
                    buf.method_10814(e.speciesId());
                    buf.method_10814(e.speciesName());
                    buf.method_10814(e.form() != null ? e.form() : "");
                    buf.method_52964(e.isShiny());
                    buf.method_52964(e.isLegendary());
                    // A null display stack is replaced with class_1799.field_8037, so the stack
                    // codec is never handed null.
                    class_1799.field_49268.encode(buf, e.displayStack() != null ? e.displayStack() : class_1799.field_8037);
                }
            };

    public static final class_9139<class_9129, OpenSpinnerPayload> OPEN_SCREEN_CODEC =
            new class_9139<>() {
                @Override
                public OpenSpinnerPayload decode(class_9129 buf) {
                    // Reads nine scalars in encode's order: balance, four pity ints, three rates,
                    // then price; moving any read shifts every field after it.
                    double balance = buf.readDouble();
                    int shinyP = buf.readInt();
                    int legP = buf.readInt();
                    int shinyM = buf.readInt();
                    int legM = buf.readInt();
                    double shinyRate = buf.readDouble();
                    double legRate = buf.readDouble();
                    double legShinyRate = buf.readDouble();
                    double price = buf.readDouble();
                    // The history count comes before its entries; for example, two entries arrive
                    // as the int 2, then two history records, and totalSpins is read last.
                    int historySize = buf.readInt();
                    List<SpinHistoryEntry> history = new java.util.ArrayList<>(historySize);
                    for (int i = 0; i < historySize; i++) history.add(SPIN_HISTORY_ENTRY_CODEC.decode(buf));
                    int totalSpins = buf.readInt();
                    return new OpenSpinnerPayload(balance, shinyP, legP, shinyM, legM,
                            shinyRate, legRate, legShinyRate, price, history, totalSpins);
                }

                @Override
                public void encode(class_9129 buf, OpenSpinnerPayload p) {
                    buf.method_52940(p.balance());
                    buf.method_53002(p.shinyPityRemaining());
                    buf.method_53002(p.legendaryPityRemaining());
                    buf.method_53002(p.shinyPityMax());
                    buf.method_53002(p.legendaryPityMax());
                    buf.method_52940(p.shinyRate());
                    buf.method_52940(p.legendaryRate());
                    buf.method_52940(p.legendaryShinyRate());
                    buf.method_52940(p.price());
                    // The size is written ahead of the entries so that decode knows how many
                    // history records to read before totalSpins.
                    buf.method_53002(p.history().size());
                    for (SpinHistoryEntry e : p.history()) SPIN_HISTORY_ENTRY_CODEC.encode(buf, e);
                    buf.method_53002(p.totalSpins());
                }
            };

    /**
     * Built from a single field: the int codec class_9135.field_49675 carries count, and
     * RequestSpinPayload::new rebuilds the record from the decoded value.
     */
    public static final class_9139<class_9129, RequestSpinPayload> REQUEST_SPIN_CODEC = class_9139.method_56434(
            class_9135.field_49675, RequestSpinPayload::count,
            RequestSpinPayload::new
    );

    public static final class_9139<class_9129, SyncSpinResultPayload> SYNC_SPIN_RESULT_CODEC =
            new class_9139<>() {
                @Override
                public SyncSpinResultPayload decode(class_9129 buf) {
                    // Wire layout: slot count, slots, rewardIndex, balance, shiny pity, legendary
                    // pity, totalSpins, history count, history entries.
                    int slotSize = buf.readInt();
                    List<SpinSlotEntry> slots = new java.util.ArrayList<>(slotSize);
                    for (int i = 0; i < slotSize; i++) slots.add(SPIN_SLOT_ENTRY_CODEC.decode(buf));
                    // rewardIndex is sent as-is as an offset into slots; with five slots, a value
                    // of 3 points at the fourth slot.
                    int rewardIndex = buf.readInt();
                    double newBalance = buf.readDouble();
                    int newShinyPity = buf.readInt();
                    int newLegPity = buf.readInt();
                    int totalSpins = buf.readInt();
                    int historySize = buf.readInt();
                    List<SpinHistoryEntry> history = new java.util.ArrayList<>(historySize);
                    for (int i = 0; i < historySize; i++) history.add(SPIN_HISTORY_ENTRY_CODEC.decode(buf));
                    return new SyncSpinResultPayload(slots, rewardIndex, newBalance,
                            newShinyPity, newLegPity, totalSpins, history);
                }

                @Override
                public void encode(class_9129 buf, SyncSpinResultPayload p) {
                    // The write order must match the decode sequence exactly, with each list's
                    // size written before its entries.
                    buf.method_53002(p.slots().size());
                    for (SpinSlotEntry s : p.slots()) SPIN_SLOT_ENTRY_CODEC.encode(buf, s);
                    buf.method_53002(p.rewardIndex());
                    buf.method_52940(p.newBalance());
                    buf.method_53002(p.newShinyPity());
                    buf.method_53002(p.newLegendaryPity());
                    buf.method_53002(p.totalSpins());
                    buf.method_53002(p.updatedHistory().size());
                    for (SpinHistoryEntry e : p.updatedHistory()) SPIN_HISTORY_ENTRY_CODEC.encode(buf, e);
                }
            };

    /**
     * Registers all three type and codec pairs, then logs once registration returns.
     */
    public static void init() {
        PokespinnerNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Pokespinner network initialized");
    }
    /**
     * Adds the handlers for the two S2C payloads; it reaches a client-only class, so call it only
     * on the client.
     */
    public static void initClient() {
        PokespinnerNetworkHelper.registerClientPackets();
    }
    // ==================== Helper method ====================

    /**
     * Client: Request the given number of spins
     */
    public static void requestSpin(int count) {
        // Wraps the count in a RequestSpinPayload and sends it unchanged; this method applies no
        // range check.
        PokespinnerNetworkHelper.sendToServer(new RequestSpinPayload(count));
    }

    /**
     * Server: Send a payload to the specified player.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Sends any payload whose type was registered for S2C; for this feature that means
        // OpenSpinnerPayload or SyncSpinResultPayload.
        PokespinnerNetworkHelper.sendToPlayer(player, payload);
    }
}
