/*
 * Checks the lookup data codec on its own. A large, repetitive JSON page must encode to fewer
 * bytes than a tenth of its character count and decode to an equal payload. A hand-built buffer
 * whose data part is not gzip must make decoding throw.
 */
package com.qualevel.common.fabric.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.lookup.network.LookupNetwork;
import com.qualevel.common.fabric.lookup.network.LookupNetwork.SyncLookupDataPayload;

import io.netty.buffer.Unpooled;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class LookupNetworkTest {

    @Test
    void thePageDataTravelsGzippedAndComesBackWholeWhileBrokenDataFails() {
        // The same object is repeated 2000 times and closed with an empty object, giving a valid
        // 2001-element array that compresses far below its raw length.
        String json = "[" + "{\"name\":\"Pokémon Trainer\",\"rank\":3},".repeat(2000) + "{}]";
        SyncLookupDataPayload payload = new SyncLookupDataPayload("players", json, 2001, 4);
        class_9129 buf = new class_9129(Unpooled.buffer());
        LookupNetwork.SYNC_LOOKUP_DATA_CODEC.encode(buf, payload);
        assertTrue(buf.readableBytes() < json.length() / 10);
        assertEquals(payload, LookupNetwork.SYNC_LOOKUP_DATA_CODEC.decode(buf));

        // The fields are written by hand with the text "not gzip" in place of the compressed data,
        // so decoding has to reject it rather than return a payload.
        class_9129 broken = new class_9129(Unpooled.buffer());
        broken.method_10788("players", 64);
        broken.method_10813("not gzip".getBytes());
        broken.method_53002(0);
        broken.method_53002(0);
        assertThrows(RuntimeException.class, () -> LookupNetwork.SYNC_LOOKUP_DATA_CODEC.decode(broken));
    }
}
