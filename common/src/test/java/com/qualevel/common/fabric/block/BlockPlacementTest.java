/*
 * Checks the placement state of three blocks for every clicked side and two player directions, and
 * checks how the crate's default state turns and mirrors. The crate and the lectern take
 * player.method_10153() whatever side was clicked. The card display takes the clicked side when
 * that side passes method_10166().method_10179(), and otherwise falls back to the same value as
 * the other two blocks. Each state is read back through the block's FACING property.
 */
package com.qualevel.common.fabric.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualevel.common.fabric.block.animated.AnimatedBlockWithDirection;
import com.qualevel.common.fabric.block.crate.block.UltraCrateBlock;
import com.qualevel.common.fabric.cardcollection.block.BinderLecternBlock;
import com.qualevel.common.fabric.cardcollection.block.CardDisplayBlock;

import net.minecraft.class_1750;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

class BlockPlacementTest {

    @Test
    void cratesAndLecternsFaceThePlayerWhileACardDisplayHangsOnTheClickedWall() {
        UltraCrateBlock crate = new UltraCrateBlock();
        BinderLecternBlock lectern = new BinderLecternBlock();
        CardDisplayBlock display = new CardDisplayBlock();
        // Two player directions and all six clicked sides give twelve contexts per block.
        for (class_2350 player : new class_2350[]{class_2350.field_11043, class_2350.field_11034}) {
            for (class_2350 side : class_2350.values()) {
                class_1750 context = new class_1750(side, player);
                // The clicked side never changes the crate's or the lectern's facing.
                assertEquals(player.method_10153(), crate.method_9605(context).method_11654(AnimatedBlockWithDirection.FACING));
                assertEquals(player.method_10153(), lectern.method_9605(context).method_11654(BinderLecternBlock.FACING));
                // The expected value is chosen per side: the clicked side itself if it passes
                // method_10179 on its method_10166, otherwise player.method_10153().
                class_2350 expected = side.method_10166().method_10179() ? side : player.method_10153();
                assertEquals(expected, display.method_9605(context).method_11654(CardDisplayBlock.FACING));
            }
        }
    }

    @Test
    void aCrateTurnsAndMirrorsWithItsFacing() {
        UltraCrateBlock crate = new UltraCrateBlock();
        // The default state faces field_11043.
        class_2680 north = crate.method_9564();
        assertEquals(class_2350.field_11043, north.method_11654(AnimatedBlockWithDirection.FACING));
        // Rotating through the state and through the block's method_9598 are checked separately,
        // with field_11463 and field_11465 giving field_11034 and field_11039.
        assertEquals(class_2350.field_11034, north.method_26186(class_2470.field_11463).method_11654(AnimatedBlockWithDirection.FACING));
        assertEquals(class_2350.field_11039, crate.method_9598(north, class_2470.field_11465).method_11654(AnimatedBlockWithDirection.FACING));
        // Mirroring with field_11300 moves the facing to field_11035, while field_11301 leaves
        // field_11043 unchanged.
        assertEquals(class_2350.field_11035, crate.method_9569(north, class_2415.field_11300).method_11654(AnimatedBlockWithDirection.FACING));
        assertEquals(class_2350.field_11043, crate.method_9569(north, class_2415.field_11301).method_11654(AnimatedBlockWithDirection.FACING));
    }
}
