/*
 * Checks the arithmetic that turns HUD anchors into pixels and back, and the radar theme cycle
 * with its texture paths.
 */
package com.qualevel.common.fabric.invhub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.invhub.client.HudAnchors;
import com.qualevel.common.fabric.invhub.client.InventoryHubClientConfig;
import com.qualevel.common.fabric.invhub.client.RadarThemes;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class InventoryHubRulesTest {

    @Test
    void anchorsSpanTheScreenLessTheMarginsAndADropSnapsToTheEdgesAndTheCentre() {
        // With width 480 and size 38, positions run from a 2-pixel margin up to 440, which is 480
        // - 38 - 2, and 0.5 gives 2 + 219 = 221. When the size exceeds the width, the result stays
        // at the margin.
        assertEquals(2, HudAnchors.toPixels(0.0, 480, 38));
        assertEquals(221, HudAnchors.toPixels(0.5, 480, 38));
        assertEquals(440, HudAnchors.toPixels(1.0, 480, 38));
        assertEquals(2, HudAnchors.toPixels(1.0, 30, 38));

        // A drop near an edge or the centre snaps: 10 goes to 0.0, 432 to 1.0 and 211 to 0.5,
        // while 100 comes back as 100 after the round trip. toAnchorRaw does not snap but still
        // clamps to 0..1.
        assertEquals(0.0, HudAnchors.toAnchor(10, 480, 38));
        assertEquals(1.0, HudAnchors.toAnchor(432, 480, 38));
        assertEquals(0.5, HudAnchors.toAnchor(211, 480, 38));
        assertEquals(100, HudAnchors.toPixels(HudAnchors.toAnchor(100, 480, 38), 480, 38));
        assertEquals(0.0, HudAnchors.toAnchorRaw(-20, 480, 38));
        assertEquals(1.0, HudAnchors.toAnchorRaw(900, 480, 38));
    }

    @Test
    void theThemeCyclesInOrderFromTheDefaultAndPicksTheTextureFolder() throws Exception {
        Path dir = Path.of("target", "invhub-themes");
        // The saved config is deleted and the game directory pointed at the test's folder, so the
        // theme starts at default and the written file can be read back.
        Files.deleteIfExists(dir.resolve("config/atlas-invhub.json"));
        System.setProperty("launcher.gameDir", dir.toString());
        try {
            InventoryHubClientConfig config = InventoryHubClientConfig.get();
            // The default theme adds no folder to the texture path. Other themes add their name as
            // a folder.
            assertEquals("atlas-common-fabric:textures/gui/pokeradar/bg.png", RadarThemes.tex("bg").toString());
            RadarThemes.cycle();
            assertEquals("blue", RadarThemes.current());
            assertEquals("atlas-common-fabric:textures/gui/pokeradar/blue/counter/bg.png", RadarThemes.tex("counter/bg").toString());
            assertTrue(Files.readString(dir.resolve("config/atlas-invhub.json")).contains("\"radarTheme\": \"blue\""));

            // Setting yellow directly and then cycling wraps to default, so yellow is expected to
            // be the last theme.
            config.radarTheme = "yellow";
            RadarThemes.cycle();
            assertEquals("default", RadarThemes.current());
            // An unknown theme name reads as default, and cycling from it moves to blue, just as
            // cycling from default does.
            config.radarTheme = "rainbow";
            assertEquals("default", RadarThemes.current());
            RadarThemes.cycle();
            assertEquals("blue", config.radarTheme);
        } finally {
            System.clearProperty("launcher.gameDir");
        }
    }
}
