/*
 * Carries a snapshot of one NPC's editable state, from which the editor screen builds its labels
 * and its removal buttons. The eighteen fields go onto the buffer in a fixed order, and the buffer
 * constructor reads them back in exactly that order. The aspects and actions lists are each
 * prefixed with their length as an int. A new field must be added at the same position in write
 * and in the buffer constructor, or every field after it is misread.
 */
package com.qualevel.common.fabric.screen.npceditor.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class NpcEditorOpenPacket implements AtlasModPacket {

    /**
     * Registered under namespace "atlas" and path "npc_editor_open". This is distinct from the
     * action packet's path.
     */
    @NotNull
    public static final class_8710.class_9154<NpcEditorOpenPacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "npc_editor_open"));

    /**
     * Encodes through write and decodes through the buffer constructor, so the field order in the
     * two must match.
     */
    public static final class_9139<class_2540, NpcEditorOpenPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new NpcEditorOpenPacket(buf)
    );

    private final String npcId;
    private final String displayName;
    private final String entityType;
    private final String species;
    private final boolean shiny;
    private final float scale;
    private final int level;
    private final String gender;
    private final String form;
    /**
     * Shown on the screen only as a joined line of text.
     */
    private final List<String> aspects;
    private final String targetContentType;
    /**
     * The screen expects each entry in the form "<actionId>\t<type>" and splits it at the first
     * tab.
     */
    private final List<String> actions;
    private final int waypointCount;
    private final boolean patrolling;
    private final String pathMode;
    private final float pathSpeed;
    private final String bubbleAmbient;
    private final String followTarget;

    /**
     * The read order mirrors write exactly. For example, the shiny boolean comes right after the
     * species string, and reading it elsewhere would shift every later value.
     */
    public NpcEditorOpenPacket(class_2540 buf) {
        this.npcId = buf.method_19772();
        this.displayName = buf.method_19772();
        this.entityType = buf.method_19772();
        this.species = buf.method_19772();
        this.shiny = buf.readBoolean();
        this.scale = buf.readFloat();
        this.level = buf.readInt();
        this.gender = buf.method_19772();
        this.form = buf.method_19772();
        this.aspects = readStringList(buf);
        this.targetContentType = buf.method_19772();
        this.actions = readStringList(buf);
        this.waypointCount = buf.readInt();
        this.patrolling = buf.readBoolean();
        this.pathMode = buf.method_19772();
        this.pathSpeed = buf.readFloat();
        this.bubbleAmbient = buf.method_19772();
        this.followTarget = buf.method_19772();
    }

    public NpcEditorOpenPacket(@NotNull String npcId,
                               @NotNull String displayName,
                               @NotNull String entityType,
                               @NotNull String species,
                               boolean shiny,
                               float scale,
                               int level,
                               @NotNull String gender,
                               @NotNull String form,
                               @NotNull List<String> aspects,
                               @NotNull String targetContentType,
                               @NotNull List<String> actions,
                               int waypointCount,
                               boolean patrolling,
                               @NotNull String pathMode,
                               float pathSpeed,
                               @NotNull String bubbleAmbient,
                               @NotNull String followTarget) {
        // Reference arguments are checked for null here, while primitives are stored as given.
        // Both lists are kept as the caller's own instances, without copying.
        this.npcId = Objects.requireNonNull(npcId);
        this.displayName = Objects.requireNonNull(displayName);
        this.entityType = Objects.requireNonNull(entityType);
        this.species = Objects.requireNonNull(species);
        this.shiny = shiny;
        this.scale = scale;
        this.level = level;
        this.gender = Objects.requireNonNull(gender);
        this.form = Objects.requireNonNull(form);
        this.aspects = Objects.requireNonNull(aspects);
        this.targetContentType = Objects.requireNonNull(targetContentType);
        this.actions = Objects.requireNonNull(actions);
        this.waypointCount = waypointCount;
        this.patrolling = patrolling;
        this.pathMode = Objects.requireNonNull(pathMode);
        this.pathSpeed = pathSpeed;
        this.bubbleAmbient = Objects.requireNonNull(bubbleAmbient);
        this.followTarget = Objects.requireNonNull(followTarget);
    }

    /**
     * Reads an int count and then that many strings. A count of zero gives an empty list, and a
     * negative count makes the ArrayList constructor throw IllegalArgumentException.
     */
    private static List<String> readStringList(class_2540 buf) {
        int size = buf.readInt();
        List<String> result = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            result.add(buf.method_19772());
        }
        return result;
    }

    private static void writeStringList(class_2540 buf, List<String> values) {
        // The count is written with the same int writer used for level, which the buffer
        // constructor reads back with readInt. This keeps the prefix in step with readStringList.
        buf.method_53002(values.size());
        values.forEach(buf::method_10814);
    }

    @NotNull public String getNpcId() { return npcId; }
    @NotNull public String getDisplayName() { return displayName; }
    @NotNull public String getEntityType() { return entityType; }
    @NotNull public String getSpecies() { return species; }
    public boolean isShiny() { return shiny; }
    public float getScale() { return scale; }
    public int getLevel() { return level; }
    @NotNull public String getGender() { return gender; }
    @NotNull public String getForm() { return form; }
    /**
     * Returns the stored list itself, so any change a caller makes to it also changes what write
     * will send.
     */
    @NotNull public List<String> getAspects() { return aspects; }
    @NotNull public String getTargetContentType() { return targetContentType; }
    /**
     * Each entry is one action, and the screen turns each entry into its own removal button.
     */
    @NotNull public List<String> getActions() { return actions; }

    public int getWaypointCount() { return waypointCount; }
    public boolean isPatrolling() { return patrolling; }
    /** The patrol path mode. */
    @NotNull public String getPathMode() { return pathMode; }
    public float getPathSpeed() { return pathSpeed; }
    /** The ambient speech bubble text. */
    @NotNull public String getBubbleAmbient() { return bubbleAmbient; }
    /** The follow target name. */
    @NotNull public String getFollowTarget() { return followTarget; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(npcId);
        buf.method_10814(displayName);
        buf.method_10814(entityType);
        buf.method_10814(species);
        buf.method_52964(shiny);
        buf.method_52941(scale);
        buf.method_53002(level);
        buf.method_10814(gender);
        buf.method_10814(form);
        writeStringList(buf, aspects);
        buf.method_10814(targetContentType);
        writeStringList(buf, actions);
        buf.method_53002(waypointCount);
        buf.method_52964(patrolling);
        buf.method_10814(pathMode);
        buf.method_52941(pathSpeed);
        buf.method_10814(bubbleAmbient);
        buf.method_10814(followTarget);
    }
}
