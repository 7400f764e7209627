/*
 * Checks that a synced config reaches the throw-quality HUD and that decoding a config sync
 * overwrites the shared GoCatchConfig instance. The first test runs in a launched session and
 * inspects both the drawn text lines and the saved image's pixels. The second calls the codec
 * directly and then reads GoCatchConfig.getInstance(), so decoding alone is expected to apply the
 * config.
 */
package com.qualevel.common.fabric.gocatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.gocatch.network.GoCatchNetwork;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import launcher.Session;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class GoCatchTest {

    private static final String NETWORK = "com.qualevel.common.fabric.gocatch.network.GoCatchNetwork";

    /**
     * Masks off the top 8 bits so only the colour is compared, at any alpha. Scans the image
     * column by column and returns at the first match.
     */
    private static boolean hasColor(BufferedImage image, int rgb) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
            }
        }
        return false;
    }

    @Test
    void aThrowQualityShowsOnTheHudInTheColourTheSyncedConfigGivesIt() throws Exception {
        try (Session session = Session.start()) {
            // The config is sent before the throw, so the label's colour comes from the synced
            // excellentColor.
            session.run("send " + NETWORK + ".SyncConfigPayload {\"config\":{\"enabled\":true,\"excellentColor\":3381759,\"overrides\":{}}}",
                    "send " + NETWORK + ".ThrowQualityPayload {\"quality\":\"Excellent\",\"pokemonId\":3,\"x\":0,\"y\":64,\"z\":0}");
            List<String> drawn = session.run("render target/gocatch.png");
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Excellent!")), drawn::toString);
            // The same number given as excellentColor must appear in some pixel of the rendered
            // image.
            assertTrue(hasColor(ImageIO.read(new File("target/gocatch.png")), 3381759));
        }
    }

    @Test
    void aConfigSyncOverwritesTheSharedConfigAndDropsTiersTheServerNoLongerSends() {
        GoCatchConfig sent = new GoCatchConfig();
        sent.enabled = true;
        sent.ringMaxSize = 2.5;
        sent.curveColor = 0x123456;
        sent.unpredictableRing = true;
        sent.overrides.put("legendary", new GoCatchConfig.TierOverride(0.5, 2.0, 0.1, 0.2, 0.3));
        // A tier put straight into the shared instance and never sent must be gone after the
        // decode, so the sync replaces the overrides rather than merging them.
        GoCatchConfig.getInstance().overrides.put("stale", new GoCatchConfig.TierOverride(1, 1, 1, 1, 1));

        class_9129 buf = new class_9129(Unpooled.buffer());
        GoCatchNetwork.SYNC_CONFIG_CODEC.encode(buf, new GoCatchNetwork.SyncConfigPayload(sent));
        // The decoded payload is discarded. The assertions read the singleton, so the decode
        // itself is what applies the config.
        GoCatchNetwork.SYNC_CONFIG_CODEC.decode(buf);

        GoCatchConfig config = GoCatchConfig.getInstance();
        // Zero readable bytes shows the decode consumed exactly what the encode wrote.
        assertEquals(0, buf.readableBytes());
        assertTrue(config.enabled && config.unpredictableRing);
        assertEquals(2.5, config.ringMaxSize);
        assertEquals(0x123456, config.curveColor);
        assertEquals(List.of("legendary"), List.copyOf(config.overrides.keySet()));
        GoCatchConfig.TierOverride legendary = config.overrides.get("legendary");
        assertEquals(List.of(0.5, 2.0, 0.1, 0.2, 0.3), List.of(legendary.baseShrinkSpeed, legendary.speedMultiplier,
                legendary.niceBonus, legendary.greatBonus, legendary.excellentBonus));
    }
}
