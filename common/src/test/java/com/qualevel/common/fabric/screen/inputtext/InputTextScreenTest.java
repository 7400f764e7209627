/*
 * Opens a text input dialog by sending InputTextOpenPacket, with a maximum length of 5 and
 * allowEmpty set by the format argument. It then checks what the button sends. A click on the
 * button sends input_text_payload, with the identifier and the typed text, only when the text is
 * non-empty or empty text is allowed. A send also fires a server event and closes the screen.
 */
package com.qualevel.common.fabric.screen.inputtext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class InputTextScreenTest {

    private static final String OPEN = "send com.qualevel.common.fabric.screen.inputtext.packet.InputTextOpenPacket "
            + "{\"identifier\":\"rename\",\"title\":\"Rename\",\"subtitle\":\"Pick a name\",\"buttonText\":\"Save\","
            + "\"maximumTextLength\":5,\"textBoxWidth\":200,\"textBoxHeight\":20,\"allowEmpty\":%b}";

    @Test
    void theButtonSendsTheTypedTextCutAtTheMaximumAndRefusesAnEmptyOneUnlessAllowed() throws Exception {
        try (Session session = Session.start()) {
            session.run(OPEN.formatted(false));
            List<String> drawn = session.run("render target/input-text.png");
            assertTrue(drawn.containsAll(List.of("text 462 230 Rename", "text 452 244 Pick a name")), drawn::toString);

            // The box is empty and allowEmpty is false, so the button only plays its click sound.
            assertEquals(List.of("sound minecraft:ui.button.click 1.0 0.25"), session.run("click 480 300"));
            // The first click focuses the box. Of the eight typed letters only five are kept, so
            // the payload carries abcde.
            assertEquals(List.of("sound minecraft:ui.button.click 1.0 0.25", "C2S atlas:input_text_payload {\"identifier\":\"rename\",\"text\":\"abcde\"}",
                            "event AtlasModPacketServerEvent atlas:input_text_payload", "screen none"),
                    session.run("click 480 270", "type abcdefgh", "click 480 300"));

            session.run(OPEN.formatted(true));
            // With allowEmpty true, the empty text is sent as an empty string.
            assertTrue(session.run("click 480 300").contains("C2S atlas:input_text_payload {\"identifier\":\"rename\",\"text\":\"\"}"));
        }
    }
}
