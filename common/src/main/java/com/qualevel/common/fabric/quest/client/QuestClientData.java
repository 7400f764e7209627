/*
 * Keeps one client-wide copy of the quest book and quest progress, each rebuilt from a JSON string
 * handed in by the network receivers. setBookJson parses the book and the state embedded in that
 * same payload, while setStateJson replaces only the state, so whichever call came last decides
 * the progress readers see.
 */
package com.qualevel.common.fabric.quest.client;

import java.util.List;
import java.util.Map;

public final class QuestClientData {
    private static final QuestClientData INSTANCE = new QuestClientData();
    public static QuestClientData getInstance() { return INSTANCE; }

    private QuestClientData() {}

    private String bookJson = "";
    private QuestDto.QuestBook book = new QuestDto.QuestBook(List.of());

    public void setBookJson(String json) {
        bookJson = (json == null) ? "" : json;
        book = QuestDto.parseBook(bookJson);
        // Re-hydrate progress from the state blob embedded in the same JSON.
        state = QuestDto.parseState(bookJson);
    }

    public QuestDto.QuestBook getBook() { return book; }

    /** True once a non-blank book payload has been set. */
    public boolean hasBook() { return !bookJson.isBlank(); }

    private QuestDto.StateSnapshot state = new QuestDto.StateSnapshot(Map.of(), List.of(), List.of());

    public void setStateJson(String json) { state = QuestDto.parseState(json == null ? "" : json); }
    public QuestDto.StateSnapshot getState() { return state; }
}
