/*
 * Drives a launched client session with packets written as text, then reads two repositories'
 * state as JSON through the session's own class loader. It checks that an update replaces a
 * player's entry, that toggles add or remove disabled slots and create an entry for an unknown
 * player, and that a disconnect empties worn cosmetics while the manifest survives.
 */
package com.qualevel.common.fabric.cosmetic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class EquippedCosmeticsTest {

    /**
     * Each packet line is this prefix, the packet class's simple name and its fields as JSON.
     */
    private static final String PACKETS = "send com.qualevel.common.fabric.cosmetic.packet.";
    private static final String A = "00000000-0000-0000-0000-00000000000a";
    private static final String B = "00000000-0000-0000-0000-00000000000b";
    private static final String HAT = "{\"id\":\"top_hat\",\"category\":\"HEAD\",\"displayModel\":{\"bedrock\":{\"model\":\"atlas:geo/top_hat\","
            + "\"texture\":\"atlas:textures/top_hat.png\"}}}";

    /** The hat as the client holds it, written field by field. */
    private static final String HAT_HELD = "{\"id\":\"top_hat\",\"category\":\"HEAD\",\"displayModel\":{\"bedrock\":{\"model\":{\"namespace\":\"atlas\","
            + "\"path\":\"geo/top_hat\"},\"texture\":{\"namespace\":\"atlas\",\"path\":\"textures/top_hat.png\"}}}}";

    /** What nothing on the client shows yet: the repository's state, as JSON. */
    private static String state(Session session, Class<?> repository) throws ReflectiveOperationException {
        // The class is loaded again by name through the session's loader, so the INSTANCE read
        // here is the one the running client uses, not one under the test's loader. Gson writes
        // its fields, which is why identifiers appear as namespace and path objects in HAT_HELD.
        return new Gson().toJson(session.classLoader().loadClass(repository.getName()).getField("INSTANCE").get(null));
    }

    private static String toggle(String player, String slot, boolean disabled) {
        return PACKETS + "ArmorTogglePacket {\"playerUuid\":\"" + player + "\",\"slot\":\"" + slot + "\",\"disabled\":" + disabled + "}";
    }

    @Test
    void updatesReplaceAPlayersEntryTogglesCreateOneAndLeavingForgetsThemButNotTheManifest() throws Exception {
        try (Session session = Session.start()) {
            // A's update lists FEET as disabled. The toggles then disable LEGS and re-enable FEET
            // for A, and disable HEAD for B, who has no entry yet.
            session.run(PACKETS + "CosmeticManifestPacket {\"cosmetics\":[" + HAT + "]}",
                    PACKETS + "ClientboundEquippedCosmeticsUpdatePacket {\"updates\":[{\"player\":\"" + A + "\",\"cosmetics\":{\"HEAD\":{\"cosmetic\":"
                            + HAT + ",\"variant\":\"red\"}},\"disabledSlots\":[\"FEET\"]}]}",
                    toggle(A, "LEGS", true), toggle(A, "FEET", false), toggle(B, "HEAD", true));
            // B appears with an empty cosmetics map, so a toggle alone creates an entry. A keeps
            // its HEAD cosmetic and red variant because toggles touch only disabled slots.
            assertEquals("{\"playerCosmetics\":{\"" + A + "\":{\"player\":\"" + A + "\",\"cosmetics\":{\"HEAD\":{\"cosmetic\":" + HAT_HELD
                    + ",\"variant\":\"red\"}},\"disabledSlots\":[\"LEGS\"]},\"" + B + "\":{\"player\":\"" + B + "\",\"cosmetics\":{},"
                    + "\"disabledSlots\":[\"HEAD\"]}}}", state(session, EquippedCosmeticsRepository.class));

            // A disconnect prints no output lines.
            assertEquals(List.of(), session.run("disconnect"));
            assertEquals("{\"playerCosmetics\":{}}", state(session, EquippedCosmeticsRepository.class));
            // The manifest repository still holds the hat after the disconnect.
            assertEquals("{\"cosmetics\":{\"top_hat\":" + HAT_HELD + "}}", state(session, CosmeticRepository.class));
        }
    }
}
