/*
 * The safari board: a tab per board type, the shown board's reroll and refresh state, and its cards
 * in rows. A contract card shows its difficulty, its missions with their progress and its rewards;
 * a hunt card its species, difficulty, progress and rewards. A card not completed can be rerolled;
 * a completed card not yet rewarded offers each of its rewards to claim. The last action result
 * shows below the cards. Everything is laid out in method_25426 from SafariBoardClientData, and
 * refresh lays it out again when new data arrives.
 */
package com.qualevel.common.fabric.safari.board.screen;

import com.qualevel.common.fabric.safari.board.SafariBoardModels.BoardType;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.ContractCardData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.Difficulty;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.HuntCardData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.MissionEntryData;
import com.qualevel.common.fabric.safari.board.SafariBoardModels.RewardEntryData;
import com.qualevel.common.fabric.safari.board.data.SafariBoardClientData;
import com.qualevel.common.fabric.safari.board.network.SafariBoardNetwork;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the safari board for the board type held in SafariBoardClientData, with a disabled tab for
 * that type, its reroll and refresh line, and its cards in a grid. method_25426 turns the type's
 * last sync into Line records and buttons. method_25420 paints a panel behind each recorded card
 * position, and method_25394 draws the lines and the last action result each frame. Tab, claim and
 * reroll buttons only send requests. Fresh data comes back through the receivers, which call
 * refresh. Until a sync for the shown type arrives, the screen shows "Loading..." and no cards.
 */
@Environment(EnvType.CLIENT)
public final class SafariBoardScreen extends class_437 {

    /**
     * Card size, spacing and layout rows in pixels. LINE_H is the step between text lines on a
     * card.
     */
    private static final int CARD_W = 180;
    private static final int CARD_H = 210;
    private static final int GAP = 10;
    private static final int CARDS_TOP = 66;
    private static final int LINE_H = 11;

    /**
     * Text and card positions built up by method_25426 and cleared at its start, so a relayout
     * never draws stale rows.
     */
    private final List<Line> lines = new ArrayList<>();
    /**
     * Each entry is {x, y} of a card's top-left corner, read by method_25420 to paint the panel.
     */
    private final List<int[]> cards = new ArrayList<>();

    public SafariBoardScreen() {
        super(class_2561.method_43470("Safari Board"));
    }

    /** Lays the screen out again from the client data. */
    public void refresh() {
        // Rebuilds the widgets and calls method_25426 again, which reads whatever
        // SafariBoardClientData now holds.
        this.method_41843();
    }

    @Override
    protected void method_25426() {
        this.lines.clear();
        this.cards.clear();
        SafariBoardClientData data = SafariBoardClientData.getInstance();
        BoardType shown = data.getBoardType();
        // Centres the tab strip: tabs are 80 wide on an 84 step. With two types and width 400,
        // tabs start at 116 and 200 and end at 280.
        int tabX = this.field_22789 / 2 - BoardType.values().length * 42;
        for (BoardType type : BoardType.values()) {
            // Picking a tab switches the type and lays out at once, showing that type's cached
            // sync or "Loading...". It then asks the server for a fresh sync.
            class_4185 tab = this.method_37063(class_4185.method_46430(class_2561.method_43470(type.shortName()), button -> {
                data.setBoardType(type);
                this.refresh();
                SafariBoardNetwork.requestSync(type);
            }).method_46434(tabX, 24, 80, 20).method_46431());
            // The tab of the shown board is disabled, so it marks the current board and can't be
            // pressed again.
            tab.field_22763 = type != shown;
            tabX += 84;
        }

        SafariBoardNetwork.SyncPayload sync = data.getSync(shown);
        // No sync for this type yet: show only the tabs and a loading line until the SYNC receiver
        // stores one and refreshes.
        if (sync == null) {
            this.lines.add(new Line(this.field_22789 / 2, 50, "Loading...", 0xAAAAAA, true));
            return;
        }
        // Free rerolls take precedence. The cost is only shown once they run out.
        String reroll = sync.freeRerollsRemaining() > 0 ? "Free rerolls: " + sync.freeRerollsRemaining() : "Reroll cost: " + sync.nextRerollCost();
        this.lines.add(new Line(this.field_22789 / 2, 50, reroll + "   Refreshes in " + remaining(sync.nextRefreshAt()), 0xFFFFFF, true));

        int count = sync.contracts().size() + sync.hunts().size();
        // An empty board gets a message instead of a zero-column grid.
        if (count == 0) {
            this.lines.add(new Line(this.field_22789 / 2, CARDS_TOP + 6, "No cards on this board", 0xAAAAAA, true));
            return;
        }
        // Counts how many cards fit across with a 10 px margin each side. At width 600, (600 - 20
        // + 10) / 190 = 3 columns. It never exceeds the card count and never drops below 1, even
        // on a screen narrower than one card.
        int columns = Math.max(1, Math.min(count, (this.field_22789 - 20 + GAP) / (CARD_W + GAP)));
        // Centres the grid. At width 600 with 3 columns, left = (600 - 570 + 10) / 2 = 20, so
        // cards sit at x 20, 210 and 400.
        int left = (this.field_22789 - columns * (CARD_W + GAP) + GAP) / 2;
        // One index runs through contracts and then hunts, so hunts continue the same grid right
        // after the last contract.
        int index = 0;
        for (ContractCardData contract : sync.contracts()) {
            this.contractCard(sync, contract, left + index % columns * (CARD_W + GAP), CARDS_TOP + index / columns * (CARD_H + GAP));
            index++;
        }
        for (HuntCardData hunt : sync.hunts()) {
            this.huntCard(sync, hunt, left + index % columns * (CARD_W + GAP), CARDS_TOP + index / columns * (CARD_H + GAP));
            index++;
        }
    }

