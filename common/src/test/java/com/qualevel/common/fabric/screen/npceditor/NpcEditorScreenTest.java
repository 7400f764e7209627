/*
 * Opens the NPC editor from an NpcEditorOpenPacket snapshot of the NPC guide and renders it. Each
 * tested button sends npc_editor_action carrying the snapshot's npcId and the button's action and
 * value; the last one closes the screen. The second test starts a 480 by 270 window, which is too
 * short for the panel, and scrolls until the DELETE button can be clicked.
 */
package com.qualevel.common.fabric.screen.npceditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class NpcEditorScreenTest {

    /**
     * Each action entry is an id and a type joined by a tab, which the JSON writes as \t. The
     * REMOVE_ACTION button sends only the id part, a1.
     */
    private static final String OPEN = "send com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorOpenPacket "
            + "{\"npcId\":\"guide\",\"displayName\":\"Guide\",\"entityType\":\"pokemon\",\"species\":\"pikachu\",\"shiny\":true,"
            + "\"scale\":1.5,\"level\":30,\"gender\":\"\",\"form\":\"\",\"aspects\":[\"shiny\",\"alolan\"],\"targetContentType\":\"NONE\","
            + "\"actions\":[\"a1\\tCOMMAND\"],\"waypointCount\":0,\"patrolling\":false,\"pathMode\":\"LOOP\",\"pathSpeed\":1.0,"
            + "\"bubbleAmbient\":\"\",\"followTarget\":\"\"}";

    @Test
    void eachButtonSendsItsActionForTheSnapshotsNpc() throws Exception {
        try (Session session = Session.start()) {
            session.run(OPEN);
            List<String> drawn = session.run("render target/npc-editor.png");
            // The aspects are joined with a comma and a space, and an empty gender is drawn as
            // none.
            assertTrue(drawn.contains("text 426 28 Aspects: shiny, alolan"), drawn::toString);
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Gender: none")), drawn::toString);

            // The SPECIES button sends an empty value; sound lines are dropped from the compared
            // output.
            List<String> sent = session.run("click 400 70").stream().filter(line -> !line.startsWith("sound")).toList();
            assertEquals(List.of("C2S atlas:npc_editor_action {\"npcId\":\"guide\",\"action\":\"SPECIES\",\"value\":\"\"}",
                    "event AtlasModPacketServerEvent atlas:npc_editor_action"), sent);
            assertTrue(session.run("click 400 410").contains("C2S atlas:npc_editor_action {\"npcId\":\"guide\",\"action\":\"REMOVE_ACTION\",\"value\":\"a1\"}"));
            assertTrue(session.run("click 400 440").contains("C2S atlas:npc_editor_action {\"npcId\":\"guide\",\"action\":\"DELETE\",\"value\":\"\"}"));
            assertTrue(session.run("click 550 440").contains("screen none"));
        }
    }

    @Test
    void aWindowTooShortForThePanelScrollsItsClosingRowIntoView() throws Exception {
        // Session.start receives a consumer that ignores lines and a 480 by 270 window. Scrolling
        // by -20 at the window centre brings the DELETE row up to y 260.
        try (Session session = Session.start(line -> { }, 480, 270)) {
            session.run(OPEN, "scroll 240 135 -20");
            assertTrue(session.run("click 160 260").contains("C2S atlas:npc_editor_action {\"npcId\":\"guide\",\"action\":\"DELETE\",\"value\":\"\"}"));
        }
    }
}
