/*
 * The battle tower in its plainest form. A row of buttons starts the current floor, locks the team
 * in or unlocks it, forfeits the run, and asks for a fresh sync or the leaderboard; below, three
 * columns of text rows show the run and the teams, the shop (one purchase button per item), and
 * the leaderboard, season rewards and active players. Every button goes through
 * BattleTowerNetwork; each sync rebuilds the screen from BattleTowerClientData.
 */
package com.qualevel.common.fabric.battletower.screen;

import com.qualevel.common.fabric.battletower.data.BattleTowerClientData;
import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BattleTowerScreen extends class_437 {
    /**
     * The button row's y. Buttons are 14 high, so the row ends at 40, and the text columns start
     * at TOP, below it.
     */
    private static final int BUTTONS_Y = 26;
    private static final int TOP = 54;
    /**
     * Height of one text row; each row call moves down by this much. LINE / 2, which is 5 by
     * integer division, adds a small gap between groups.
     */
    private static final int LINE = 11;
    /**
     * The colours are written with the alpha byte set to FF in the top eight bits, so the text is
     * opaque.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int HEADER = 0xFFFFD84A;
    private static final int DIM = 0xFF9A9A9A;

    public BattleTowerScreen() {
        super(class_2561.method_43470("Battle Tower"));
    }

    /** Rebuilds the buttons from the data the last sync left. */
    public void refresh() {
        // Passes back the screen's own stored fields, so the rebuild uses the same size as before.
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    @Override
    protected void method_25426() {
        BattleTowerClientData data = BattleTowerClientData.getInstance();
        // The floor is read once and captured by the start button. A click therefore sends the
        // floor shown on its label, even if a sync has changed it, until the screen is rebuilt.
        int floor = data.getData().currentFloor();
        int x = 10;
        // Each button call returns the next free x, so the buttons run left to right with 4 pixels
        // between them. For example, a label 60 pixels wide makes a 72-wide button at x 10, and
        // the next button starts at 86.
        x = this.button("Start floor " + floor, x, BUTTONS_Y, () -> BattleTowerNetwork.sendStartBattleRequest(floor));
        // Only one of unlock or lock-in is offered, chosen by the locked-in flag from the last
        // snapshot sync.
        x = data.isPartyLockedIn()
                ? this.button("Unlock team", x, BUTTONS_Y, BattleTowerNetwork::sendUnlockTeam)
                : this.button("Lock in team", x, BUTTONS_Y, BattleTowerNetwork::sendLockInTeam);
        x = this.button("Forfeit run", x, BUTTONS_Y, BattleTowerNetwork::sendForfeitRun);
        x = this.button("Refresh", x, BUTTONS_Y, BattleTowerNetwork::requestDataSync);
        this.button("Leaderboard", x, BUTTONS_Y, BattleTowerNetwork::requestLeaderboard);

        // Purchase buttons start one row below TOP, so the Shop heading drawn in render sits above
        // them in the middle column. They step 16 pixels (a 14-high button plus 2), while text
        // rows step 11.
        int y = TOP + LINE;
        for (BattleTowerNetwork.ShopItemEntry item : data.getShopItems()) {
            String label = item.displayName() + " x" + item.quantity() + " - " + item.bpCost() + " BP";
            // The loop variable is captured per iteration, so each button sends its own item's id.
            this.button(label, this.field_22789 / 3 + 10, y, () -> BattleTowerNetwork.sendPurchaseRequest(item.id()));
            y += 16;
        }
    }

    /** Adds a button as wide as its label and returns the x where the next one may start. */
    private int button(String label, int x, int y, Runnable action) {
        int width = this.field_22793.method_1727(label) + 12;
        this.method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> action.run())
                .method_46434(x, y, width, 14).method_46431());
        return x + width + 4;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Everything drawn after super lands on top of what super drew.
        super.method_25394(context, mouseX, mouseY, delta);
        BattleTowerClientData data = BattleTowerClientData.getInstance();
        BattleTowerNetwork.SyncDataPayload run = data.getData();
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, WHITE);

        int x = 10;
        int y = TOP;
        // Each row returns the y of the next line, so these rows fall at 54, 65, 76 and 87.
        y = this.row(context, "Floor " + run.currentFloor() + " (best " + run.highestFloor() + ")", x, y, WHITE);
        y = this.row(context, "Streak " + run.currentStreak() + " - " + run.bpBalance() + " BP", x, y, WHITE);
        y = this.row(context, "Season " + run.season(), x, y, WHITE);
        y = this.row(context, data.isRunActive() ? "Run active" : "No run", x, y, DIM);
        // The line appears only once the server has answered a lock-in. From then on it shows the
        // latest answer.
        if (data.getLockInResult() != null) {
            y = this.row(context, data.getLockInResult().success() ? "Team locked in" : "Lock-in failed: " + data.getLockInResult().reason(), x, y, DIM);
        }
        y = this.team(context, "Party", data.getParty(), x, y + LINE / 2);
        // The heading depends on the lock-in flag, but this block lists the snapshot team either
        // way.
        this.team(context, data.isPartyLockedIn() ? "Locked-in team" : "Snapshot", data.getSnapshotTeam(), x, y + LINE / 2);

        // Only the heading is drawn here; the items are the buttons built in method_25426, one
        // LINE lower.
        this.row(context, "Shop", this.field_22789 / 3 + 10, TOP, HEADER);

        // Multiplying before dividing keeps the fraction: width 401 gives 802 / 3 = 267, plus 10
        // is 277, where 2 * (401 / 3) would give 266.
        x = 2 * this.field_22789 / 3 + 10;
        y = this.row(context, "Leaderboard", x, TOP, HEADER);
        for (BattleTowerNetwork.LeaderboardEntryData entry : data.getFloorEntries()) {
            // The player's own entry, if it is in the list, is drawn in the header colour.
            y = this.row(context, "#" + entry.rank() + " " + entry.playerName() + " - floor " + entry.value(), x, y, entry.isCurrentPlayer() ? HEADER : WHITE);
        }
        // The player's rank is drawn after the top list whenever it has been synced, so it can
        // repeat an entry already shown above.
        if (data.getPlayerFloorRank() != null) {
            y = this.row(context, "You: #" + data.getPlayerFloorRank().rank() + " - floor " + data.getPlayerFloorRank().value(), x, y, HEADER);
        }
        y = this.row(context, "Season rewards", x, y + LINE / 2, HEADER);
        for (BattleTowerNetwork.SeasonRewardData reward : data.getSeasonRewards()) {
            y = this.row(context, "#" + reward.rank() + ": " + reward.description(), x, y, WHITE);
        }
        y = this.row(context, "Climbing now", x, y + LINE / 2, HEADER);
        for (BattleTowerNetwork.ActivePlayerData player : data.getActivePlayers()) {
            y = this.row(context, player.playerName() + " - floor " + player.floor(), x, y, WHITE);
        }
    }

    /**
     * Draws a heading and one row per member, and returns the y below the last row; an empty team
     * leaves just the heading.
     */
    private int team(class_332 context, String title, List<BattleTowerNetwork.PartyEntry> team, int x, int y) {
        y = this.row(context, title, x, y, HEADER);
        for (BattleTowerNetwork.PartyEntry entry : team) {
            // An empty held-item string adds nothing. Otherwise the item follows an @, e.g.
            // "<species> Lv. 50 (shiny) @ <item>".
            String held = entry.heldItem().isEmpty() ? "" : " @ " + entry.heldItem();
            y = this.row(context, entry.speciesName() + " Lv. " + entry.level() + (entry.shiny() ? " (shiny)" : "") + held, x, y, WHITE);
        }
        return y;
    }

    /**
     * Draws one line at x, y in the given colour and returns y + LINE, which every caller chains
     * to place the next line.
     */
    private int row(class_332 context, String text, int x, int y, int color) {
        context.method_25303(this.field_22793, text, x, y, color);
        return y + LINE;
    }
}