    /**
     * Lays out one contract card at (x, y): header, then one line per mission, then the shared
     * rewards and action part below the last mission.
     */
    private void contractCard(SafariBoardNetwork.SyncPayload sync, ContractCardData contract, int x, int y) {
        this.cards.add(new int[]{x, y});
        // Slots are shown one-based, so slot 0 reads "Contract 1".
        int lineY = this.header(x, y, "Contract " + (contract.slot() + 1), contract.difficulty());
        this.lines.add(new Line(x + 6, lineY, "Missions", 0xFFD750, false));
        lineY += LINE_H;
        for (MissionEntryData mission : contract.missions()) {
            // Falls back to the mission type's key when the label is null or blank.
            String label = mission.label() == null || mission.label().isBlank() ? mission.type().key() : mission.label();
            String text = (mission.complete() ? "\u2714 " : "- ") + label + " " + mission.clampedProgress() + "/" + mission.required();
            // Mission text is trimmed to the card width less 6 px padding on each side. Finished
            // missions are green; others use their category colour.
            this.lines.add(new Line(x + 6, lineY, this.field_22793.method_27523(text, CARD_W - 12),
                    mission.complete() ? 0x55FF55 : categoryColor(mission), false));
            lineY += LINE_H;
        }
        this.rewardsAndActions(sync, contract.slot(), contract.completed(), contract.rewarded(), contract.rewards(), x, y, lineY);
    }

    /**
     * Lays out one hunt card: header, species, catch progress, then the shared rewards and action
     * part.
     */
    private void huntCard(SafariBoardNetwork.SyncPayload sync, HuntCardData hunt, int x, int y) {
        this.cards.add(new int[]{x, y});
        int lineY = this.header(x, y, "Hunt " + (hunt.slot() + 1), hunt.difficulty());
        this.lines.add(new Line(x + 6, lineY, this.field_22793.method_27523(hunt.speciesName(), CARD_W - 12), 0xFFFFFF, false));
        lineY += LINE_H;
        this.lines.add(new Line(x + 6, lineY, "Caught " + hunt.clampedProgress() + "/" + hunt.required(),
                hunt.completed() ? 0x55FF55 : 0xCCCCCC, false));
        lineY += LINE_H;
        this.rewardsAndActions(sync, hunt.slot(), hunt.completed(), hunt.rewarded(), hunt.rewards(), x, y, lineY);
    }

    /** The card's title and its difficulty as stars and name; returns the y below them. */
    private int header(int x, int y, String title, Difficulty difficulty) {
        this.lines.add(new Line(x + 6, y + 6, title, 0xFFFFFF, false));
        // Draws as many filled stars as the difficulty has, padded with empty ones up to the
        // number of difficulties. With four difficulties and stars() of 2, that is two filled and
        // two empty.
        String stars = "\u2605".repeat(difficulty.stars()) + "\u2606".repeat(Difficulty.values().length - difficulty.stars());
        this.lines.add(new Line(x + 6, y + 6 + LINE_H, stars + " " + difficulty.displayName(), 0xFFD750, false));
        // Title sits at y+6 and stars at y+17. The body starts at y+39, leaving a blank line under
        // the stars.
        return y + 6 + 3 * LINE_H;
    }

