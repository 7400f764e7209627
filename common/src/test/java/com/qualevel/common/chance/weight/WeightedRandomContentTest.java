/*
 * Checks that WeightedRandomContent turns weights into percentages, never draws a zero-weight
 * entry and rejects negative weights.
 */
package com.qualevel.common.chance.weight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class WeightedRandomContentTest {

    @Test
    void percentagesFollowTheWeightsAndAZeroWeightIsNeverDrawn() {
        WeightedRandomContent<String> content = new WeightedRandomContent<>();
        content.addEntry("never", 0);
        content.addEntry("common", 3);
        content.addEntry("rare", 1);
        // Weights 0, 3 and 1 give a total of 4, so 3/4 is 75% and 1/4 is 25%. An absent entry
        // reports 0.
        assertEquals(75.0, content.getPercentage("common"), 1e-9);
        assertEquals(25.0, content.getPercentage("rare"), 1e-9);
        assertEquals(0.0, content.getPercentage("absent"), 1e-9);
        // 500 draws, none of which may return "never".
        for (int i = 0; i < 500; i++) {
            String drawn = content.getRandom();
            assertEquals(true, drawn.equals("common") || drawn.equals("rare"), drawn);
        }
        assertThrows(IllegalArgumentException.class, () -> content.addEntry("negative", -1));
    }
}
