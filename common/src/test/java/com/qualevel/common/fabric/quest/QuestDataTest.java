/*
 * Checks the client-side quest data with no running client. QuestDto.parseBook turns book JSON
 * into categories, chains and quest definitions. QuestClientData.getInstance returns one shared
 * holder: its state comes in with the book JSON and is replaced by each state JSON. The
 * QuestNetwork codecs write their payloads onto one buffer and read them back in the same order.
 * The second test leaves the shared holder with no book and no quests.
 */
package com.qualevel.common.fabric.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.quest.client.QuestClientData;
import com.qualevel.common.fabric.quest.client.QuestDto;
import com.qualevel.common.fabric.quest.network.QuestNetwork;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class QuestDataTest {

    @Test
    void theBookReadsItsWireKeysWithDefaultsAndKeepsWhatParsedBeforeAFault() {
        // The JSON is written with single quotes, which are swapped for double quotes before
        // parsing. In category b the quest entry is the number 7 and not an object, so the parse
        // stops there.
        QuestDto.QuestBook book = QuestDto.parseBook(("{'categories':[{'id':'a','num':3,'name':'A','chains':["
                + "{'id':'c','disc':true,'quests':[{'id':'q','obj':'Catch','diff':'Hard','reward':'Coins','target':null},{'id':'r','target':5}]},"
                + "{'id':'d','quests':[{'id':'s'}]}]},"
                + "{'id':'b','chains':[{'id':'e','quests':[7]}]}]}").replace('\'', '"'));
        // Only category a survives: b fails on its non-object quest, while everything parsed
        // before that fault is kept.
        assertEquals(1, book.categories().size());
        QuestDto.Category category = book.categories().get(0);
        assertEquals(3, category.number());
        // No icon key is given, so the default minecraft:book applies. questCount is 3 because it
        // counts q and r in chain c plus s in chain d.
        assertEquals("minecraft:book", category.icon());
        assertEquals(3, category.questCount());
        assertTrue(category.chains().get(0).discovery());
        // Absent keys take defaults: empty strings, colour #FFFFFF and target 1. An explicit null
        // target also gives 1.
        assertEquals(new QuestDto.QuestDef("q", "", "Catch", "Hard", "#FFFFFF", "", 1, "Coins", ""), category.chains().get(0).quests().get(0));
        assertEquals(5, category.chains().get(0).quests().get(1).target());
        // Text that is not JSON gives an empty category list rather than an exception.
        assertEquals(List.of(), QuestDto.parseBook("not json").categories());
    }

    @Test
    void theStateComesWithTheBookUntilASyncReplacesIt() {
        QuestClientData data = QuestClientData.getInstance();
        // The book carries the initial state under the short keys st and p. Quest r's empty object
        // reads as ACTIVE with progress 0.
        data.setBookJson("{\"categories\":[],\"quests\":{\"q\":{\"st\":\"COMPLETED\",\"p\":4},\"r\":{}},\"claimableCats\":[\"a\"]}");
        assertTrue(data.hasBook());
        assertEquals(new QuestDto.QuestStateEntry("COMPLETED", 4), data.getState().of("q"));
        assertEquals(new QuestDto.QuestStateEntry("ACTIVE", 0), data.getState().of("r"));
        assertEquals(List.of("a"), data.getState().claimableCategories());
        // A state sync replaces the whole state. q gives no p here, so its progress falls back to
        // 0 and does not keep the earlier 4.
        data.setStateJson("{\"quests\":{\"q\":{\"st\":\"CLAIMED\"}},\"claimedCats\":[\"a\"]}");
        assertEquals(new QuestDto.QuestStateEntry("CLAIMED", 0), data.getState().of("q"));
        assertEquals(List.of("a"), data.getState().claimedCategories());
        // A quest entry that is no object ends the parse: the entries before it stay, the lists are not read.
        data.setStateJson("{\"quests\":{\"q\":{\"p\":2},\"r\":3,\"s\":{}},\"claimedCats\":[\"a\"]}");
        assertEquals(List.of("q"), List.copyOf(data.getState().quests().keySet()));
        assertEquals(List.of(), data.getState().claimedCategories());
        // A null state JSON empties the quest map.
        data.setStateJson(null);
        assertTrue(data.getState().quests().isEmpty());
        data.setBookJson(null);
        assertFalse(data.hasBook());
    }

    @Test
    void idsTravelUpTo128CharactersAndJsonWhole() {
        // All three payloads go onto one buffer and are decoded in the order they were written.
        // The final readableBytes of 0 shows that each decode consumed exactly what its encode
        // produced. The é checks that non-ASCII JSON comes back unchanged.
        class_9129 buf = new class_9129(Unpooled.buffer());
        QuestNetwork.CLAIM_CATEGORY_CODEC.encode(buf, new QuestNetwork.ClaimCategoryPayload("x".repeat(128)));
        QuestNetwork.REQUEST_OPEN_CODEC.encode(buf, new QuestNetwork.RequestOpenPayload());
        String json = "{\"categories\":[],\"focus\":\"é\"}";
        QuestNetwork.OPEN_QUESTS_CODEC.encode(buf, new QuestNetwork.OpenQuestsPayload(json));
        assertEquals("x".repeat(128), QuestNetwork.CLAIM_CATEGORY_CODEC.decode(buf).categoryId());
        assertEquals(0, QuestNetwork.REQUEST_OPEN_CODEC.decode(buf).dummy());
        assertEquals(json, QuestNetwork.OPEN_QUESTS_CODEC.decode(buf).json());
        assertEquals(0, buf.readableBytes());
        // 128 characters encode and 129 throw, which fixes the id limit at 128.
        assertThrows(RuntimeException.class,
                () -> QuestNetwork.START_QUEST_CODEC.encode(new class_9129(Unpooled.buffer()), new QuestNetwork.StartQuestPayload("x".repeat(129))));
    }
}
