/*
 * Carries one edit request from the editor screen to the server as three strings: the NPC id, an
 * action name and a value. The codec ties the write method to the buffer constructor, and both
 * handle the fields in the same order. Action names are plain string constants, so the receiving
 * side has to match the exact text.
 */
package com.qualevel.common.fabric.screen.npceditor.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class NpcEditorActionPacket implements AtlasModPacket {

    /**
     * Registered under namespace "atlas" and path "npc_editor_action". This must stay distinct
     * from the open packet's path so the two packets are not confused.
     */
    @NotNull
    public static final class_8710.class_9154<NpcEditorActionPacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "npc_editor_action"));

    /**
     * Each constant's value equals its name. Both sides compare these strings, so changing a value
     * changes what the receiver must match.
     */
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String SKIN = "SKIN";
    public static final String SPECIES = "SPECIES";
    public static final String TOGGLE_SHINY = "TOGGLE_SHINY";
    public static final String SCALE = "SCALE";
    public static final String LEVEL = "LEVEL";
    public static final String GENDER = "GENDER";
    public static final String FORM = "FORM";
    public static final String ADD_ASPECT = "ADD_ASPECT";
    public static final String CLEAR_ASPECTS = "CLEAR_ASPECTS";
    public static final String TARGET = "TARGET";
    public static final String ADD_COMMAND = "ADD_COMMAND";
    public static final String ADD_MESSAGE = "ADD_MESSAGE";
    /**
     * This is the only action the screen sends with a non-empty value: the id of the action to
     * remove.
     */
    public static final String REMOVE_ACTION = "REMOVE_ACTION";
    public static final String MOVE_HERE = "MOVE_HERE";
    public static final String FACE_HERE = "FACE_HERE";
    public static final String CLEAR_POKEMON = "CLEAR_POKEMON";
    public static final String DELETE = "DELETE";

    public static final String TP = "TP";
    public static final String ADD_PATH_POINT = "ADD_PATH_POINT";
    public static final String PATROL_TOGGLE = "PATROL_TOGGLE";

    public static final String PATH_MODE = "PATH_MODE";
    public static final String PATH_SPEED = "PATH_SPEED";
    public static final String PATH_CLEAR = "PATH_CLEAR";
    public static final String MARKERS_TOGGLE = "MARKERS_TOGGLE";

    public static final String BUBBLE_AMBIENT = "BUBBLE_AMBIENT";
    public static final String BUBBLE_INTERACT = "BUBBLE_INTERACT";
    public static final String BUBBLE_CLEAR = "BUBBLE_CLEAR";
    public static final String FOLLOW_SET = "FOLLOW_SET";
    public static final String FOLLOW_CLEAR = "FOLLOW_CLEAR";
    public static final String RIDE_TOGGLE = "RIDE_TOGGLE";

    /**
     * Encodes through write and decodes through the buffer constructor, so those two must handle
     * the fields in the same order.
     */
    public static final class_9139<class_2540, NpcEditorActionPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new NpcEditorActionPacket(buf)
    );

    private final String npcId;
    private final String action;
    private final String value;

    /**
     * Reads id, action and value in the same order write emits them. Swapping any two would
     * silently exchange those fields.
     */
    public NpcEditorActionPacket(class_2540 buf) {
        this.npcId = buf.method_19772();
        this.action = buf.method_19772();
        this.value = buf.method_19772();
    }

    /**
     * All three arguments must be non-null. requireNonNull throws a NullPointerException here, so
     * a null can never reach write.
     */
    public NpcEditorActionPacket(@NotNull String npcId, @NotNull String action, @NotNull String value) {
        this.npcId = Objects.requireNonNull(npcId);
        this.action = Objects.requireNonNull(action);
        this.value = Objects.requireNonNull(value);
    }

    @NotNull public String getNpcId() { return npcId; }
    @NotNull public String getAction() { return action; }
    @NotNull public String getValue() { return value; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        // The field order here is the wire format, and the buffer constructor relies on it.
        buf.method_10814(npcId);
        buf.method_10814(action);
        buf.method_10814(value);
    }
}
