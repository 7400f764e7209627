/*
 * Checks that HUD text packets add, change and remove elements by id, as seen in the text lines a
 * render prints.
 */
package com.qualevel.common.fabric.hud.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class HudTextProviderTest {

    private static final String PACKETS = "send com.qualevel.common.fabric.hud.text.packet.";

    @Test
    void updateContentAndRemovePacketsChangeWhatTheHudDraws() throws Exception {
        try (Session session = Session.start()) {
            session.run(PACKETS + "HudTextUpdatePacket {\"id\":\"a\",\"text\":\"Hello\",\"x\":10,\"y\":20}",
                    PACKETS + "HudTextUpdatePacket {\"id\":\"b\",\"text\":\"Other\",\"x\":10,\"y\":40}");
            // A render prints each element as text, x, y and content, here in the order the
            // elements were added.
            assertEquals(List.of("text 10 20 Hello", "text 10 40 Other"), session.run("render target/hud-text.png"));

            // A content update keeps the element's position. An update for an unknown id adds no
            // element and changes nothing.
            session.run(PACKETS + "HudTextUpdateContentPacket {\"id\":\"a\",\"text\":\"World\"}",
                    PACKETS + "HudTextUpdateContentPacket {\"id\":\"unknown\",\"text\":\"Lost\"}",
                    PACKETS + "HudTextRemovePacket {\"id\":\"b\"}");
            assertEquals(List.of("text 10 20 World"), session.run("render target/hud-text.png"));
        }
    }
}
