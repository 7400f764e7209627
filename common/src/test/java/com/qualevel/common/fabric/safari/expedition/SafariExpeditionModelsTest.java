/*
 * Checks the pure arithmetic and parsing helpers of SafariExpeditionModels with fixed inputs and
 * expected numbers. finalDurationMinutes combines tier, star level and speed boosters.
 * finalSuccessChance combines tier, stars and success boosters. sanitizeBoosterLoadout cleans a
 * loadout list. prettifyKey and ExpeditionTier.byName read names loosely.
 */
package com.qualevel.common.fabric.safari.expedition;

import static com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBoosterItem.EXPEDITION_CHARM;
import static com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBoosterItem.GREATER_EXPEDITION_CHARM;
import static com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBoosterItem.JETSTREAM_FUEL;
import static com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBoosterItem.NAVIGATORS_BEACON;
import static com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBoosterItem.QUICKWIND_RATIONS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionTier;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SafariExpeditionModelsTest {

    @Test
    void durationCompoundsTheCutsAndStopsAtHalfTheBase() {
        assertEquals(367, SafariExpeditionModels.finalDurationMinutes(ExpeditionTier.RARE, 3, List.of(QUICKWIND_RATIONS)));
        // EPIC at five stars with fuel lands on 360, the floor that the test name places at half
        // the base.
        assertEquals(360, SafariExpeditionModels.finalDurationMinutes(ExpeditionTier.EPIC, 5, List.of(JETSTREAM_FUEL)));
        // With no stars and no boosters, COMMON keeps its plain 60 minutes.
        assertEquals(60, SafariExpeditionModels.finalDurationMinutes(ExpeditionTier.COMMON, 0, List.of()));
    }

    @Test
    void successAddsCharmsCapsAtAHundredAndTheBeaconGuaranteesIt() {
        assertEquals(65, SafariExpeditionModels.finalSuccessChance(ExpeditionTier.LEGENDARY, 1, List.of(GREATER_EXPEDITION_CHARM)));
        // COMMON at five stars with a charm would pass 100, so the result is held at the cap.
        assertEquals(100, SafariExpeditionModels.finalSuccessChance(ExpeditionTier.COMMON, 5, List.of(EXPEDITION_CHARM)));
        // The beacon gives 100 even for LEGENDARY at one star, whatever the tier's own chance.
        assertEquals(100, SafariExpeditionModels.finalSuccessChance(ExpeditionTier.LEGENDARY, 1, List.of(NAVIGATORS_BEACON)));
    }

    @Test
    void loadoutKeepsTheFirstItemPerSlotAndNamesAreParsedLeniently() {
        // The null entry is dropped. GREATER_EXPEDITION_CHARM loses to the earlier
        // EXPEDITION_CHARM for the same slot, while JETSTREAM_FUEL keeps its own slot.
        assertEquals(List.of(EXPEDITION_CHARM, JETSTREAM_FUEL), SafariExpeditionModels.sanitizeBoosterLoadout(
                Arrays.asList(null, EXPEDITION_CHARM, GREATER_EXPEDITION_CHARM, JETSTREAM_FUEL)));
        // A null loadout gives an empty list, not an exception.
        assertEquals(List.of(), SafariExpeditionModels.sanitizeBoosterLoadout(null));
        // The leading underscore is dropped, underscores and hyphens split words, and each word is
        // capitalised whatever its case.
        assertEquals("Greater Expedition Charm", SafariExpeditionModels.prettifyKey("_GREATER_EXPEDITION-charm"));
        // byName ignores case and returns the given default for an unknown name.
        assertEquals(ExpeditionTier.EPIC, ExpeditionTier.byName("epic", ExpeditionTier.COMMON));
        assertEquals(ExpeditionTier.COMMON, ExpeditionTier.byName("unknown", ExpeditionTier.COMMON));
    }
}
