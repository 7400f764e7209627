package com.qualevel.common.fabric.block.statue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.qualevel.common.fabric.block.statue.system.StatueBuildOrder;

import java.util.List;

import org.junit.jupiter.api.Test;

class StatueBuildOrderTest {

    @Test
    void cubesRankFromTheLowestPointOfTheirPlaceInTheModel() {
        // "flipped" turns its cube half a turn about its pivot, from 12..16 down to 0..4, and carries its child's 8..9 to 7..8.
        StatueBuildOrder order = StatueBuildOrder.get("flipped");
        assertEquals(3, order.totalCubes());
        assertEquals(List.of(0, 1, 2), List.of(order.rankOf("flipped", 0), order.rankOf("child", 0), order.rankOf("top", 0)));
        assertEquals(2 / 16f, order.centerOfRank(0).y, 1e-6);
        assertEquals(0, order.rankOf("head", 0));
        assertNull(order.centerOfRank(3));
        assertNull(StatueBuildOrder.get("missing"));
    }
}
