/*
 * Places a statue block and changes its model and build progress with data commands, rendering
 * after each change. The checks follow how the statue's 96 vertices split between the solid cutout
 * layer and the translucent ghost layer.
 */
package com.qualevel.common.fabric.block.statue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class StatueTest {

    private static final String NS = "atlas-common-fabric:";
    /**
     * CUTOUT and GHOST share the statue texture and differ only in render layer. Each check
     * appends a vertex count.
     */
    private static final String CUTOUT = "layer entity_cutout_no_cull " + NS + "textures/block/statues/statue.png ";
    private static final String GHOST = "layer entity_translucent " + NS + "textures/block/statues/statue.png ";

    @Test
    void aStatueDrawsItsBuiltCubesAndGhostsTheRest() throws Exception {
        try (Session session = Session.start()) {
            session.run("place " + NS + "statue 0 64 0 east");
            String block = "block-entity " + NS + "statue 0 64 0 Block{" + NS + "statue}[facing=west] ";
            // With an empty model and progress 0, all 96 vertices are drawn in the cutout layer
            // and nothing is ghosted.
            assertEquals(List.of(block + "{model:\"\",progress:0.0f}", CUTOUT + "96 vertices"), session.run("render-world"));

            // Half built: the two lower of its four cubes are drawn, the two upper ghosted.
            session.run("data 0 64 0 {model:\"statue\",progress:0.5f}");
            // There are four cubes of 24 vertices, 96 in all. At 0.5, two cubes give 48 vertices
            // in each layer.
            assertEquals(List.of(block + "{model:\"statue\",progress:0.5f}", CUTOUT + "48 vertices", GHOST + "48 vertices"), session.run("render-world"));
            // The data command here carries only progress, and the model stays "statue", so it
            // merges into the existing tag. At 0.1, one cube is drawn, 24 vertices, and 72 are
            // ghosted.
            session.run("data 0 64 0 {progress:0.1f}");
            assertEquals(List.of(block + "{model:\"statue\",progress:0.1f}", CUTOUT + "24 vertices", GHOST + "72 vertices"), session.run("render-world"));
            session.run("data 0 64 0 {progress:1.0f}");
            assertEquals(List.of(block + "{model:\"statue\",progress:1.0f}", CUTOUT + "96 vertices"), session.run("render-world"));
        }
    }
}
