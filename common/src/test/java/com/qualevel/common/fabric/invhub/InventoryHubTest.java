/*
 * Drives the inventory hub in launched sessions through the same inputs a player would use:
 * opening the hub, clicking its tabs, opening the radar, pinning it and dragging it on the chat
 * screen. Spawn and HUD data arrive as JSON strings wrapped in payloads. Assertions read the text
 * and model lines a render prints, the client-to-server requests, and the commands and screens a
 * click causes. Each test points the game directory at its own folder under target, so the last
 * test's second session can read the config its first session saved, and clearGameDir resets the
 * property after every test.
 */
package com.qualevel.common.fabric.invhub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import launcher.Session;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InventoryHubTest {

    private static final String INVHUB = "com.qualevel.common.fabric.invhub.";
    private static final String NETWORK = INVHUB + "network.InventoryHubNetwork";
    private static final String SPAWNS = "send " + NETWORK + ".SyncSpawnsPayload {\"json\":\"{\\\"spawnable\\\":true,\\\"buckets\\\":["
            + "{\\\"name\\\":\\\"Common\\\",\\\"entries\\\":[{\\\"speciesId\\\":\\\"cobblemon:pikachu\\\",\\\"species\\\":\\\"Pikachu\\\",\\\"percent\\\":12.5,\\\"bucket\\\":\\\"common\\\"},"
            + "{\\\"speciesId\\\":\\\"cobblemon:eevee\\\",\\\"species\\\":\\\"Eevee\\\",\\\"percent\\\":8,\\\"bucket\\\":\\\"common\\\"}]},"
            + "{\\\"name\\\":\\\"Rare\\\",\\\"entries\\\":[{\\\"speciesId\\\":\\\"cobblemon:gengar\\\",\\\"species\\\":\\\"Gengar\\\",\\\"percent\\\":1.5,\\\"bucket\\\":\\\"rare\\\"}]}]}\"}";
    /**
     * The balance has a fractional part and the combo count is 450. The hub is expected to show
     * the whole part with thousands separators, and the combo widget x450.
     */
    private static final String HUD = "send " + NETWORK + ".SyncHudPayload {\"json\":\"{\\\"balance\\\":1234567.9,"
            + "\\\"combo\\\":{\\\"speciesId\\\":\\\"cobblemon:pikachu\\\",\\\"species\\\":\\\"Pikachu\\\",\\\"count\\\":450}}\"}";

    /** Starts the hub as the client start will, with the mod's config under a folder of the test's own. */
    private static Session start(String gameDir, boolean fresh) throws Exception {
        Path dir = Path.of("target", gameDir);
        // Walking in reverse order deletes children before their parent, so each directory is
        // empty when its turn comes. Passing false for fresh keeps the folder, so a later session
        // reloads the saved config.
        if (fresh && Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        // The property is set before Session.start so the client reads and writes its config in
        // this folder.
        System.setProperty("launcher.gameDir", dir.toString());
        return Session.start();
    }

    private static List<String> drawn(Session session) {
        // Keeps only text and model lines, so other render output such as exclusion zones does not
        // break exact list comparisons.
        return session.run("render target/invhub.png").stream().filter(line -> line.startsWith("text ") || line.startsWith("model ")).toList();
    }

    @AfterEach
    void clearGameDir() {
        System.clearProperty("launcher.gameDir");
    }

    @Test
    void theInventoryShowsTheTabsBalanceAndEffectsAndItsTabsSendCommandsAndOpenTheWorldMap() throws Exception {
        try (Session session = start("invhub-inventory", true)) {
            // A running effect gives the hub's effect column something to show.
            session.run("effect minecraft:speed 600");
            // The key press brings up the hub, which sends one HUD request.
            assertTrue(session.run("key 69").contains("C2S atlas_invhub:request_hud {\"dummy\":0}"));
            session.run(HUD);
            List<String> drawn = session.run("render target/invhub.png");
            assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text ") && line.contains(" 1,234,567 ")), drawn::toString);
            // The hub's effect column replaces the inventory's own list of effects (the mixin cancels it).
            assertFalse(drawn.stream().anyMatch(line -> line.contains("effect.minecraft.speed")), drawn::toString);
            // The four rectangles the hub reports as exclusion zones are compared exactly and in
            // order.
            assertEquals(List.of("exclusion 396 161 81 27", "exclusion 568 190 27 163", "exclusion 392 355 97 25", "exclusion 597 187 35 166"),
                    drawn.stream().filter(line -> line.startsWith("exclusion")).toList());
            // Hovering over the effect column draws the effect's name and remaining time.
            assertTrue(session.run("mouse 610 200", "render target/invhub.png").contains("text 622 188 effect.minecraft.speed 00:30"));

            assertTrue(session.run("click 575 255").contains("command ah"));
            assertTrue(session.run("click 432 175").contains("screen com.qualevel.common.fabric.invhub.screen.WorldMapScreen"));
            // This tab plays a click sound, runs the warp command and closes the screen, in that
            // order.
            assertEquals(List.of("sound minecraft:ui.button.click 1.0 0.25", "command warp raid", "screen none"), session.run("click 480 220"));
        }
    }

    @Test
    void theRadarShowsTheSpawnsByBucketAndSearchAndStaysOnTheHudOnceClosedWhenPinned() throws Exception {
        try (Session session = start("invhub-radar", true)) {
            session.run("key 69");
            // Opening the radar asks for both HUD and spawn data.
            assertEquals(List.of("screen com.qualevel.common.fabric.invhub.screen.PokeRadarScreen", "C2S atlas_invhub:request_hud {\"dummy\":0}",
                    "C2S atlas_invhub:request_spawns {\"dummy\":0}"), session.run("click 405 175"));
            // Until spawns arrive the radar shows a scanning text, and a payload with spawnable
            // false replaces it with a message that nothing can spawn.
            assertTrue(drawn(session).contains("text 455 265 Scanning..."));
            session.run("send " + NETWORK + ".SyncSpawnsPayload {\"json\":\"{\\\"spawnable\\\":false}\"}");
            assertTrue(drawn(session).contains("text 441 259 Pokémon cannot"));

            session.run(SPAWNS);
            // The first bucket is shown by default: its two entries with their percent to one
            // decimal place (8 becomes 8.0%), and the bucket's name at the bottom.
            assertEquals(List.of("text 412 195 Search", "model 410 213 cobblemon:pikachu", "text 399 212 12.5%", "model 437 213 cobblemon:eevee",
                    "text 426 212 8.0%", "text 462 349 Common"), drawn(session));
            // Cobblemon's party overlay stays over the radar, which the mixin exempts: the slot's pixel is drawn.
            assertTrue(ImageIO.read(new File("target/invhub.png")).getRGB(10, 200) >>> 24 != 0);
            // This click moves to the next bucket, whose name and entry replace the first.
            session.run("click 556 352");
            assertTrue(drawn(session).containsAll(List.of("model 410 213 cobblemon:gengar", "text 468 349 Rare")));
            // A search pools the matching species of every bucket, the likeliest first.
            session.run("click 420 199", "type E");
            // The search field shows the typed E followed by an underscore. The entry at 8.0%
            // comes before the one at 1.5%, and the bucket label becomes Results.
            assertEquals(List.of("text 412 195 E_", "model 410 213 cobblemon:eevee", "text 399 212 8.0%", "model 437 213 cobblemon:gengar",
                    "text 426 212 1.5%", "text 462 349 Results"), drawn(session));

            // Pinning closes the radar, yet the next render still draws the search results, now on
            // the HUD.
            assertEquals(List.of("screen none"), session.run("click 561 185"));
            assertTrue(drawn(session).containsAll(List.of("model 410 213 cobblemon:eevee", "text 462 349 Results")));
        }
    }

    @Test
    void onTheChatScreenThePinnedRadarIsDraggedAndTheConfigBringsItBackAfterARestartWhileADisconnectClearsIt() throws Exception {
        try (Session session = start("invhub-hud", true)) {
            // HUD data and a score are set first, so the combo count and the Kills line have
            // values to draw once their widgets are on.
            session.run(HUD, "score Kills Ash 12", "key 69", "click 405 175", "click 512 185");
            // The Catch Counter's widget toggle turns the combo widget on; the pin puts the radar on the HUD.
            session.run("click 480 353", "click 498 185", "click 561 185", "key 84");
            // Pressing on the pinned radar while chat is open starts a drag and emits nothing.
            assertTrue(session.run("click 400 172").isEmpty());
            assertTrue(session.run("mouse 300 100", "render target/invhub.png").contains("text 355 193 Scanning..."));
            // Releasing drops the radar at its new place, and the second key press closes chat.
            // The radar, combo and score lines stay drawn.
            session.run("release 300 100", "key 256");
            assertTrue(drawn(session).containsAll(List.of("text 355 193 Scanning...", "text 621 215 x450", "text 930 262 Kills")));
        }
        try (Session session = start("invhub-hud", false)) {
            // HUD data is sent again because the new session starts without it; only the pin and
            // the places come from the config.
            session.run(HUD);
            // The pin and the places come back from the config; the pinned radar asks for data every 40 ticks.
            List<String> ticked = session.run("tick 40");
            // Counting exactly one request in these 40 ticks fails if the refresh runs twice or
            // not at all.
            assertEquals(1, ticked.stream().filter(line -> line.equals("C2S atlas_invhub:request_hud {\"dummy\":0}")).count(), ticked::toString);
            assertTrue(drawn(session).containsAll(List.of("text 355 193 Scanning...", "text 621 215 x450")));
            session.run("disconnect");
            List<String> drawn = drawn(session);
            // After the disconnect, neither the pinned radar nor the combo count is drawn.
            assertFalse(drawn.contains("text 355 193 Scanning...") || drawn.contains("text 621 215 x450"), drawn::toString);
        }
    }
}
