/*
 * Places six crate blocks, a binder lectern and a card display in a launched session, renders the
 * world and checks each block entity's state line, animation state and texture layers. It then
 * sends a crate-open packet for one crate position and renders again, checking that only that
 * crate switches to its open animation. The helper after cuts the flat render output into the
 * lines of one block entity, so every check looks only at its own block.
 */
package com.qualevel.common.fabric.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class BlocksTest {

    private static final String NS = "atlas-common-fabric:";

    /**
     * Returns the lines from the first one starting with prefix up to, but not including, the next
     * line starting with "block-entity", so a slice holds one header plus its animation and layer
     * lines. If no line matches, lines.get runs past the end and throws, which fails the test.
     */
    private static List<String> after(List<String> lines, String prefix) {
        int at = 0;
        while (!lines.get(at).startsWith(prefix)) {
            at++;
        }
        int end = at + 1;
        while (end < lines.size() && !lines.get(end).startsWith("block-entity")) {
            end++;
        }
        return lines.subList(at, end);
    }

    @Test
    void placedBlocksKeepTheirOwnerAndFacingAndRenderAndACrateOpens() throws Exception {
        try (Session session = Session.start()) {
            String[] crates = {"monthly_crate", "poke_spinner", "premier_crate", "trainer_crate", "ultra_crate", "victory_crate"};
            for (int i = 0; i < crates.length; i++) {
                // Crate i goes to x = i, so premier_crate, at index 2, sits at x = 2, the position
                // the open packet names below.
                session.run("place " + NS + crates[i] + " " + i + " 64 0 east");
            }
            session.run("place " + NS + "binder_lectern 0 64 2 south", "place " + NS + "card_display 1 64 2 north west");
            List<String> world = session.run("render-world");

            for (int i = 0; i < crates.length; i++) {
                List<String> crate = after(world, "block-entity " + NS + crates[i] + " " + i + " 64 0");
                assertTrue(crate.get(0).contains("[facing=west]"), crate::toString);
                assertTrue(crate.contains("animation controller idle"), crate::toString);
            }
            // The whole slice for monthly_crate: its header with facing=west and an empty tag, the
            // idle animation, then two 24-vertex layers of the same texture, cutout first and
            // translucent second.
            assertEquals(List.of("block-entity " + NS + "monthly_crate 0 64 0 Block{" + NS + "monthly_crate}[facing=west] {}",
                    "animation controller idle",
                    "layer entity_cutout_no_cull " + NS + "textures/block/monthly_crate.png 24 vertices",
                    "layer entity_translucent " + NS + "textures/block/monthly_crate.png 24 vertices"), after(world, "block-entity " + NS + "monthly_crate"));
            String lectern = after(world, "block-entity " + NS + "binder_lectern").get(0);
            assertTrue(lectern.contains("[facing=north]") && lectern.contains("ownerName:\"Player\""), lectern);
            List<String> display = after(world, "block-entity " + NS + "card_display");
            assertTrue(display.get(0).contains("[facing=west]") && display.get(0).contains("ownerName:\"Player\""), display::toString);
            // The display's second line is one 4-vertex quad drawn with the card back texture.
            assertEquals("layer entity_cutout_no_cull atlas:textures/cardcollection/cards/back.png 4 vertices", display.get(1));

            // The packet names x = 2, which is premier_crate. The check on trainer_crate at x = 3
            // shows that a neighbouring crate stays idle.
            session.run("send com.qualevel.common.fabric.block.crate.packet.CrateOpenPacket {\"pos\":{\"x\":2,\"y\":64,\"z\":0}}");
            world = session.run("render-world");
            assertTrue(after(world, "block-entity " + NS + "premier_crate").contains("animation controller open"));
            assertTrue(after(world, "block-entity " + NS + "trainer_crate").contains("animation controller idle"));
        }
    }
}
