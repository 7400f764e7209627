/*
 * Builds a station block entity directly, with no world, and tethers two entries into it. It
 * writes the entity, turns the written tag into text, parses it back and reads it into a fresh
 * entity, checking that the list comes back equal and in order. Reading an empty tag must then
 * clear the list. The last part checks that tether stops at a limit and that untether reports
 * whether it removed anything.
 */
package com.qualevel.common.fabric.block.station;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity.StationTethering;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_5455;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StationBlockEntityNbtTest {

    private static final class_7225.class_7874 REGISTRIES = class_5455.method_40302(class_7923.field_41167);
    private static final class_2338 POS = new class_2338(4, 70, -2);

    @Test
    void tethersReadBackAsWrittenAndAStationHoldsNoMoreThanItsLimit() throws Exception {
        StationBlockEntity station = new StationBlockEntity(POS, AtlasBlockRegistry.MULTIBLOCK_STATION.method_9564());
        // plain leaves its optional string fields null, while shiny fills all of them, so both
        // null and filled fields must survive the round trip.
        StationTethering plain = new StationTethering(UUID.fromString("00000000-0000-0000-0000-000000000001"), "cobblemon:abra", null, false, null);
        StationTethering shiny = new StationTethering(UUID.fromString("00000000-0000-0000-0000-000000000002"), "cobblemon:eevee", "shiny,galar",
                true, "{UUID:[I;0,0,0,2],Species:\"cobblemon:eevee\",Level:7,Shiny:1b}");
        assertTrue(station.tether(plain) && station.tether(shiny));
        // Tethering an entry with the same pokemon id again returns false and adds nothing.
        assertFalse(station.tether(plain));

        StationBlockEntity copy = new StationBlockEntity(POS, AtlasBlockRegistry.MULTIBLOCK_STATION.method_9564());
        // The written tag goes through toString and is parsed again, so escaping in the stored
        // data string is tested too.
        copy.method_58690(class_2522.method_10718(station.method_16887(REGISTRIES).toString()), REGISTRIES);
        assertEquals(List.of(plain, shiny), copy.getTetheredPokemon());
        copy.method_58690(new class_2487(), REGISTRIES);
        assertEquals(List.of(), copy.getTetheredPokemon());

        // Offers three more entries, ids 3 to 5, on top of the two already held. The size stays at
        // 4, so two of the five are refused.
        for (int i = 3; i <= 5; i++) {
            station.tether(new StationTethering(new UUID(0, i), "cobblemon:abra", null, false, null));
        }
        assertEquals(4, station.getTetheredPokemon().size());
        // Untethering by id returns true once, then false because the entry is gone.
        assertTrue(station.untether(plain.pokemonId()));
        assertFalse(station.untether(plain.pokemonId()));
    }
}
