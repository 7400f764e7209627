/*
 * Builds a card display and a binder lectern directly, with no world, and writes each one. The
 * written tag is passed through text with sent and read into a fresh entity, and the test checks
 * every field comes back. It then checks what reading an empty tag, or one without an owner,
 * clears and what it keeps.
 */
package com.qualevel.common.fabric.cardcollection.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_5455;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class CardBlockEntityNbtTest {

    private static final class_7225.class_7874 REGISTRIES = class_5455.method_40302(class_7923.field_41167);
    private static final class_2338 POS = new class_2338(1, 64, -3);
    private static final UUID OWNER = UUID.fromString("0f0e0d0c-0b0a-0908-0706-050403020100");

    /**
     * Turns the tag into text and parses it again, so the copy reads what a text round trip yields
     * and quotes must be escaped correctly.
     */
    private static class_2487 sent(class_2487 nbt) throws Exception {
        return class_2522.method_10718(nbt.toString());
    }

    @Test
    void aCardDisplayReadsBackWhatItWroteAndAnEmptyTagClearsIt() throws Exception {
        CardDisplayBlockEntity display = new CardDisplayBlockEntity(POS, AtlasBlockRegistry.CARD_DISPLAY.method_9564());
        display.setOwner(OWNER, "Ash");
        // The card name has embedded quotes, which exercises escaping in the written text.
        display.setCard("base1-58", "Pikachu \"Red Cheeks\"", "rare", "Rare", "base1/pikachu", 42);
        class_2487 nbt = display.method_16887(REGISTRIES);

        CardDisplayBlockEntity copy = new CardDisplayBlockEntity(POS, AtlasBlockRegistry.CARD_DISPLAY.method_9564());
        copy.method_58690(sent(nbt), REGISTRIES);
        // Compares all eight fields in one list, so a mismatch shows which field differs.
        assertEquals(List.of(OWNER, "Ash", "base1-58", "Pikachu \"Red Cheeks\"", "rare", "Rare", "base1/pikachu", 42),
                List.of(copy.getOwnerUuid(), copy.getOwnerName(), copy.getCardId(), copy.getCardName(), copy.getRarity(),
                        copy.getRarityName(), copy.getTexture(), copy.getSerial()));
        assertTrue(copy.hasCard() && copy.isOwner(OWNER));

        // An empty tag clears the owner and the card, and the serial falls back to 0.
        copy.method_58690(new class_2487(), REGISTRIES);
        assertNull(copy.getOwnerUuid());
        assertFalse(copy.hasCard() || copy.isOwner(OWNER));
        assertEquals(0, copy.getSerial());
    }

    @Test
    void aBinderLecternReadsBackItsOwnerAndSet() throws Exception {
        BinderLecternBlockEntity lectern = new BinderLecternBlockEntity(POS, AtlasBlockRegistry.BINDER_LECTERN.method_9564());
        lectern.setSetId("base1");
        // Captured after the set id is set but before setOwner, so this tag holds a set and no
        // owner.
        class_2487 withoutOwner = lectern.method_16887(REGISTRIES);
        lectern.setOwner(OWNER, "Ash");

        BinderLecternBlockEntity copy = new BinderLecternBlockEntity(POS, AtlasBlockRegistry.BINDER_LECTERN.method_9564());
        copy.method_58690(sent(lectern.method_16887(REGISTRIES)), REGISTRIES);
        assertEquals(List.of(OWNER, "Ash", "base1"), List.of(copy.getOwnerUuid(), copy.getOwnerName(), copy.getSetId()));

        // Reading the owner-less tag into a copy that has an owner clears the owner but keeps
        // "base1".
        copy.method_58690(sent(withoutOwner), REGISTRIES);
        assertNull(copy.getOwnerUuid());
        assertEquals("base1", copy.getSetId());
        assertFalse(copy.isOwner(OWNER));
    }
}
