/*
 * Draws the quest book from QuestClientData in the 581×396 frame that QuestTextures lays out, in
 * the colours of QuestColors: the categories down the left with their progress, and for the
 * selected category a header with its progress bar and completion reward, then its chains and
 * quests as scrolling rows with objective, difficulty, reward, progress and a Start or Claim
 * button. The book is read once when the screen is made; the progress snapshot is read again
 * whenever onStateRefreshed is called. Clicks send StartQuestPayload, ClaimQuestPayload and
 * ClaimCategoryPayload through QuestNetworkHelper and change nothing locally: the server answers
 * with a state sync.
 */
package com.qualevel.common.fabric.quest.screen;

import com.qualevel.common.fabric.quest.client.QuestClientData;
import com.qualevel.common.fabric.quest.client.QuestDto;
import com.qualevel.common.fabric.quest.network.QuestNetwork;
import com.qualevel.common.fabric.quest.network.QuestNetworkHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * The quest book. Quest states as the server sends them: {@code AVAILABLE} (can be started),
 * {@code ACTIVE} (in progress), {@code COMPLETED} (reward waiting), {@code CLAIMED} and
 * {@code LOCKED}.
 */
public class QuestScreen extends class_437 {

    /**
     * These strings are compared with equals against QuestStateEntry.state(). ACTIVE has no
     * constant, so drawQuestRow handles it in its default branch as a progress count.
     */
    private static final String AVAILABLE = "AVAILABLE";
    private static final String COMPLETED = "COMPLETED";
    private static final String CLAIMED = "CLAIMED";
    private static final String LOCKED = "LOCKED";

    /** Close button size, at QuestTextures.CLOSE_X/Y. */
    private static final int CLOSE_SIZE = 16;
    /** Rewards box size, at QuestTextures.REWARDS_X/Y; it ends where the quest rows end. */
    private static final int REWARDS_W = QuestTextures.ROWS_X + QuestTextures.ROW_W - QuestTextures.REWARDS_X;
    private static final int REWARDS_H = 30;
    /** Start and Claim buttons of a row, at ROW_CLAIM_DX/DY. */
    private static final int BUTTON_W = 48;
    private static final int BUTTON_H = 10;
    /** Category claim button inside the rewards box. */
    private static final int CATEGORY_CLAIM_DX = 4, CATEGORY_CLAIM_DY = 16;
    /**
     * Scroll bar width; its height is QuestTextures.SCROLL_H.
     */
    private static final int SCROLL_W = 4;

    /**
     * Quest to show on opening, or null for none. Its row keeps the ROW_SELECTED background
     * whenever it is drawn, even after the player scrolls or picks other categories.
     */
    @Nullable
    private final String focusQuestId;
    /**
     * Taken from the book once in the constructor; only state is re-read later, through
     * onStateRefreshed.
     */
    private final List<QuestDto.Category> categories;
    private QuestDto.StateSnapshot state;

    /**
     * Screen position of the frame's top-left corner. Every QuestTextures offset is added to it,
     * and it is recomputed on each method_25426 call.
     */
    private int left;
    private int top;
    /**
     * Index into categories. category() returns null when it is past the end, which happens only
     * for an empty book.
     */
    private int selectedCategory;
    /** Pixels the quest rows are scrolled up by. */
    private int scroll;
    /**
     * Set after the first method_25426 call, so the focus jump runs once.
     */
    private boolean focusApplied;

    public QuestScreen(@Nullable String focusQuestId) {
        super(class_2561.method_43470("Quests"));
        this.focusQuestId = focusQuestId;
        this.categories = QuestClientData.getInstance().getBook().categories();
        this.state = QuestClientData.getInstance().getState();
    }

