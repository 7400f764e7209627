/*
 * Opens the patch notes screen from payloads and checks what is drawn and what clicks and
 * scrolling do. An empty list opens nothing. Each note shows its title, formatted publish time,
 * lines and a link label. The link opens a screen first and gives its address on a second click,
 * and scrolling moves later notes up until the long note's last line.
 */
package com.qualevel.common.fabric.patchnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class PatchNotesScreenTest {

    private static final String OPEN = "send com.qualevel.common.fabric.patchnotes.network.PatchNotesNetwork.OpenPatchNotesScreenPayload ";

    @Test
    void twoNotesShowTheirTitleDateAndLinesScrollAndOpenTheirLinkWhileNoNotesOpenNothing() throws Exception {
        try (Session session = Session.start()) {
            assertEquals(List.of(), session.run(OPEN + "{\"patchNotes\":[]}"));

            // In the JSON the backslash-n pairs become newlines, so this note has 61 lines, enough
            // to scroll well past the screen.
            String longNote = "Line 1" + "\\nMore".repeat(60);
            session.run(OPEN + "{\"patchNotes\":[{\"messageId\":\"1\",\"title\":\"Update 1.2\",\"lines\":[{\"kind\":0,\"content\":\"New raids\"}],"
                    + "\"jumpUrl\":\"https://discord.example/1\",\"publishedAt\":1718000000000},"
                    + "{\"messageId\":\"2\",\"title\":\"Update 1.1\",\"lines\":[{\"kind\":1,\"content\":\"" + longNote + "\"}],\"jumpUrl\":\"\",\"publishedAt\":0}]}");
            List<String> drawn = session.run("render target/patchnotes.png");
            assertTrue(drawn.containsAll(List.of("text 20 28 Update 1.2", "text 20 39 2024-06-10 06:13", "text 20 50 New raids", "text 20 61 Open link",
                    "text 20 83 Update 1.1", "text 20 94 1970-01-01 00:00", "text 20 105 Line 1")), drawn::toString);

            // Clicking the link label opens this screen instead of the address; the address only
            // comes out on the following click at its other spot.
            assertEquals(List.of("screen net.minecraft.class_407"), session.run("click 30 63"));
            assertTrue(session.run("click 400 195").contains("url https://discord.example/1"));
            // One scroll step down is expected to put the second note's title where the first
            // note's lines were.
            session.run("scroll 400 300 -1");
            assertTrue(session.run("render target/patchnotes.png").contains("text 20 50 Update 1.1"));
            // A scroll far larger than the content is expected to stop with the note's last line
            // still drawn.
            assertTrue(session.run("scroll 400 300 -100", "render target/patchnotes.png").contains("text 20 484 More"));

            // A link that is not a web address is not offered.
            assertTrue(session.run(OPEN + "{\"patchNotes\":[{\"messageId\":\"3\",\"title\":\"Mail\",\"lines\":[],\"jumpUrl\":\"mailto:team@example.com\",\"publishedAt\":0}]}",
                    "render target/patchnotes.png").contains("text 20 50 Open link"));
            // Clicking where that label is drawn does nothing.
            assertEquals(List.of(), session.run("click 30 52"));
        }
    }
}
