/*
 * Builds a client-side editor panel for one NPC from a snapshot packet and turns every click into
 * a request to the server. The layout is worked out from the current width and centred, and again,
 * shifted up, at each turn of the wheel (the y values below are unscrolled): first
 * a two-column grid of setting buttons, then one full-width removal button per listed action, then
 * a closing row with Delete NPC and Done. The screen never edits the snapshot. Every button except
 * Done sends an action packet carrying the snapshot's NPC id, an action name and a value, so the
 * labels keep showing the snapshot's values until the screen is rebuilt from a newer one.
 */
package com.qualevel.common.fabric.screen.npceditor;

import com.qualevel.common.fabric.packet.AtlasModPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorActionPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorOpenPacket;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public final class NpcEditorScreen extends class_437 {

    /**
     * Sizes are in pixels. Two buttons and the gap between them span 152 + 4 + 152 = 308, so the
     * grid leaves 12 pixels of the 320-wide panel empty on its right side.
     */
    private static final int PANEL_WIDTH = 320;
    private static final int BUTTON_WIDTH = 152;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 4;

    /**
     * Set once in the constructor and never replaced. Both the button labels and the NPC id sent
     * with each request come from it.
     */
    private final NpcEditorOpenPacket snapshot;

    /** How far the panel is scrolled up, and at most, so that the closing row fits a short window. */
    private int scroll;
    private int maxScroll;

    public NpcEditorScreen(@NotNull NpcEditorOpenPacket snapshot) {
        // The snapshot is dereferenced here before it is stored, so a null argument fails at this
        // line.
        super(class_2561.method_43470("NPC Editor: " + snapshot.getNpcId()));
        this.snapshot = snapshot;
    }

    @Override
    protected void method_25426() {
        // Every row only sends an action packet; the server applies the change.
        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        // A start of 40 leaves room for the title drawn at y 16 and the aspects line drawn at y
        // 28. On a 400-wide screen, left is (400 - 320) / 2 = 40.
        int top = 40 - this.scroll;

        // A row's position in this list decides its grid cell, so inserting a row moves every
        // later button. Every row here passes an empty value, so these buttons send only the
        // action name.
        List<Row> rows = new ArrayList<>();
        rows.add(new Row("Display Name", NpcEditorActionPacket.DISPLAY_NAME, ""));
        rows.add(new Row("Skin", NpcEditorActionPacket.SKIN, ""));
        rows.add(new Row("Species: " + orNone(snapshot.getSpecies()), NpcEditorActionPacket.SPECIES, ""));
        rows.add(new Row("Shiny: " + snapshot.isShiny(), NpcEditorActionPacket.TOGGLE_SHINY, ""));
        rows.add(new Row("Scale: " + snapshot.getScale(), NpcEditorActionPacket.SCALE, ""));
        rows.add(new Row("Level: " + snapshot.getLevel(), NpcEditorActionPacket.LEVEL, ""));
        rows.add(new Row("Gender: " + orNone(snapshot.getGender()), NpcEditorActionPacket.GENDER, ""));
        rows.add(new Row("Form: " + orNone(snapshot.getForm()), NpcEditorActionPacket.FORM, ""));
        rows.add(new Row("Add Aspect", NpcEditorActionPacket.ADD_ASPECT, ""));
        rows.add(new Row("Clear Aspects", NpcEditorActionPacket.CLEAR_ASPECTS, ""));
        rows.add(new Row("Sync Target: " + snapshot.getTargetContentType(), NpcEditorActionPacket.TARGET, ""));
        rows.add(new Row("Move Here", NpcEditorActionPacket.MOVE_HERE, ""));
        rows.add(new Row("Face Here", NpcEditorActionPacket.FACE_HERE, ""));
        rows.add(new Row("Add Command Action", NpcEditorActionPacket.ADD_COMMAND, ""));
        rows.add(new Row("Add Message Action", NpcEditorActionPacket.ADD_MESSAGE, ""));
        rows.add(new Row("Clear Pokemon", NpcEditorActionPacket.CLEAR_POKEMON, ""));
        rows.add(new Row("Teleport to NPC", NpcEditorActionPacket.TP, ""));
        rows.add(new Row("Add Path Point (here)", NpcEditorActionPacket.ADD_PATH_POINT, ""));
        rows.add(new Row("Patrol: " + (snapshot.isPatrolling() ? "ON" : "OFF"), NpcEditorActionPacket.PATROL_TOGGLE, ""));
        rows.add(new Row("Path Mode: " + snapshot.getPathMode(), NpcEditorActionPacket.PATH_MODE, ""));
        rows.add(new Row("Path Speed: " + snapshot.getPathSpeed(), NpcEditorActionPacket.PATH_SPEED, ""));
        rows.add(new Row("Clear Path", NpcEditorActionPacket.PATH_CLEAR, ""));
        rows.add(new Row("Toggle Markers", NpcEditorActionPacket.MARKERS_TOGGLE, ""));
        rows.add(new Row("Bubble: " + orNone(snapshot.getBubbleAmbient()), NpcEditorActionPacket.BUBBLE_AMBIENT, ""));
        rows.add(new Row("Bubble Interact Text", NpcEditorActionPacket.BUBBLE_INTERACT, ""));
        rows.add(new Row("Clear Bubble", NpcEditorActionPacket.BUBBLE_CLEAR, ""));
        rows.add(new Row("Follow: " + orNone(snapshot.getFollowTarget()), NpcEditorActionPacket.FOLLOW_SET, ""));
        rows.add(new Row("Toggle Ride Leader", NpcEditorActionPacket.RIDE_TOGGLE, ""));
        rows.add(new Row("Clear Follow", NpcEditorActionPacket.FOLLOW_CLEAR, ""));

        for (int index = 0; index < rows.size(); index++) {
            Row row = rows.get(index);
            // Even indices go to the left column and odd ones to the right. For example, index 5
            // gives column 1 and row 2, so x = left + 156 and y = 40 + 2 * 24 = 88.
            int column = index % 2;
            int rowIndex = index / 2;
            int x = left + column * (BUTTON_WIDTH + GAP);
            int y = top + rowIndex * (BUTTON_HEIGHT + GAP);
            // The handler captures its own row, so each button sends the action and value it was
            // created with.
            this.method_37063(class_4185.method_46430(class_2561.method_43470(row.label()), button -> send(row.action(), row.value()))
                    .method_46434(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431());
        }

        // Rounding up keeps the last grid row when the count is odd. With the 29 rows above, (29 +
        // 1) / 2 = 15 rows, 15 * 24 + 4 = 364, and the action list starts at y 404.
        top += ((rows.size() + 1) / 2) * (BUTTON_HEIGHT + GAP) + GAP;
        // One full-width button is stacked per entry, 24 pixels apart. An empty list adds no
        // buttons, and the closing row moves up to match.
        for (String entry : snapshot.getActions()) {
            // Each entry is "<actionId>\t<type>"
            String[] parts = entry.split("\t", 2);
            String actionId = parts[0];
            String type = parts.length > 1 ? parts[1] : "";
            // Only the id is sent as the value, with the remove action. The type appears only in
            // the label.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Remove action: " + actionId + " (" + type + ")"), button ->
                            send(NpcEditorActionPacket.REMOVE_ACTION, actionId))
                    .method_46434(left, top, PANEL_WIDTH, BUTTON_HEIGHT)
                    .method_46431());
            top += BUTTON_HEIGHT + GAP;
        }

        // Adds one more gap between the last action button (or the grid, if there are no actions)
        // and the closing row.
        top += GAP;
        // The handler only sends the request; it changes nothing on the screen itself.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete NPC"), button -> send(NpcEditorActionPacket.DELETE, ""))
                .method_46434(left, top, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        // Done sends no packet. It shares its row with Delete NPC and sits in the right-hand
        // column position.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
                .method_46434(left + BUTTON_WIDTH + GAP, top, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        this.maxScroll = Math.max(0, top + this.scroll + BUTTON_HEIGHT + GAP - this.field_22790);
    }

    /** Each notch moves the panel by one row; the buttons are laid out again at the new offset. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        this.scroll = Math.max(0, Math.min(this.maxScroll, this.scroll - (int) (verticalAmount * (BUTTON_HEIGHT + GAP))));
        this.method_41843();
        return true;
    }

    /**
     * Every request uses the snapshot's NPC id. The action packet constructor rejects null, and
     * every caller passes either an empty value or an id taken from split, which is never null.
     */
    private void send(String action, String value) {
        AtlasModPacket.sendToServer(new NpcEditorActionPacket(snapshot.getNpcId(), action, value));
    }

    private static String orNone(String value) {
        // Null and empty both display as "none"; text made only of whitespace is shown as it is.
        return value == null || value.isEmpty() ? "none" : value;
    }

    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        // The text below is drawn after the superclass call, so it is painted on top of whatever
        // that call draws.
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is centred at half the width, at y 16 (less the scroll), in white.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16 - this.scroll, 0xFFFFFF);
        // The aspects list is joined with ", " rather than passed through orNone, because it is a
        // list and not a single string. An empty list shows "none".
        String aspects = snapshot.getAspects().isEmpty() ? "none" : String.join(", ", snapshot.getAspects());
        context.method_27534(this.field_22793, class_2561.method_43470("Aspects: " + aspects), this.field_22789 / 2, 28 - this.scroll, 0xAAAAAA);
    }

    /**
     * Holds the button text, the action constant to send and the value sent with it.
     */
    private record Row(String label, String action, String value) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
