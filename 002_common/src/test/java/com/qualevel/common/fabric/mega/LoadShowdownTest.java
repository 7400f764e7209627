package com.qualevel.common.fabric.mega;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadShowdownTest {

    @Test
    void aFolderTheModDidNotStampIsWipedThenLoadedAndKeptWhileTheStampHolds(@TempDir Path root) throws Exception {
        Path showdown = root.resolve("showdown");
        Files.createDirectories(showdown.resolve("data"));
        Files.writeString(showdown.resolve("data/old.js"), "old");

        LoadShowdown.wipeIfStale(showdown);
        assertFalse(Files.exists(showdown));

        Files.createDirectories(showdown.resolve("data"));
        Files.writeString(showdown.resolve("data/unbundled.js"), "cobblemon");
        new LoadShowdown().load(showdown);
        assertEquals("exports.Scripts = {};\n", Files.readString(showdown.resolve("data/mods/atlas/scripts.js")));

        LoadShowdown.wipeIfStale(showdown);
        assertTrue(Files.exists(showdown.resolve("data/unbundled.js")));

        Files.writeString(showdown.resolve(".atlas-showdown"), "an older build");
        LoadShowdown.wipeIfStale(showdown);
        assertFalse(Files.exists(showdown));
    }
}
