/*
 * Round-trips one starter guide sync payload through its codec and requires an equal record with
 * every byte consumed.
 */
package com.qualevel.common.fabric.starterguide;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualevel.common.fabric.starterguide.network.StarterGuideNetwork;

import io.netty.buffer.Unpooled;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class StarterGuideNetworkTest {

    @Test
    void theGuideStepSurvivesTheWire() {
        StarterGuideNetwork.SyncStarterGuidePayload payload = new StarterGuideNetwork.SyncStarterGuidePayload(false, "OPEN_UI", "valor_activity");
        class_9129 buf = new class_9129(Unpooled.buffer());
        StarterGuideNetwork.SYNC_CODEC.encode(buf, payload);
        assertEquals(payload, StarterGuideNetwork.SYNC_CODEC.decode(buf));
        // Zero readable bytes means the decoder read exactly what the encoder wrote.
        assertEquals(0, buf.readableBytes());
    }
}
