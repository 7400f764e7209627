/*
 * The morph screen in its plainest form. The left column lists every morph species of the last
 * sync as a button that focuses it; the middle shows the focused morph's level, experience, stat
 * points and equipped moves, with buttons to select, unlock or activate it, to spend a point on
 * each stat, and to equip the move id typed on the keyboard into a slot; the right column shows
 * the coins and gems, the defense event with its start or stop button, and the last action
 * result. Opening the screen asks the server for a fresh sync; every sync rebuilds it.
 */
package com.qualevel.common.fabric.morph.screen;

import com.qualevel.common.fabric.morph.MorphModels;
import com.qualevel.common.fabric.morph.data.MorphClientData;
import com.qualevel.common.fabric.morph.network.MorphNetwork;
import com.qualevel.common.fabric.morph.network.MorphNetworkHelperClient;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class MorphScreen extends class_437 {
    /** The stat keys a point can be spent on, with their labels, in the order of the snapshot's point fields. */
    private static final String[][] STATS = {
            {"attack_damage", "Attack"}, {"defense", "Defense"}, {"health", "Health"}, {"attack_speed", "Attack speed"}, {"speed", "Speed"}
    };
    private static final int MOVE_SLOTS = 4;
    private static final int KEY_BACKSPACE = 259;
    private static final int TOP = 30;
    private static final int LINE = 11;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int HEADER = 0xFFFFD84A;
    private static final int DIM = 0xFF9A9A9A;

    private String focusSpeciesId;
    private String moveId = "";
    private boolean requested;

    public MorphScreen(String focusSpeciesId) {
        super(class_2561.method_43470("Morphs"));
        this.focusSpeciesId = focusSpeciesId;
    }

    /** Rebuilds the buttons from the data the last sync left; the focus and the typed move stay. */
    public void refresh() {
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    @Override
    protected void method_25426() {
        if (!this.requested) {
            this.requested = true;
            MorphNetwork.requestSync();
        }
        MorphClientData data = MorphClientData.getInstance();
        int y = TOP + LINE;
        for (MorphModels.MorphProgressSnapshot snapshot : data.getProgress()) {
            String label = snapshot.speciesId() + (snapshot.unlocked() ? " Lv. " + snapshot.level() : " (locked)");
            this.button(label, 10, y, 150, () -> {
                this.focusSpeciesId = snapshot.speciesId();
                this.refresh();
            });
            y += 16;
        }

        MorphModels.MorphProgressSnapshot focused = this.focused();
        int x = this.field_22789 / 3;
        if (focused != null) {
            String species = focused.speciesId();
            int bx = x;
            bx = this.button("Select", bx, TOP + 3 * LINE, () -> send(new MorphNetwork.SelectMorphPayload(species)));
            if (!focused.unlocked()) {
                bx = this.button("Unlock", bx, TOP + 3 * LINE, () -> send(new MorphNetwork.UnlockMorphPayload(species)));
            }
            this.button("Activate", bx, TOP + 3 * LINE, () -> send(new MorphNetwork.ActivateMorphPayload(species)));
            y = TOP + 5 * LINE;
            for (String[] stat : STATS) {
                this.button("+", x + 130, y - 3, () -> send(new MorphNetwork.SpendPointPayload(species, stat[0])));
                y += 16;
            }
            y += LINE;
            for (int slot = 0; slot < MOVE_SLOTS; slot++) {
                int target = slot;
                this.button("Equip", x + 130, y - 3, () -> send(new MorphNetwork.EquipMovePayload(species, target, this.moveId)));
                y += 16;
            }
        }

        boolean defenseActive = data.getDefense().active();
        this.button(defenseActive ? "Stop defense" : "Start defense", 2 * this.field_22789 / 3, TOP + 3 * LINE,
                () -> send(new MorphNetwork.DefenseActionPayload(!defenseActive)));
    }

    /** The species the screen was opened or clicked on, else the selected morph, else the first one synced. */
    private MorphModels.MorphProgressSnapshot focused() {
        MorphClientData data = MorphClientData.getInstance();
        MorphModels.MorphProgressSnapshot snapshot = data.find(this.focusSpeciesId);
        if (snapshot == null) snapshot = data.find(data.getSelectedMorphId());
        if (snapshot == null && !data.getProgress().isEmpty()) snapshot = data.getProgress().get(0);
        return snapshot;
    }

    private static void send(class_8710 payload) {
        MorphNetworkHelperClient.sendToServer(payload);
    }

    private int button(String label, int x, int y, Runnable action) {
        return this.button(label, x, y, this.field_22793.method_1727(label) + 12, action);
    }

    private int button(String label, int x, int y, int width, Runnable action) {
        this.method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> action.run())
                .method_46434(x, y, width, 14).method_46431());
        return x + width + 4;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        MorphClientData data = MorphClientData.getInstance();
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, WHITE);
        this.row(context, "Morphs", 10, TOP, HEADER);

        MorphModels.MorphProgressSnapshot focused = this.focused();
        int x = this.field_22789 / 3;
        if (focused != null) {
            String state = focused.speciesId().equals(data.getActiveMorphId()) ? " - active"
                    : focused.speciesId().equals(data.getSelectedMorphId()) ? " - selected" : "";
            this.row(context, focused.speciesId() + state, x, TOP, HEADER);
            this.row(context, "Level " + focused.level() + " - " + focused.experience() + " XP", x, TOP + LINE, WHITE);
            int[] points = {focused.attackDamagePoints(), focused.defensePoints(), focused.healthPoints(), focused.attackSpeedPoints(), focused.speedPoints()};
            int y = TOP + 5 * LINE;
            for (int i = 0; i < STATS.length; i++) {
                this.row(context, STATS[i][1] + ": " + points[i], x, y, WHITE);
                y += 16;
            }
            this.row(context, "Move to equip: " + this.moveId + "_", x, y - 3, DIM);
            y += LINE;
            List<String> moves = focused.equippedMoves();
            for (int slot = 0; slot < MOVE_SLOTS; slot++) {
                this.row(context, "Slot " + (slot + 1) + ": " + (slot < moves.size() && !moves.get(slot).isEmpty() ? moves.get(slot) : "-"), x, y, WHITE);
                y += 16;
            }
        }

        x = 2 * this.field_22789 / 3;
        int y = this.row(context, data.getPokeCoins() + " PokéCoins - " + data.getPokeGems() + " PokéGems", x, TOP, WHITE);
        MorphModels.DefenseSnapshot defense = data.getDefense();
        y = this.row(context, "Defense: " + (defense.active() ? "wave " + defense.wave() + "/" + defense.totalWaves() : "inactive"), x, y, WHITE);
        y += 16 + LINE;
        if (defense.active()) {
            y = this.row(context, defense.enemiesRemaining() + " enemies left - base " + defense.baseIntegrity(), x, y, WHITE);
            long seconds = (defense.nextEventAt() - System.currentTimeMillis()) / 1000L;
            if (seconds > 0) y = this.row(context, "Next event in " + seconds + "s", x, y, WHITE);
        }
        if (!defense.status().isEmpty()) y = this.row(context, defense.status(), x, y, DIM);
        if (data.getLastResult() != null) {
            this.row(context, data.getLastResult().message(), x, y + LINE, data.getLastResult().success() ? 0xFF7CE05A : 0xFFFF6B4A);
        }
    }

    private int row(class_332 context, String text, int x, int y, int color) {
        context.method_25303(this.field_22793, text, x, y, color);
        return y + LINE;
    }

    /** Typed characters go into the move id to equip. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (chr < ' ') return false;
        this.moveId += chr;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_BACKSPACE && !this.moveId.isEmpty()) {
            this.moveId = this.moveId.substring(0, this.moveId.length() - 1);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
