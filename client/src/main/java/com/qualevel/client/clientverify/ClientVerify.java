/*
 * Holds the client side of the verify handshake: whether the server has accepted this client, and
 * the hash the client sends for the server to check. The hash is a hex SHA-256 of this mod's own
 * code as the client runs it: the bytes of its jar, or the class files under its classes folder in
 * path order. It is computed once, on first use. The verified flag is written from the network
 * thread, so it is volatile.
 */
package com.qualevel.client.clientverify;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class ClientVerify {

    private volatile boolean verified;
    private String hash;

    public boolean isVerified() {
        return this.verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public synchronized @NotNull String getHash() {
        if (this.hash == null) {
            this.hash = computeHash();
        }
        return this.hash;
    }

    private static String computeHash() {
        try {
            Path location = Path.of(ClientVerify.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (Files.isDirectory(location)) {
                List<Path> classFiles;
                try (Stream<Path> files = Files.walk(location)) {
                    classFiles = files.filter(file -> file.toString().endsWith(".class"))
                            .sorted((a, b) -> relative(location, a).compareTo(relative(location, b)))
                            .toList();
                }
                for (Path file : classFiles) {
                    digest.update(Files.readAllBytes(file));
                }
            } else {
                digest.update(Files.readAllBytes(location));
            }
            return HexFormat.of().formatHex(digest.digest());
        } catch (IOException | URISyntaxException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Cannot hash the client's code", e);
        }
    }

    private static String relative(Path root, Path file) {
        return root.relativize(file).toString().replace('\\', '/');
    }
}
