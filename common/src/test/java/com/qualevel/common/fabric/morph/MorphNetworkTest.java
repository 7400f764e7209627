/*
 * Round-trips a morph sync payload through its codec and checks that every byte is consumed. A
 * null move slot must come back as an empty string in the same position. The locked second
 * progress entry, the defense snapshot and both currencies must come back unchanged.
 */
package com.qualevel.common.fabric.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualevel.common.fabric.morph.network.MorphNetwork;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class MorphNetworkTest {

    @Test
    void aSyncKeepsEachSnapshotWithItsMovesAndTheDefenseAfterThem() {
        MorphModels.DefenseSnapshot defense = new MorphModels.DefenseSnapshot(true, 2, 5, 7, 80, 1_700_000_000_000L, "Wave 2");
        MorphNetwork.SyncPayload sent = new MorphNetwork.SyncPayload("eevee", "eevee", 120, 4, List.of(
                new MorphModels.MorphProgressSnapshot("eevee", true, 5, 40, 1, 2, 3, 0, 1, Arrays.asList("tackle", null, "bite")),
                new MorphModels.MorphProgressSnapshot("mew", false, 0, 0, 0, 0, 0, 0, 0, List.of())), defense);
        class_9129 buf = new class_9129(Unpooled.buffer());
        MorphNetwork.SYNC_CODEC.encode(buf, sent);
        MorphNetwork.SyncPayload received = MorphNetwork.SYNC_CODEC.decode(buf);

        // Nothing left unread shows that the defense, read after the progress list, was consumed
        // in full.
        assertEquals(0, buf.readableBytes());
        assertEquals(List.of("tackle", "", "bite"), received.progress().get(0).equippedMoves());
        assertEquals(sent.progress().get(1), received.progress().get(1));
        assertEquals(defense, received.defense());
        assertEquals(List.of(120, 4), List.of(received.pokeCoins(), received.pokeGems()));
    }
}
