/*
 * Checks the spin crate codecs and client data without a running game. Each payload is encoded and
 * decoded through one buffer that must end fully read. Records holding item stacks are compared
 * through their Gson JSON. The second test feeds the shared client data singleton a sequence of
 * payloads to show which crate's counts it accepts and how columns map to pools.
 */
package com.qualevel.common.fabric.spincrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.qualevel.common.fabric.spincrate.data.SpinCrateClientData;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.ActionResultPayload;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.ColumnResult;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.KeysSyncPayload;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.OpenScreenPayload;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.PoolData;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.PoolEntry;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork.SpinResultPayload;
import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.item.components.PokemonItemComponent;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Set;

import launcher.Json;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class SpinCrateNetworkTest {

    /**
     * Registered in the item registry so stacks of it can pass through the item codecs.
     */
    private static final class_1792 TOKEN = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("spincrate-test", "token"), new class_1792(new class_1792.class_1793()));

    /**
     * The isReadable check fails the test when decode leaves bytes behind, such as a field that is
     * written but never read.
     */
    private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable());
        return decoded;
    }

    /** A crate whose display name and first entry's name and cosmetic id are the given text. */
    private static OpenScreenPayload open(String text, class_1799 skin) {
        // Columns 0, 1, 1 point at the two pools by index; the items pool pairs an empty-stack
        // free-spin entry with a token entry whose cosmetic id is hat.
        return new OpenScreenPayload("premier", text, 3, 1, 250, 2250, 5, List.of(
                new PoolData("skins", "Skins", "purple", List.of(new PoolEntry(skin, text, 2.5F, true, text, false))),
                new PoolData("items", "Items", "green", List.of(
                        new PoolEntry(class_1799.field_8037, "Free", 40F, false, "", true), new PoolEntry(new class_1799(TOKEN), "Token", 60F, false, "hat", false)))),
                List.of(0, 1, 1));
    }

    @Test
    void everyPayloadComesBackWithItsNestedPoolsAndResultsAndNullTextsAsEmpty() {
        class_1799 skin = new class_1799(TOKEN, 2);
        // The Pokémon component and its aspect set show that item components survive the stack
        // codec.
        skin.method_57379(CobblemonItemComponents.POKEMON_ITEM, new PokemonItemComponent(class_2960.method_60654("cobblemon:vulpix"), Set.of("alolan")));
        OpenScreenPayload decoded = roundTrip(SpinCrateNetwork.OPEN_SCREEN_CODEC, open(null, skin));
        // Item stacks have no value equality, so JSON is compared instead; a null name and
        // cosmetic id must come back as empty strings.
        assertEquals(Json.GSON.toJson(open("", skin)), Json.GSON.toJson(decoded));
        assertEquals(Set.of("alolan"), decoded.pools().get(0).entries().get(0).icon().method_57824(CobblemonItemComponents.POKEMON_ITEM).getAspects());

        // Covers both flag combinations and an empty stack.
        SpinResultPayload result = new SpinResultPayload("premier", List.of(new ColumnResult(1, true, false, new class_1799(TOKEN)),
                new ColumnResult(0, false, true, class_1799.field_8037)), 2, 0);
        assertEquals(Json.GSON.toJson(result), Json.GSON.toJson(roundTrip(SpinCrateNetwork.SPIN_RESULT_CODEC, result)));
        assertEquals(new KeysSyncPayload("premier", 11, 2), roundTrip(SpinCrateNetwork.KEYS_SYNC_CODEC, new KeysSyncPayload("premier", 11, 2)));
        assertEquals(new ActionResultPayload(false, "spin", "No keys"),
                roundTrip(SpinCrateNetwork.ACTION_RESULT_CODEC, new ActionResultPayload(false, "spin", "No keys")));
    }

    @Test
    void theClientDataTakesCountsOnlyForTheCrateLastOpenedAndMapsColumnsToPools() {
        // The instance is shared, so the test sets every value it checks before asserting.
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        data.applyActionResult(new ActionResultPayload(false, "spin", "Busy"));
        PoolData skins = new PoolData("skins", "Skins", "purple", List.of());
        data.applyOpen(new OpenScreenPayload("premier", "Premier", 3, 1, 250, 2250, 5, List.of(skins), List.of(0, 4)));
        // applyOpen must clear the message left by the earlier action result.
        assertNull(data.getLastResultMessage());

        // Payloads for ultra must leave premier's 3 keys and 1 free spin as they were.
        data.applySpinResult(new SpinResultPayload("ultra", List.of(), 0, 0));
        data.applyKeysSync(new KeysSyncPayload("ultra", 9, 9));
        assertEquals(List.of(3, 1), List.of(data.getKeys(), data.getFreeSpins()));
        // A spin result for the open crate sets the counts to its remaining 2 keys and 0 free
        // spins.
        data.applySpinResult(new SpinResultPayload("premier", List.of(), 2, 0));
        assertEquals(List.of(2, 0), List.of(data.getKeys(), data.getFreeSpins()));
        data.applyKeysSync(new KeysSyncPayload("premier", 12, 1));
        assertEquals(List.of(12, 1), List.of(data.getKeys(), data.getFreeSpins()));

        // Column 0 names pool 0. Column 1 names pool 4, past the only pool, and column 2 is past
        // the two-entry column list, so both give null.
        assertSame(skins, data.getPoolForColumn(0));
        assertNull(data.getPoolForColumn(1));
        assertNull(data.getPoolForColumn(2));
    }
}
