/*
 * Keeps Cobblemon's unbundled Showdown folder in step with the mod's own Showdown files, around
 * Cobblemon's unbundling (GraalShowdownUnbundlerMixin). wipeIfStale runs first and deletes the
 * unbundled folder when the stamp that load left in it is not the stamp of the files this build
 * ships, so Cobblemon unbundles a clean copy; load runs after and copies the mod's files over that
 * copy, then writes the stamp. The mod's files are class-path resources under showdown/, named one
 * per line (a path below showdown/) in showdown/atlas-files.txt.
 */
package com.qualevel.common.fabric.mega;

import com.qualevel.common.fabric.AtlasMod;

import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

public final class LoadShowdown {
    private static final String RESOURCE_ROOT = "/showdown/";
    private static final String INDEX = "atlas-files.txt";
    /** Left in the unbundled folder by load: the stamp of the files it copied. */
    private static final String STAMP_FILE = ".atlas-showdown";

    public static void wipeIfStale() {
        Path dir = showdownDir();
        if (!Files.isDirectory(dir)) return;
        try {
            Path stampFile = dir.resolve(STAMP_FILE);
            if (Files.isRegularFile(stampFile) && Files.readString(stampFile, StandardCharsets.UTF_8).equals(stamp())) return;
            try (Stream<Path> paths = Files.walk(dir)) {
                // Deepest first, so each folder is empty when it is deleted.
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
            AtlasMod.LOGGER.info("Removed the stale Showdown folder {}", dir);
        } catch (IOException e) {
            AtlasMod.LOGGER.error("Could not remove the stale Showdown folder {}", dir, e);
        }
    }

    public void load() {
        Path dir = showdownDir();
        try {
            for (String file : files()) {
                Path target = dir.resolve(file);
                Files.createDirectories(target.getParent());
                Files.write(target, resource(file));
            }
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(STAMP_FILE), stamp(), StandardCharsets.UTF_8);
            AtlasMod.LOGGER.info("Loaded the mod's Showdown files into {}", dir);
        } catch (IOException e) {
            AtlasMod.LOGGER.error("Could not load the mod's Showdown files into {}", dir, e);
        }
    }

    /** Where Cobblemon unbundles Showdown: the game folder's showdown/. */
    private static Path showdownDir() {
        return FabricLoader.getInstance().getGameDir().resolve("showdown");
    }

    /** The paths the index names, blank lines left out; none when the build ships no index. */
    private static List<String> files() throws IOException {
        List<String> files = new ArrayList<>();
        try (InputStream index = LoadShowdown.class.getResourceAsStream(RESOURCE_ROOT + INDEX)) {
            if (index == null) return files;
            for (String line : new String(index.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.isBlank()) files.add(line.strip());
            }
        }
        return files;
    }

    private static byte[] resource(String file) throws IOException {
        try (InputStream stream = LoadShowdown.class.getResourceAsStream(RESOURCE_ROOT + file)) {
            if (stream == null) throw new IOException("Missing Showdown resource " + file);
            return stream.readAllBytes();
        }
    }

    /** A SHA-256 over each shipped file's path and content, so any change to the files changes it. */
    private static String stamp() throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String file : files()) {
                digest.update(file.getBytes(StandardCharsets.UTF_8));
                digest.update(resource(file));
            }
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
