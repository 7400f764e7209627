/*
 * Starts and closes a session twice against a temporary game folder. The first start must delete a
 * stray file in a showdown folder that has no stamp. It must also write the bundled scripts file
 * and the stamp file. The second start, with the stamp still present, must leave a newly added
 * file in place.
 */
package com.qualevel.common.fabric.mega;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Session;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadShowdownTest {

    @Test
    void eachStartWipesAShowdownFolderTheModDidNotStampThenLoadsTheModsFilesAndKeepsItWhileTheStampHolds(@TempDir Path gameDir) throws Exception {
        Path showdown = gameDir.resolve("showdown");
        Files.createDirectories(showdown.resolve("data"));
        Files.writeString(showdown.resolve("data/old.js"), "old");
        // The launcher is pointed at the temporary folder through this property; the finally block
        // clears it so later tests do not inherit it.
        System.setProperty("launcher.gameDir", gameDir.toString());
        try {
            Session.start().close();
            assertFalse(Files.exists(showdown.resolve("data/old.js")));
            assertEquals("exports.Scripts = {};\n", Files.readString(showdown.resolve("data/mods/atlas/scripts.js")));
            assertTrue(Files.exists(showdown.resolve(".atlas-showdown")));

            // Added after the stamp exists, this file is expected to survive the next start.
            Files.writeString(showdown.resolve("data/unbundled.js"), "cobblemon");
            Session.start().close();
            assertTrue(Files.exists(showdown.resolve("data/unbundled.js")));
        } finally {
            System.clearProperty("launcher.gameDir");
        }
    }
}
