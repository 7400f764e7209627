/*
 * Shows one gym circuit snapshot as text rows in three columns: the player's counters, next
 * objective and badges (each with its item icon) on the left; the league and the rules in the
 * middle; the rewards, the reward preview per circuit and the leaderboard on the right. The
 * payload carries no request back to the server, so the screen has no buttons; Escape closes it.
 */
package com.qualevel.common.fabric.gymcircuit.screen;

import com.qualevel.common.fabric.gymcircuit.network.GymCircuitNetwork;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The screen draws one fixed snapshot taken from the payload it was built with. Newer circuit data
 * only shows up in a new GymCircuitScreen.
 */
@Environment(EnvType.CLIENT)
public class GymCircuitScreen extends class_437 {
    /**
     * This is the height of a text row; each section header adds LINE / 2 (5 pixels) of extra gap
     * above itself.
     */
    private static final int LINE = 11;
    private static final int TOP = 30;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int HEADER = 0xFFFFD84A;
    private static final int DIM = 0xFF9A9A9A;
    private static final int DONE = 0xFF7CE05A;

    /**
     * All rows are read from this payload on every frame, since nothing is copied out of it.
     */
    private final GymCircuitNetwork.OpenCircuitPayload payload;

    public GymCircuitScreen(GymCircuitNetwork.OpenCircuitPayload payload) {
        super(class_2561.method_43470("Gym Circuit"));
        this.payload = payload;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The screen is split into three equal columns starting at x 10, column + 10 and 2 *
        // column + 10; a 480-wide screen gives starts at 10, 170 and 330.
        int column = this.field_22789 / 3;
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, WHITE);

        int x = 10;
        int y = TOP;
        // row draws the text and returns the y for the next row, so each column stacks by
        // threading y through.
        y = this.row(context, this.payload.playerName(), x, y, HEADER);
        y = this.row(context, "Circuit " + this.payload.currentCircuit() + " - completed " + this.payload.completedCircuits(), x, y, WHITE);
        y = this.row(context, "Badges " + this.payload.badgeCount() + "/" + this.payload.totalBadges(), x, y, WHITE);
        // The badge-set note is appended only when the set was consumed, and the whole line is
        // dimmed.
        y = this.row(context, "Repeat " + (this.payload.repeatUnlocked() ? "unlocked" : "locked")
                + (this.payload.badgeSetConsumed() ? ", badge set consumed" : ""), x, y, DIM);
        y = this.row(context, "Next: " + this.payload.nextObjective(), x, y, WHITE);
        // Passing y + LINE / 2 puts the header 5 pixels lower, so with y at 85 the header draws at
        // 90 and the first badge at 101.
        y = this.row(context, "Badges", x, y + LINE / 2, HEADER);
        for (GymCircuitNetwork.BadgeEntry badge : this.payload.badges()) {
            // The icon takes 16 pixels of height, so badge rows are taller than text rows.
            context.method_51427(badge.icon(), x, y);
            // The text sits 20 pixels right of the icon and 4 down to centre it on the 16-pixel
            // icon. An earned badge gets its colour with full alpha forced, so 0x3366CC becomes
            // 0xFF3366CC, while an unearned one is dimmed.
            context.method_25303(this.field_22793, badge.name() + (badge.earned() ? " (earned)" : ""), x + 20, y + 4, badge.earned() ? 0xFF000000 | badge.color() : DIM);
            y += 18;
        }

        x = column + 10;
        y = TOP;
        y = this.row(context, "League", x, y, HEADER);
        for (GymCircuitNetwork.LeagueEntry entry : this.payload.league()) {
            // The champion label wins over the completed label, but the green colour follows only
            // the completed flag.
            y = this.row(context, entry.name() + (entry.champion() ? " - champion" : entry.completed() ? " - completed" : ""), x, y, entry.completed() ? DONE : WHITE);
        }
        y = this.row(context, "Rules", x, y + LINE / 2, HEADER);
        for (GymCircuitNetwork.RuleEntry rule : this.payload.rules()) {
            // Inactive rules are still listed, only dimmed.
            y = this.row(context, rule.title() + ": " + rule.detail(), x, y, rule.active() ? WHITE : DIM);
        }

        x = 2 * column + 10;
        y = TOP;
        y = this.row(context, "Rewards", x, y, HEADER);
        for (GymCircuitNetwork.RewardEntry reward : this.payload.rewards()) {
            y = this.row(context, reward.label() + ": " + reward.value() + (reward.milestone() ? " (milestone)" : ""), x, y, WHITE);
        }
        y = this.row(context, "Preview", x, y + LINE / 2, HEADER);
        for (GymCircuitNetwork.RewardPreviewEntry preview : this.payload.rewardPreview()) {
            // Bonus text is added only when non-empty, and the milestone only on a milestone
            // circuit. Circuit 3 with 100 coins, 5 gems and neither gives "Circuit 3: 100 coins, 5
            // gems".
            String text = "Circuit " + preview.circuit() + ": " + preview.coins() + " coins, " + preview.gems() + " gems"
                    + (preview.bonus().isEmpty() ? "" : ", " + preview.bonus())
                    + (preview.milestoneCircuit() ? ", " + preview.milestone() : "");
            // The player's current circuit is marked in the same green as completed league
            // entries.
            y = this.row(context, text, x, y, preview.current() ? DONE : WHITE);
        }
        y = this.row(context, "Leaderboard", x, y + LINE / 2, HEADER);
        for (GymCircuitNetwork.LeaderboardEntry entry : this.payload.leaderboard()) {
            // The viewing player's own rank is drawn in the header colour so it stands out from
            // the others.
            y = this.row(context, "#" + entry.rank() + " " + entry.playerName() + " - " + entry.completedCircuits(), x, y, entry.currentPlayer() ? HEADER : WHITE);
        }
    }

    /**
     * Draws one left-aligned line and returns y advanced by LINE; callers must use the returned
     * value, or rows overlap.
     */
    private int row(class_332 context, String text, int x, int y, int color) {
        context.method_25303(this.field_22793, text, x, y, color);
        return y + LINE;
    }
}
