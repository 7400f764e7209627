/*
 * Checks the verify handshake in two ways. A scripted session checks that the client sends its
 * hash when it joins, according to the answer the verify channel gave. The second test checks that
 * ClientVerify's hash equals a SHA-256 computed here, in the same path order, over the class files
 * in target/classes.
 */
package com.qualevel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.client.clientverify.ClientVerify;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import launcher.Session;

import org.junit.jupiter.api.Test;

class AtlasClientTest {

    @Test
    void sendsTheHashOnJoinUntilTheServerVerifiesIt() throws Exception {
        try (Session session = Session.start()) {
            List<String> boot = session.output();
            assertEquals(1, boot.size());
            String hashLine = boot.get(0);
            // The boot output is exactly one line: the verify payload carrying 64 lowercase hex
            // digits, which is the length of a SHA-256 written in hex.
            assertTrue(hashLine.matches("C2S atlas:client-verify \"[0-9a-f]{64}\""), hashLine);

            // Each run returns the lines its commands produced. After a false answer on the verify
            // channel, the next join still sends the hash. After a true answer, a join sends
            // nothing. After a disconnect, a join sends the hash again.
            assertEquals(List.of(hashLine), session.run("channel atlas:client-verify false", "join"));
            assertEquals(List.of(), session.run("channel atlas:client-verify true", "join"));
            assertEquals(List.of(hashLine), session.run("disconnect", "join"));
        }
    }

    @Test
    void hashIsTheSha256OfTheClassFilesInPathOrder() throws Exception {
        Path classes = Path.of("target/classes");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class"))
                    .sorted((a, b) -> classes.relativize(a).toString().compareTo(classes.relativize(b).toString())).toList()) {
                digest.update(Files.readAllBytes(file));
            }
        }
        // The two values agree only when ClientVerify's code source is this classes folder, since
        // only then does it hash the same files.
        assertEquals(HexFormat.of().formatHex(digest.digest()), new ClientVerify().getHash());
    }
}
