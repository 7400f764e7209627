/*
 * Checks how CardTextures.parse turns a texture string into a resource id, or into null for
 * strings it rejects.
 */
package com.qualevel.common.fabric.cardcollection.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class CardTexturesTest {

    @Test
    void aBareNameIsACardImageAndAFullIdStaysWhileInvalidOnesGiveNull() {
        // A bare name gets the atlas namespace and the textures/cardcollection/cards/ prefix, with
        // .png added only when the name lacks it.
        assertEquals(class_2960.method_60655("atlas", "textures/cardcollection/cards/base1/pikachu.png"), CardTextures.parse("base1/pikachu"));
        assertEquals(class_2960.method_60655("atlas", "textures/cardcollection/cards/promo.png"), CardTextures.parse("promo.png"));
        // A string that already has a namespace is kept as it is.
        assertEquals(class_2960.method_60655("cards", "textures/art/mew.png"), CardTextures.parse("cards:textures/art/mew.png"));
        assertNull(CardTextures.parse(null));
        // A blank string, a path with a space and capitals, and a string with two colons all give
        // null.
        assertNull(CardTextures.parse(" "));
        assertNull(CardTextures.parse("Base Set/Pikachu"));
        assertNull(CardTextures.parse("a:b:c"));
    }
}
