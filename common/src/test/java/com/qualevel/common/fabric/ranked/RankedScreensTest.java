/*
 * Opens RankedScreen and walks its tab strip. Each click is checked for the screen it opens and
 * for any request sent before that screen appears. The header is then rendered before and after a
 * SyncTrophiesPayload, and a key press is checked to close the screen. Sound lines are filtered
 * out, so only screen changes and packets are compared.
 */
package com.qualevel.common.fabric.ranked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class RankedScreensTest {

    private static final String PKG = "com.qualevel.common.fabric.ranked.";

    @Test
    void eachTabOpensItsPanelAndTheFrameShowsTheSyncedTrophies() throws Exception {
        try (Session s = Session.start()) {
            s.run("open " + PKG + "screen.RankedScreen");
            // The tab strip runs along y 106 to 127; the open tab takes its click and does nothing.
            List<String> out = s.run("click 350 115", "click 420 115", "click 480 115", "click 530 115", "click 530 115", "click 300 115");
            // The leaderboard and history tabs each send their request just before their screen
            // opens; the defense and shop tabs send nothing. The repeated fifth click adds no
            // line.
            assertEquals(List.of("screen " + PKG + "screen.RankedDefenseScreen",
                    "C2S atlas_ranked:request_leaderboard {\"scope\":\"global\"}", "screen " + PKG + "screen.RankedLeaderboardScreen",
                    "screen " + PKG + "screen.RankedShopScreen",
                    "C2S atlas_ranked:request_history {}", "screen " + PKG + "screen.RankedHistoryScreen",
                    "screen " + PKG + "screen.RankedScreen"), out.stream().filter(line -> !line.startsWith("sound")).toList());

            out = s.run("render target/ranked.png", "send " + PKG + "network.RankedNetwork.SyncTrophiesPayload {\"trophies\":1234}", "render target/ranked.png");
            // The count starts at 0 and shows 1234 after the sync. The text's x moves from 610 to
            // 592 as the number grows longer.
            assertTrue(out.contains("text 610 113 0 Trophies") && out.contains("text 592 113 1234 Trophies"), out::toString);
            // This key leaves no screen open.
            assertTrue(s.run("key 256").contains("screen none"));
        }
    }
}
