/*
 * Tests the raid boss health display in two ways. Through a session, a drop in health shows only
 * after some ticks, and the bar disappears when updates stop. Directly on the client data
 * singleton with real sleeps, a lowered health lags and repeated values add no extra delay. A new
 * maximum shows at once, and a hidden or nameless boss is inactive.
 */
package com.qualevel.common.fabric.personalraid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.personalraid.hud.RaidHudClientData;
import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork.SyncRaidHudPayload;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class RaidHudTest {

    private static final String NET = "com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork";

    private static String hud(int health) {
        return "send " + NET + ".SyncRaidHudPayload {\"bossSpecies\":\"cobblemon:lucario\",\"shiny\":false,\"title\":\"Tier 2\","
                + "\"health\":" + health + ",\"maxHealth\":500,\"visible\":true}";
    }

    private static List<String> texts(Session s) {
        // Keeps only the drawn text: splitting into at most four parts drops the command word and
        // both coordinates, even when the text has spaces.
        return s.run("render target/raid-hud.png").stream().filter(line -> line.startsWith("text ")).map(line -> line.split(" ", 4)[3]).toList();
    }

    @Test
    void theBossBarShowsAHitLateAndAnimatedAndGoesWhenUpdatesStop() throws Exception {
        try (Session s = Session.start()) {
            s.run(hud(500));
            assertEquals(List.of("Lucario", "Tier 2", "500 / 500"), texts(s));
            s.run(hud(100));
            // Right after the hit, the old value is still shown.
            assertEquals("500 / 500", texts(s).get(2));
            s.run("tick 30");
            // This render sits between the two tick runs; its result is not checked.
            texts(s);
            s.run("tick 14");
            assertEquals("100 / 500", texts(s).get(2));
            s.run("tick 40");
            assertEquals(List.of(), texts(s));
        }
    }

    @Test
    void aNewMaximumShowsAtOnceRepeatsQueueNothingAndHiddenOrNamelessBossesAreInactive() throws InterruptedException {
        RaidHudClientData data = RaidHudClientData.getInstance();
        data.update(new SyncRaidHudPayload("cobblemon:mew", false, "", 300, 300, true));
        data.update(new SyncRaidHudPayload("cobblemon:mew", false, "", 200, 300, true));
        data.update(new SyncRaidHudPayload("cobblemon:mew", false, "", 200, 300, true));
        // Here the lag is measured in real milliseconds with sleeps rather than in session ticks.
        Thread.sleep(700);
        data.update(new SyncRaidHudPayload("cobblemon:mew", false, "", 150, 300, true));
        // About 700 ms after the drop to 200 the display still shows 300, and the later 150 has
        // not been reached either.
        assertEquals(300, data.getDisplayHealth());
        Thread.sleep(750);
        assertEquals(200, data.getDisplayHealth());
        assertEquals(150, data.getHealth());
        data.update(new SyncRaidHudPayload("cobblemon:mew", false, "", 900, 1000, true));
        // A payload with a new maximum shows its health at once instead of lagging behind.
        assertEquals(900, data.getDisplayHealth());
        Thread.sleep(750);
        assertEquals(900, data.getDisplayHealth());
        assertTrue(data.isActive());
        data.update(new SyncRaidHudPayload("cobblemon:mew", false, "", 900, 1000, false));
        assertFalse(data.isActive());
        data.update(new SyncRaidHudPayload("", false, "", 900, 1000, true));
        assertFalse(data.isActive());
    }
}
