/*
 * Carries a list of patch-note announcements from server to client and hooks that message into
 * Fabric networking. Three hand-written codecs nest. The payload codec writes an int count and
 * then each entry through the entry codec. The entry codec writes an int line count and then each
 * line through the line codec. Every field is read back in the same order it is written. init
 * registers the payload type with its codec before sendToPlayer is used, and initClient adds the
 * receiver that opens the screen. Null strings go out as empty strings, so decoded entries carry
 * empty text rather than null.
 */
package com.qualevel.common.fabric.patchnotes.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Network payloads and registration for the in-game patch-notes screen.
 */
public final class PatchNotesNetwork {

    /**
     * Built from a namespace and a path; OPEN_SCREEN_TYPE wraps it, so both sides must build the
     * same pair to match the payload.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("atlas_patch_notes", "open_screen");

    private PatchNotesNetwork() {
    }

    /**
     * Limits only the starting list capacity to the bytes still unread, while the decode loop
     * still runs count times. For example, a count of 1,000,000 with 40 readable bytes gives
     * capacity 40. A count of -3 gives 0, and the loop then does not run.
     */
    private static int initialCapacity(int count, class_9129 buf) {
        return Math.max(0, Math.min(count, buf.readableBytes()));
    }

    /**
     * Server-to-client payload that opens the patch-notes screen with the
     * given patch-note announcements.
     */
    public record OpenPatchNotesScreenPayload(List<PatchNoteEntry> patchNotes)
            implements class_8710 {

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_SCREEN_TYPE;
        }
    }

    /**
     * One patch-notes announcement displayed in the in-game patch-notes screen.
     */
    public record PatchNoteEntry(String messageId, String title, List<PatchNoteLineEntry> lines,
                                 String jumpUrl, long publishedAt) {
    }

    /**
     * One typed line of a patch-notes announcement.
     */
    public record PatchNoteLineEntry(int kind, String content) {
    }

    /**
     * Declared after the record that returns it; the record reads this field only when
     * method_56479 is called, and by then class initialization has set it.
     */
    public static final class_8710.class_9154<OpenPatchNotesScreenPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_SCREEN_ID);

    public static final class_9139<class_9129, PatchNoteLineEntry> PATCH_NOTE_LINE_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public PatchNoteLineEntry decode(class_9129 buf) {
                    // Reads kind as an int and then content, the same order encode writes them.
                    return new PatchNoteLineEntry(buf.readInt(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, PatchNoteLineEntry value) {
                    buf.method_53002(value.kind());
                    // A null content is written as an empty string, so the receiver sees empty
                    // text.
                    buf.method_10814(value.content() == null ? "" : value.content());
                }
            };

    public static final class_9139<class_9129, PatchNoteEntry> PATCH_NOTE_ENTRY_CODEC =
            new class_9139<>() {
                @Override
                public PatchNoteEntry decode(class_9129 buf) {
                    String messageId = buf.method_19772();
                    String title = buf.method_19772();
                    // The count comes before the lines, matching encode, which writes
                    // lines().size() ahead of them.
                    int lineCount = buf.readInt();
                    List<PatchNoteLineEntry> lines = new ArrayList<>(initialCapacity(lineCount, buf));
                    for (int i = 0; i < lineCount; i++) {
                        lines.add(PATCH_NOTE_LINE_ENTRY_CODEC.decode(buf));
                    }
                    // jumpUrl and publishedAt follow all lines, so they are read correctly only if
                    // every line consumed exactly what its encode wrote.
                    String jumpUrl = buf.method_19772();
                    long publishedAt = buf.readLong();
                    return new PatchNoteEntry(messageId, title, lines, jumpUrl, publishedAt);
                }

                @Override
                public void encode(class_9129 buf, PatchNoteEntry value) {
                    // Each nullable string field is replaced by an empty string before writing;
                    // the lines list goes out as its size followed by its elements.
                    buf.method_10814(value.messageId() == null ? "" : value.messageId());
                    buf.method_10814(value.title() == null ? "" : value.title());
                    buf.method_53002(value.lines().size());
                    for (PatchNoteLineEntry line : value.lines()) {
                        PATCH_NOTE_LINE_ENTRY_CODEC.encode(buf, line);
                    }
                    buf.method_10814(value.jumpUrl() == null ? "" : value.jumpUrl());
                    // The timestamp is written as a long and read back by readLong in decode.
                    buf.method_52974(value.publishedAt());
                }
            };

    public static final class_9139<class_9129, OpenPatchNotesScreenPayload> OPEN_SCREEN_CODEC =
            new class_9139<>() {
                @Override
                public OpenPatchNotesScreenPayload decode(class_9129 buf) {
                    // The entry count prefixes the list; a count of zero yields an empty payload,
                    // which the client receiver ignores.
                    int count = buf.readInt();
                    List<PatchNoteEntry> patchNotes = new ArrayList<>(initialCapacity(count, buf));
                    for (int i = 0; i < count; i++) {
                        patchNotes.add(PATCH_NOTE_ENTRY_CODEC.decode(buf));
                    }
                    // List.copyOf gives an unmodifiable list, so the client receiver copies it
                    // into an ArrayList before handing it on.
                    return new OpenPatchNotesScreenPayload(List.copyOf(patchNotes));
                }

                @Override
                public void encode(class_9129 buf, OpenPatchNotesScreenPayload value) {
                    buf.method_53002(value.patchNotes().size());
                    for (PatchNoteEntry entry : value.patchNotes()) {
                        PATCH_NOTE_ENTRY_CODEC.encode(buf, entry);
                    }
                }
            };

    public static void init() {
        // Registers the payload type and its codec for server-to-client play traffic.
        PatchNotesNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Patch notes network initialized");
    }

    public static void initClient() {
        // Adds only the client receiver; the payload type itself is registered by init.
        PatchNotesNetworkHelper.registerClientPackets();
    }

    /**
     * Sends a payload to a single player.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        PatchNotesNetworkHelper.sendToPlayer(player, payload);
    }
}
