/*
 * Registers a test item and round-trips a spin result with one slot and three history entries
 * through the codec. It checks that nothing is left unread and that a null slot form comes back as
 * an empty string. A history stack must keep its item and count, while a null stack and the empty
 * stack both come back empty.
 */
package com.qualevel.common.fabric.pokespinner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork;
import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork.SpinHistoryEntry;
import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork.SpinSlotEntry;
import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork.SyncSpinResultPayload;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class PokespinnerNetworkTest {

    @Test
    void historyEntriesWithAndWithoutAStackSurviveTheWire() {
        // The photo item is registered under a test id so a stack of it can be encoded and its
        // item compared after decoding.
        class_1792 photo = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("test", "pokemon_photo"),
                new class_1792(new class_1792.class_1793()));
        SyncSpinResultPayload sent = new SyncSpinResultPayload(List.of(new SpinSlotEntry("cobblemon:eevee", null, true, false)),
                0, 900, 3, 4, 12, List.of(
                        new SpinHistoryEntry("cobblemon:eevee", "Eevee", "", true, false, new class_1799(photo, 2)),
                        new SpinHistoryEntry("cobblemon:mew", "Mew", "", false, true, null),
                        new SpinHistoryEntry("cobblemon:abra", "Abra", "", false, false, class_1799.field_8037)));
        class_9129 buf = new class_9129(Unpooled.buffer());
        PokespinnerNetwork.SYNC_SPIN_RESULT_CODEC.encode(buf, sent);
        SyncSpinResultPayload received = PokespinnerNetwork.SYNC_SPIN_RESULT_CODEC.decode(buf);

        assertEquals(0, buf.readableBytes());
        assertEquals(List.of(new SpinSlotEntry("cobblemon:eevee", "", true, false)), received.slots());
        List<SpinHistoryEntry> history = received.updatedHistory();
        assertEquals(List.of("Eevee", "Mew", "Abra"), history.stream().map(SpinHistoryEntry::speciesName).toList());
        assertEquals(photo, history.get(0).displayStack().method_7909());
        assertEquals(2, history.get(0).displayStack().method_7947());
        // After decoding, a null stack and the empty stack cannot be told apart; both read as
        // empty.
        assertTrue(history.get(1).displayStack().method_7960());
        assertTrue(history.get(2).displayStack().method_7960());
    }
}