    /** The rewards, each with a claim button on a completed card not yet rewarded, the state, and the reroll button. */
    private void rewardsAndActions(SafariBoardNetwork.SyncPayload sync, int slot, boolean completed, boolean rewarded,
                                   List<RewardEntryData> rewards, int x, int y, int lineY) {
        // Read here so the claim and reroll lambdas capture the board this sync belongs to.
        BoardType boardType = sync.boardType();
        lineY += 4;
        this.lines.add(new Line(x + 6, lineY, "Rewards", 0xFFD750, false));
        lineY += LINE_H;
        // Claim buttons appear only on a card that is completed and not yet rewarded.
        boolean claimable = completed && !rewarded;
        for (int i = 0; i < rewards.size(); i++) {
            RewardEntryData reward = rewards.get(i);
            String text = reward.label() + (reward.amount() > 1 ? " x" + reward.amount() : "");
            // On a claimable row, the text moves down 4 px to sit level with the 16 px button. Its
            // width is cut by 62 px to leave room for the button at x + CARD_W - 52.
            this.lines.add(new Line(x + 6, lineY + (claimable ? 4 : 0), this.field_22793.method_27523(text, CARD_W - (claimable ? 62 : 12)), 0xCCCCCC, false));
            if (claimable) {
                // Effectively-final copy of i for the claim lambda. The server gets the reward's
                // position in this list.
                int rewardIndex = i;
                this.method_37063(class_4185.method_46430(class_2561.method_43470("Claim"),
                        button -> SafariBoardNetwork.requestClaim(boardType, slot, rewardIndex)).method_46434(x + CARD_W - 52, lineY, 46, 16).method_46431());
                // Claimable rows are 18 px tall to fit the button; plain rows use LINE_H.
                lineY += 18;
            } else {
                lineY += LINE_H;
            }
        }
        // The bottom of the card shows exactly one of three states. Rewarded wins over completed,
        // and only a card not completed gets the reroll button.
        if (rewarded) {
            this.lines.add(new Line(x + CARD_W / 2, y + CARD_H - 20, "Claimed", 0x55FF55, true));
        } else if (completed) {
            this.lines.add(new Line(x + CARD_W / 2, y + CARD_H - 20, "Complete: claim a reward", 0x55FF55, true));
        } else {
            String cost = sync.freeRerollsRemaining() > 0 ? "free" : String.valueOf(sync.nextRerollCost());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Reroll (" + cost + ")"),
                    button -> SafariBoardNetwork.requestReroll(boardType, slot)).method_46434(x + 6, y + CARD_H - 26, CARD_W - 12, 20).method_46431());
        }
    }

    private static int categoryColor(MissionEntryData mission) {
        return switch (mission.type().category()) {
            case GENERAL -> 0xFFFFFF;
            case STATUS -> 0xD08CFF;
            case GATHERING -> 0x8CD0FF;
            case SAFARI -> 0xFFB347;
        };
    }

    /** The time until the refresh as hours and minutes, or "now" once it is past. */
    private static String remaining(long at) {
        // Whole minutes until the refresh, floored and never below zero. 125 minutes ahead gives
        // "2h 5m". Anything under a minute, or already past, gives "now". It is computed during
        // layout, so the text only changes on the next relayout.
        long minutes = Math.max(0, (at - System.currentTimeMillis()) / 60_000L);
        return minutes == 0 ? "now" : (minutes >= 60 ? minutes / 60 + "h " : "") + minutes % 60 + "m";
    }

    /** The darkened background, then the cards' panels under their buttons. */
    @Override
    public void method_25420(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        for (int[] card : this.cards) {
            // Panels are painted in the background pass so the card buttons and text draw over
            // them.
            context.method_25294(card[0], card[1], card[0] + CARD_W, card[1] + CARD_H, 0xC0202830);
            context.method_49601(card[0], card[1], CARD_W, CARD_H, 0xFF5A6A7A);
        }
    }

    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        SafariBoardClientData data = SafariBoardClientData.getInstance();
        // The heading follows the board type in the client data, not the one this layout was built
        // from.
        context.method_27534(this.field_22793, class_2561.method_43470(data.getBoardType().displayName()), this.field_22789 / 2, 10, 0xFFFFFF);
        for (Line line : this.lines) {
            if (line.centered()) {
                context.method_25300(this.field_22793, line.text(), line.x(), line.y(), line.color());
            } else {
                context.method_51433(this.field_22793, line.text(), line.x(), line.y(), line.color(), false);
            }
        }
        // The last action result stays at the bottom until a newer one replaces it. It is green on
        // success and red otherwise.
        if (data.getResultMessage() != null) {
            context.method_25300(this.field_22793, data.getResultMessage(), this.field_22789 / 2, this.field_22790 - 20,
                    data.isResultSuccess() ? 0x55FF55 : 0xFF5555);
        }
    }

    @Override
    public boolean method_25421() {
        // Keeps the game running while the board is open.
        return false;
    }

    private record Line(int x, int y, String text, int color, boolean centered) {
    }
}