    @Override
    protected void method_25426() {
        // Centres the frame. With an area narrower than FRAME_W the offset goes negative: width
        // 481 gives left = (481 − 581) / 2 = −50.
        this.left = (this.field_22789 - QuestTextures.FRAME_W) / 2;
        this.top = (this.field_22790 - QuestTextures.FRAME_H) / 2;
        // The focused quest's category is selected and its row scrolled into view on the first
        // open only, so a resize keeps what the player picked since.
        if (!this.focusApplied && this.focusQuestId != null) {
            // Every category and row is scanned, and a later match overwrites an earlier one.
            // scroll puts the matched row's top at ROWS_Y, so row 3 gives 3 × ROW_PITCH before
            // clamping.
            for (int c = 0; c < this.categories.size(); c++) {
                List<Row> rows = rows(this.categories.get(c));
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).quest() != null && rows.get(i).quest().id().equals(this.focusQuestId)) {
                        this.selectedCategory = c;
                        this.scroll = i * QuestTextures.ROW_PITCH;
                    }
                }
            }
        }
        this.focusApplied = true;
        // Keeps the focus scroll, or the old scroll after a resize, within 0..maxScroll, so a
        // focused row near the end stops at the last full scroll.
        this.clampScroll();
    }

    /** Re-reads the progress snapshot after a state sync; the rows show it from the next frame. */
    public void onStateRefreshed() {
        this.state = QuestClientData.getInstance().getState();
        this.clampScroll();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The frame is drawn in method_25394.
    }

    @Nullable
    private QuestDto.Category category() {
        // The bounds check covers an empty book. selectedCategory is never negative, because it is
        // only set from loop indices.
        return this.selectedCategory < this.categories.size() ? this.categories.get(this.selectedCategory) : null;
    }

    /** One list row: a chain heading (quest null) or a quest of that chain. */
    private record Row(QuestDto.Chain chain, @Nullable QuestDto.QuestDef quest) {}

    /**
     * Flattens a category into display order: each chain heading, then that chain's quests, so
     * chains of 2 and 3 quests give 7 rows. The list is rebuilt on every call. Drawing and click
     * tests both place row i by its index, so both depend on this order.
     */
    private static List<Row> rows(QuestDto.Category category) {
        List<Row> rows = new ArrayList<>();
        for (QuestDto.Chain chain : category.chains()) {
            rows.add(new Row(chain, null));
            for (QuestDto.QuestDef quest : chain.quests()) {
                rows.add(new Row(chain, quest));
            }
        }
        return rows;
    }

    /**
     * Scroll at which the last row's bottom sits at LIST_BOTTOM. The last row starts at ROWS_Y +
     * (count − 1) × ROW_PITCH and ends ROW_H lower. Rows that fit in the list give 0, and so does
     * an empty category or no category.
     */
    private int maxScroll() {
        QuestDto.Category category = this.category();
        int count = category == null ? 0 : rows(category).size();
        return Math.max(0, QuestTextures.ROWS_Y + count * QuestTextures.ROW_PITCH - QuestTextures.ROW_PITCH + QuestTextures.ROW_H
                - QuestTextures.LIST_BOTTOM);
    }

    private void clampScroll() {
        // min comes first and max second, so when maxScroll is 0 the result is 0 and never
        // negative.
        this.scroll = Math.max(0, Math.min(this.maxScroll(), this.scroll));
    }

    /** A quest counts as done once completed, whether or not its reward was claimed. */
    private boolean done(QuestDto.QuestDef quest) {
        String st = this.state.of(quest.id()).state();
        return st.equals(COMPLETED) || st.equals(CLAIMED);
    }

    /**
     * Runs for every category on every frame, once in the top bar and once in the sidebar.
     */
    private int doneCount(QuestDto.Category category) {
        int count = 0;
        for (QuestDto.Chain chain : category.chains()) {
            for (QuestDto.QuestDef quest : chain.quests()) {
                if (this.done(quest)) count++;
            }
        }
        return count;
    }

    /**
     * Needs the server to list the category as claimable and not as claimed, so a claimed entry
     * wins even if the category is still listed as claimable.
     */
    private boolean categoryClaimable(QuestDto.Category category) {
        return this.state.claimableCategories().contains(category.id()) && !this.state.claimedCategories().contains(category.id());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Dims the whole screen with translucent black, since method_25420 draws nothing.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB4000000);
        ctx.method_25294(this.left, this.top, this.left + QuestTextures.FRAME_W, this.top + QuestTextures.FRAME_H, QuestColors.BG);
        ctx.method_49601(this.left, this.top, QuestTextures.FRAME_W, QuestTextures.FRAME_H, QuestColors.EDGE);

        this.drawTopBar(ctx, mouseX, mouseY);
        this.drawCategories(ctx, mouseX, mouseY);
        // category() is null only when the book has no categories, which shows the "No quests
        // yet." line.
        QuestDto.Category category = this.category();
        if (category != null) {
            this.drawHeader(ctx, category, mouseX, mouseY);
            this.drawRows(ctx, category, mouseX, mouseY);
        } else {
            this.text(ctx, "No quests yet.", this.left + QuestTextures.ROWS_X + 4, this.top + QuestTextures.ROWS_Y, QuestColors.TEXT_DIM, 1.0F);
        }
        // Called after the frame, so anything the superclass draws lands on top of it.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    private void drawTopBar(class_332 ctx, int mouseX, int mouseY) {
        int x = this.left + QuestTextures.TOP_BAR_X;
        int y = this.top + QuestTextures.TOP_BAR_Y;
        // The bar runs from TOP_BAR_X to the right edge of the quest rows and is 18 pixels tall.
        ctx.method_25294(x, y, this.left + QuestTextures.ROWS_X + QuestTextures.ROW_W, y + 18, QuestColors.BG_HEADER);
        ctx.method_51439(this.field_22793, class_2561.method_43470("QUEST BOOK").method_27692(class_124.field_1067),
                x + 4, y + 5, QuestColors.GOLD, true);
        // Sums over all categories, including those the sidebar cannot fit, so the total can
        // exceed what the sidebar lists.
        int done = 0;
        int total = 0;
        for (QuestDto.Category category : this.categories) {
            done += this.doneCount(category);
            total += category.questCount();
        }
        String overall = done + "/" + total + " quests completed";
        // Right-aligned: the rows' right edge, less a 4-pixel margin, less the string's width.
        this.text(ctx, overall, this.left + QuestTextures.ROWS_X + QuestTextures.ROW_W - 4 - this.field_22793.method_1727(overall),
                y + 5, QuestColors.TEXT_DIM, 1.0F);

        int cx = this.left + QuestTextures.CLOSE_X;
        int cy = this.top + QuestTextures.CLOSE_Y;
        boolean hover = this.inRect(mouseX, mouseY, cx, cy, CLOSE_SIZE, CLOSE_SIZE);
        ctx.method_25294(cx, cy, cx + CLOSE_SIZE, cy + CLOSE_SIZE, hover ? QuestColors.ROW_HOVER : QuestColors.BG_HEADER);
        ctx.method_49601(cx, cy, CLOSE_SIZE, CLOSE_SIZE, QuestColors.EDGE);
        // Centres the glyph horizontally in the 16-pixel box.
        this.text(ctx, "x", cx + (CLOSE_SIZE - this.field_22793.method_1727("x")) / 2, cy + 4, QuestColors.TEXT, 1.0F);
    }

    private void drawCategories(class_332 ctx, int mouseX, int mouseY) {
        int x = this.left + QuestTextures.LEFT_X;
        ctx.method_25294(x, this.top + QuestTextures.LEFT_Y, x + QuestTextures.LEFT_SLOT_W, this.top + QuestTextures.LEFT_BOTTOM,
                QuestColors.BG_SIDEBAR);
        // The slot y formula and the early stop must match the click test in method_25402, which
        // uses the same ones.
        for (int i = 0; i < this.categories.size(); i++) {
            int y = this.top + QuestTextures.LEFT_Y + i * QuestTextures.LEFT_SLOT_H;
            // Categories past the list's bottom are not drawn.
            if (y + QuestTextures.LEFT_SLOT_H > this.top + QuestTextures.LEFT_BOTTOM) break;
            QuestDto.Category category = this.categories.get(i);
            boolean selected = i == this.selectedCategory;
            boolean hover = this.inRect(mouseX, mouseY, x, y, QuestTextures.LEFT_SLOT_W, QuestTextures.LEFT_SLOT_H);
            // Background priority: selected first, then hover, then stripes that alternate by
            // index.
            ctx.method_25294(x, y, x + QuestTextures.LEFT_SLOT_W, y + QuestTextures.LEFT_SLOT_H,
                    selected ? QuestColors.ROW_SELECTED : hover ? QuestColors.ROW_HOVER : i % 2 == 0 ? QuestColors.ROW : QuestColors.ROW_ALT);
            this.drawIcon(ctx, category.icon(), x + 2, y + 2);
            this.text(ctx, category.name(), x + 21, y + 2, selected ? QuestColors.GOLD : QuestColors.TEXT, 1.0F);
            int done = this.doneCount(category);
            int total = category.questCount();
            this.drawBar(ctx, x + 21, y + 12, QuestTextures.BAR2_W, done, total);
            // done counts completed and claimed quests, so the count turns green at done >= total
            // before the category reward is claimed. A category with no quests shows 0/0 in green.
            String count = done + "/" + total + (this.categoryClaimable(category) ? "  REWARD!" : "");
            this.text(ctx, count, x + 25 + QuestTextures.BAR2_W, y + 13, done >= total ? QuestColors.GREEN : QuestColors.TEXT_DIM, 0.5F);
        }
    }

    private void drawHeader(class_332 ctx, QuestDto.Category category, int mouseX, int mouseY) {
        int x = this.left + QuestTextures.HEADER_X;
        // The heading and description sit at fixed offsets from top rather than at QuestTextures
        // constants.
        ctx.method_51439(this.field_22793, class_2561.method_43470(category.number() + ". " + category.name()).method_27692(class_124.field_1067),
                x + 3, this.top + 38, QuestColors.TEXT_WHITE, true);
        this.text(ctx, category.description(), x + 3, this.top + 50, QuestColors.TEXT_DIM, 0.5F);
        int done = this.doneCount(category);
        this.text(ctx, "Progress " + done + "/" + category.questCount(), this.left + QuestTextures.HEADER_BAR_X, this.top + 60,
                QuestColors.TEXT, 0.5F);
        this.drawBar(ctx, this.left + QuestTextures.HEADER_BAR_X, this.top + QuestTextures.HEADER_BAR_Y, QuestTextures.BAR3_W,
                done, category.questCount());

        // Rewards box: the category's completion reward, its claim button once the server marks
        // the category claimable, or CLAIMED.
        int rx = this.left + QuestTextures.REWARDS_X;
        int ry = this.top + QuestTextures.REWARDS_Y;
        ctx.method_25294(rx, ry, rx + REWARDS_W, ry + REWARDS_H, QuestColors.BG_HEADER);
        ctx.method_49601(rx, ry, REWARDS_W, REWARDS_H, QuestColors.EDGE);
        this.text(ctx, "REWARD", rx + 4, ry + 4, QuestColors.GOLD, 0.5F);
        // CLAIMED is checked first, so a category that is both claimed and listed as claimable
        // shows CLAIMED with no button.
        if (this.state.claimedCategories().contains(category.id())) {
            this.text(ctx, "CLAIMED", rx + 4, ry + 17, QuestColors.GREEN_DIM, 0.5F);
        } else if (this.categoryClaimable(category)) {
            // The button spans the box less CATEGORY_CLAIM_DX on each side. method_25402 hit-tests
            // the same rectangle, and only while the category is claimable.
            this.drawButton(ctx, "CLAIM", rx + CATEGORY_CLAIM_DX, ry + CATEGORY_CLAIM_DY, REWARDS_W - 2 * CATEGORY_CLAIM_DX, BUTTON_H,
                    true, mouseX, mouseY);
        } else {
            this.text(ctx, category.completionRewardText(), rx + 4, ry + 12, QuestColors.TEXT, 0.5F);
        }
    }

    private void drawRows(class_332 ctx, QuestDto.Category category, int mouseX, int mouseY) {
        List<Row> rows = rows(category);
        // Given the list's rectangle before the rows are drawn, and paired with method_44380 after
        // them, before the scroll bar is drawn.
        ctx.method_44379(this.left + QuestTextures.ROWS_X, this.top + QuestTextures.LIST_TOP,
                this.left + QuestTextures.ROWS_X + QuestTextures.ROW_W, this.top + QuestTextures.LIST_BOTTOM);
        // Outside the list's vertical span, −1 is passed as mouseX, left of the rows while the
        // frame is on screen, so rows and buttons hidden above or below the list don't light up.
        boolean mouseInList = mouseY >= this.top + QuestTextures.LIST_TOP && mouseY < this.top + QuestTextures.LIST_BOTTOM;
        for (int i = 0; i < rows.size(); i++) {
            int x = this.left + QuestTextures.ROWS_X;
            // Row i sits ROW_PITCH below row i − 1, shifted up by scroll. The click test in
            // method_25402 uses the same formula.
            int y = this.top + QuestTextures.ROWS_Y + i * QuestTextures.ROW_PITCH - this.scroll;
            // Rows wholly above or below the list are skipped.
            if (y + QuestTextures.ROW_H < this.top + QuestTextures.LIST_TOP || y > this.top + QuestTextures.LIST_BOTTOM) continue;
            Row row = rows.get(i);
            if (row.quest() == null) {
                this.drawChainRow(ctx, row.chain(), x, y);
            } else {
                this.drawQuestRow(ctx, row.quest(), i, x, y, mouseInList ? mouseX : -1, mouseY);
            }
        }
        ctx.method_44380();
        this.drawScrollBar(ctx, rows.size(), mouseX, mouseY);
    }

    private void drawChainRow(class_332 ctx, QuestDto.Chain chain, int x, int y) {
        ctx.method_25294(x, y + QuestTextures.ROW_H - 1, x + QuestTextures.ROW_W, y + QuestTextures.ROW_H, QuestColors.DIVIDER);
        this.text(ctx, chain.name() + (chain.discovery() ? "  (discovery)" : ""), x + 4, y + 6, QuestColors.TEAL, 1.0F);
        this.text(ctx, chain.description(), x + 4, y + 17, QuestColors.TEXT_FAINT, 0.5F);
    }

    private void drawQuestRow(class_332 ctx, QuestDto.QuestDef quest, int index, int x, int y, int mouseX, int mouseY) {
        QuestDto.QuestStateEntry entry = this.state.of(quest.id());
        String st = entry.state();
        boolean hover = this.inRect(mouseX, mouseY, x, y, QuestTextures.ROW_W, QuestTextures.ROW_H);
        // The focused quest keeps ROW_SELECTED even under hover.
        int background = quest.id().equals(this.focusQuestId) ? QuestColors.ROW_SELECTED
                : hover ? QuestColors.ROW_HOVER : index % 2 == 0 ? QuestColors.ROW : QuestColors.ROW_ALT;
        ctx.method_25294(x, y, x + QuestTextures.ROW_W, y + QuestTextures.ROW_H, background);

        boolean locked = st.equals(LOCKED);
        this.text(ctx, quest.name(), x + 6, y + 4, locked ? QuestColors.TEXT_FAINT : QuestColors.TEXT, 1.0F);
        this.text(ctx, quest.objective(), x + 6, y + 16, QuestColors.TEXT_DIM, 0.5F);
        this.text(ctx, quest.difficultyName(), x + 150, y + 5, parseColor(quest.difficultyColor()), 0.5F);
        this.text(ctx, "Reward: " + quest.rewardText(), x + 150, y + 16, QuestColors.GOLD_DIM, 0.5F);

        // A target of 0 or less is treated as 1.
        long target = Math.max(1, quest.target());
        // A done quest shows a full bar whatever its stored progress. Otherwise progress is capped
        // at target, so 15 of 10 shows 10/10.
        long progress = this.done(quest) ? target : Math.min(entry.progress(), target);
        this.drawBar(ctx, x + QuestTextures.ROW_BAR_DX, y + QuestTextures.ROW_BAR_DY, QuestTextures.BAR1_W, progress, target);
        int bx = x + QuestTextures.ROW_CLAIM_DX;
        int by = y + QuestTextures.ROW_CLAIM_DY;
        // Any state other than the four constants, such as ACTIVE, falls to default and shows
        // progress/target as text at the bar's x.
        switch (st) {
            case AVAILABLE -> this.drawButton(ctx, "START", bx, by, BUTTON_W, BUTTON_H, false, mouseX, mouseY);
            case COMPLETED -> this.drawButton(ctx, "CLAIM", bx, by, BUTTON_W, BUTTON_H, true, mouseX, mouseY);
            case CLAIMED -> this.text(ctx, "CLAIMED", bx, by + 2, QuestColors.GREEN_DIM, 0.5F);
            case LOCKED -> this.text(ctx, "LOCKED", bx, by + 2, QuestColors.TEXT_FAINT, 0.5F);
            default -> this.text(ctx, progress + "/" + target, x + QuestTextures.ROW_BAR_DX, by + 2, QuestColors.TEXT, 0.5F);
        }
    }

    private void drawScrollBar(class_332 ctx, int rowCount, int mouseX, int mouseY) {
        int max = this.maxScroll();
        if (max <= 0) return;
        int x = this.left + QuestTextures.SCROLL_X;
        int y = this.top + QuestTextures.SCROLL_Y;
        ctx.method_25294(x, y, x + SCROLL_W, y + QuestTextures.SCROLL_H, QuestColors.BAR_TRACK);
        // The thumb is as long as the visible share of the rows and travels the rest of the track.
        int content = rowCount * QuestTextures.ROW_PITCH;
        // The thumb is at least 12 pixels and at most SCROLL_H. With SCROLL_H 200 and content 400,
        // it is 200 × 200 / 400 = 100.
        int thumb = Math.max(12, QuestTextures.SCROLL_H * QuestTextures.SCROLL_H / Math.max(QuestTextures.SCROLL_H, content));
        // The thumb moves from the track top at scroll 0 to SCROLL_H − thumb at max. The early
        // return keeps max from being 0 here.
        int thumbY = y + (QuestTextures.SCROLL_H - thumb) * this.scroll / max;
        boolean hover = this.inRect(mouseX, mouseY, x, y, SCROLL_W, QuestTextures.SCROLL_H);
        ctx.method_25294(x, thumbY, x + SCROLL_W, thumbY + thumb, hover ? QuestColors.SCROLL_THUMB_HOVER : QuestColors.SCROLL_THUMB);
    }

    /** A track with the filled share of {@code value / max}: gold while under way, green when full. */
    private void drawBar(class_332 ctx, int x, int y, int width, long value, long max) {
        ctx.method_25294(x, y, x + width, y + QuestTextures.BAR_H, QuestColors.BAR_TRACK);
        // value is capped at max, then multiplied before dividing in long arithmetic: width 100,
        // value 3 and max 8 give 37 pixels. A max of 0 or less draws an empty track.
        int filled = max <= 0 ? 0 : (int) (width * Math.min(value, max) / max);
        if (filled > 0) {
            // The fill turns BAR_DONE once value reaches max.
            ctx.method_25294(x, y, x + filled, y + QuestTextures.BAR_H, value >= max ? QuestColors.BAR_DONE : QuestColors.BAR_FILL);
        }
    }

    private void drawButton(class_332 ctx, String label, int x, int y, int w, int h, boolean claim, int mouseX, int mouseY) {
        boolean hover = this.inRect(mouseX, mouseY, x, y, w, h);
        ctx.method_25294(x, y, x + w, y + h, claim ? (hover ? QuestColors.CLAIM_BG_HOVER : QuestColors.CLAIM_BG)
                : (hover ? QuestColors.ROW_HOVER : QuestColors.BG_HEADER));
        ctx.method_49601(x, y, w, h, claim ? QuestColors.CLAIM_EDGE : QuestColors.TEAL);
        // The label is drawn at scale 0.5, so half of method_1727's width is centred in w.
        this.text(ctx, label, x + (w - this.field_22793.method_1727(label) / 2) / 2, y + (h - 4) / 2,
                claim ? QuestColors.TEXT_WHITE : QuestColors.TEAL, 0.5F);
    }

    /** The category's icon item; an id that names no item draws nothing. */
    private void drawIcon(class_332 ctx, String icon, int x, int y) {
        try {
            // A malformed icon string also ends in the catch, so one bad icon leaves the rest of
            // the frame drawn.
            ctx.method_51427(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(icon))), x, y);
        } catch (Exception ignored) {
        }
    }

    /** "#RRGGBB" as an opaque colour; anything else reads as white. */
    private static int parseColor(String hex) {
        try {
            // The leading # is optional and alpha is forced opaque. An 8-digit value like 80FFFFFF
            // loses its own alpha byte, and one like FFFFFFFF overflows parseInt and falls back to
            // white.
            return 0xFF000000 | Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
        } catch (NumberFormatException e) {
            return QuestColors.TEXT_WHITE;
        }
    }

    /**
     * method_46416 and method_22905 take x, y and scale between method_22903 and method_22909, and
     * the string is drawn at 0,0, so the scale reaches this one string only.
     */
    private void text(class_332 ctx, String value, int x, int y, int color, float scale) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(scale, scale, 1.0F);
        ctx.method_51439(this.field_22793, class_2561.method_43470(value), 0, 0, color, false);
        ctx.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons go straight to the superclass.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        // Checks run in the order close button, category slots, category claim, row buttons, and
        // the first hit wins.
        if (this.inRect(mouseX, mouseY, this.left + QuestTextures.CLOSE_X, this.top + QuestTextures.CLOSE_Y, CLOSE_SIZE, CLOSE_SIZE)) {
            this.click();
            this.method_25419();
            return true;
        }
        for (int i = 0; i < this.categories.size(); i++) {
            int y = this.top + QuestTextures.LEFT_Y + i * QuestTextures.LEFT_SLOT_H;
            if (y + QuestTextures.LEFT_SLOT_H > this.top + QuestTextures.LEFT_BOTTOM) break;
            if (this.inRect(mouseX, mouseY, this.left + QuestTextures.LEFT_X, y, QuestTextures.LEFT_SLOT_W, QuestTextures.LEFT_SLOT_H)) {
                this.click();
                this.selectedCategory = i;
                // Switching category resets scroll to the top. No clamp is needed, since 0 is
                // always in range.
                this.scroll = 0;
                return true;
            }
        }
        QuestDto.Category category = this.category();
        if (category == null) return super.method_25402(mouseX, mouseY, button);

        if (this.categoryClaimable(category) && this.inRect(mouseX, mouseY, this.left + QuestTextures.REWARDS_X + CATEGORY_CLAIM_DX,
                this.top + QuestTextures.REWARDS_Y + CATEGORY_CLAIM_DY, REWARDS_W - 2 * CATEGORY_CLAIM_DX, BUTTON_H)) {
            this.click();
            QuestNetworkHelper.sendToServer(new QuestNetwork.ClaimCategoryPayload(category.id()));
            return true;
        }
        // Row buttons count only inside the visible list.
        if (mouseY >= this.top + QuestTextures.LIST_TOP && mouseY < this.top + QuestTextures.LIST_BOTTOM) {
            List<Row> rows = rows(category);
            // Heading rows carry no quest and are skipped. Only AVAILABLE and COMPLETED rows send
            // anything; other states fall through, because their spot shows only text.
            for (int i = 0; i < rows.size(); i++) {
                QuestDto.QuestDef quest = rows.get(i).quest();
                int x = this.left + QuestTextures.ROWS_X + QuestTextures.ROW_CLAIM_DX;
                int y = this.top + QuestTextures.ROWS_Y + i * QuestTextures.ROW_PITCH - this.scroll + QuestTextures.ROW_CLAIM_DY;
                if (quest == null || !this.inRect(mouseX, mouseY, x, y, BUTTON_W, BUTTON_H)) continue;
                String st = this.state.of(quest.id()).state();
                if (st.equals(AVAILABLE)) {
                    this.click();
                    QuestNetworkHelper.sendToServer(new QuestNetwork.StartQuestPayload(quest.id()));
                    return true;
                }
                if (st.equals(COMPLETED)) {
                    this.click();
                    QuestNetworkHelper.sendToServer(new QuestNetwork.ClaimQuestPayload(quest.id()));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One notch up (verticalAmount 1) lowers scroll by one ROW_PITCH. This runs wherever the
        // mouse is and always returns true.
        this.scroll -= (int) Math.round(verticalAmount * QuestTextures.ROW_PITCH);
        this.clampScroll();
        return true;
    }

    private boolean inRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open: the right and bottom edges fall outside, so two adjacent slots never both
        // match.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private void click() {
        // Does nothing while field_22787 is null.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }
}
