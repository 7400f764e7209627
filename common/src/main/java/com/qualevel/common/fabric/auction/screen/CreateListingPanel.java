/*
 * Draws and drives the listing-creation section of the auction screen: an item preview card, a
 * column for price, duration and type with a live tax summary and a confirm button, and a 9 by 4
 * grid of the client's inventory items. render lays everything out from the panel's x, y, w and h
 * each frame. It also records hover results (back, confirm, inventory slot) that mouseClicked
 * later acts on, so a click is judged against the last rendered frame. mouseClicked recomputes the
 * config geometry with the same formulas as render, and keyPressed and charTyped edit the price
 * text. Confirming parses the price, maps the chosen indexes to duration and type strings, and
 * sends the selected inventory slot index through AuctionNetwork.
 */
package com.qualevel.common.fabric.auction.screen;

import com.qualevel.common.fabric.auction.data.AuctionClientData;
import com.qualevel.common.fabric.auction.network.AuctionNetwork;
import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4587;

/**
 * CreateListingPanel -- screen section for creating a new listing.
 * Left: item preview. Right: config (price, duration, type). Bottom: inventory grid.
 */
public class CreateListingPanel {

    // -- Theme colors --
    private static int argb(int r, int g, int b, int a) { return RankedStyledButton.color(r, g, b, a); }
    /**
     * Palette built once through RankedStyledButton.color, with channels passed in the order red,
     * green, blue, alpha; an alpha of 250 leaves the panel background slightly see-through.
     */
    private static final int PANEL_BG         = argb(22, 20, 16, 250);
    private static final int HEADER_BG        = argb(30, 26, 20, 255);
    private static final int CARD_BG          = argb(36, 32, 24, 255);
    private static final int CARD_HOVER_BG    = argb(48, 42, 30, 255);
    private static final int CARD_BORDER      = argb(60, 52, 36, 255);
    private static final int CARD_HOVER_BORDER = argb(200, 170, 80, 255);
    private static final int ACCENT_GOLD      = argb(255, 200, 60, 255);
    private static final int ACCENT_GREEN     = argb(80, 220, 100, 255);
    private static final int ACCENT_RED       = argb(220, 60, 60, 255);
    private static final int TEXT_PRIMARY     = argb(240, 235, 220, 255);
    private static final int TEXT_SECONDARY   = argb(180, 170, 150, 255);
    private static final int TEXT_DIM         = argb(120, 110, 95, 255);
    private static final int TEXT_GOLD        = argb(255, 210, 80, 255);
    private static final int BORDER_DARK      = argb(50, 44, 32, 255);
    private static final int BORDER_HIGHLIGHT = argb(200, 170, 80, 200);
    private static final int INPUT_BG         = argb(16, 14, 11, 255);
    private static final int INPUT_BORDER     = argb(80, 70, 50, 255);
    private static final int INPUT_ACTIVE     = argb(200, 170, 80, 255);

    // -- Layout constants --
    private static final int HEADER_H = 18;

    // Left: item preview
    private static final int PREVIEW_W = 106;
    /**
     * The preview card size also fixes where the config column starts (6 + PREVIEW_W + CFG_MARGIN
     * from the left edge) and where the inventory section begins (previewH + 14 below contentY).
     */
    private static final int PREVIEW_H = 96;

    // Right: config panel width
    private static final int CFG_MARGIN = 8;
    private static final int LABEL_W = 62;
    /**
     * Rows are placed ROW_STEP + 2 apart, so the price, duration and type rows sit 19 pixels
     * apart; the tax line and the second separator are also offset by this step.
     */
    private static final int ROW_STEP = 17; // gap between the 3 config rows (compact)
    private static final int INPUT_H  = 13;
    /**
     * DURATION_OPTIONS and DURATION_LABELS are parallel arrays indexed by selectedDurationIndex:
     * the label is shown, and the option at the same index is what submitListing sends, so both
     * must keep the same length and order.
     */
    private static final String[] DURATION_OPTIONS = { "10m", "30m", "1h", "3h", "6h", "12h", "1d", "3d" };
    private static final String[] DURATION_LABELS  = { "10 min", "30 min", "1 hour", "3 hours", "6 hours", "12 hours", "1 day", "3 days" };
    private static final String[] TYPE_OPTIONS     = { "Buy Now", "Bid" };
    /**
     * Parallel to TYPE_OPTIONS; the rate only feeds the on-screen tax preview and label, for
     * example 0.025 is shown as "2.5% tax", and it is never sent with the listing.
     */
    private static final double[] TYPE_TAX_RATES   = { 0.025, 0.05 };

    // -- State --
    private final MyAuctionsScreen parent;
    /**
     * Fixed at construction; every coordinate in render and mouseClicked is derived from these
     * four values.
     */
    private final int x, y, w, h;

    /**
     * Index into AuctionClientData's inventory list; -1 means nothing has been picked, and
     * submitListing refuses to send while it is negative.
     */
    private int selectedInventorySlot = -1;
    /**
     * Starts as the empty field_8037 stack, which makes render show the "Select an item"
     * placeholder and keeps the confirm button disabled.
     */
    private class_1799 selectedDisplayStack = class_1799.field_8037;

    /**
     * Raw typed text, re-parsed by parsePrice every frame for the tax preview and once more at
     * submit.
     */
    private String priceText = "";
    private boolean priceFieldActive = false;
    /**
     * Defaults to index 7, that is "3 days" shown and "3d" sent.
     */
    private int selectedDurationIndex = 7;
    private int selectedTypeIndex = 0;
    private boolean durationDropdownOpen = false;
    private boolean typeDropdownOpen = false;

    /**
     * Written by render and read by the next mouseClicked, so clicks depend on render having run
     * for the current layout.
     */
    private boolean backHovered;
    private boolean confirmHovered;
    private int hoveredInventorySlot = -1;
    /**
     * Null whenever no non-empty slot is under the mouse; the tooltip at the end of render is
     * drawn only when this is set.
     */
    private class_1799 hoveredItemStack = null;

    public CreateListingPanel(MyAuctionsScreen parent, int x, int y, int w, int h) {
        this.parent = parent;
        this.x = x; this.y = y; this.w = w; this.h = h;
    }

    // ================================
    //  RENDER
    // ================================

    public void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;

        // -- Panel container --
        ctx.method_25294(x, y, x + w, y + h, PANEL_BG);
        // One-pixel gradient strip across the top edge: p goes from 0 toward 1, so with w = 400
        // the 396 columns shift red from 200 to about 255, green from 160 to about 200 and blue
        // from 40 to about 60.
        for (int i = 0; i < w - 4; i++) {
            float p = (float) i / (w - 4);
            ctx.method_25294(x + 2 + i, y, x + 3 + i, y + 2,
                    argb((int)(200 + p * 55), (int)(160 + p * 40), (int)(40 + p * 20), 200));
        }
        // The left edge uses the gold highlight, while the right and bottom edges share a darker
        // shade.
        ctx.method_25294(x, y, x + 2, y + h, BORDER_HIGHLIGHT);
        ctx.method_25294(x + w - 2, y, x + w, y + h, argb(60, 50, 35, 255));
        ctx.method_25294(x, y + h - 2, x + w, y + h, argb(60, 50, 35, 255));
        ctx.method_25294(x + 2, y + 2, x + w - 2, y + 3, argb(0, 0, 0, 80));
        // Header shading of 16 one-pixel rows whose alpha climbs from 200 to 251 (200 + 15/16 ×
        // 55).
        for (int row = 0; row < 16; row++) {
            float p = row / 16.0f;
            ctx.method_25294(x + 2, y + 2 + row, x + w - 2, y + 3 + row,
                    argb(30, 26, 20, 200 + (int)(p * 55)));
        }

        // -- Header row --
        String backText = "\u2190 Back";
        // Back hit box starts 6 pixels in and spans the text width plus 8; only this flag is used
        // by mouseClicked, which does no geometry test of its own for Back.
        backHovered = mouseX >= x + 6 && mouseX < x + 6 + tr.method_1727(backText) + 8
                && mouseY >= y + 2 && mouseY < y + HEADER_H - 2;
        ctx.method_25303(tr, backText, x + 8, y + 5, backHovered ? ACCENT_GOLD : TEXT_SECONDARY);
        ctx.method_25300(tr, "\u00a7lCREATE LISTING", x + w / 2, y + 5, ACCENT_GOLD);

        ctx.method_25294(x + 3, y + HEADER_H - 1, x + w - 3, y + HEADER_H, BORDER_DARK);

        // -- Content: left preview + right config --
        int contentY = y + HEADER_H + 4;

        // ---- LEFT: Item preview ----
        int previewX = x + 6;
        int previewW = PREVIEW_W;
        int previewH = PREVIEW_H;

        // ---- RIGHT: Config panel (price / duration / type) ----
        int cfgX = previewX + previewW + CFG_MARGIN;
        // Fills what remains to the right minus a 6-pixel margin; with w = 400 the column starts
        // 120 pixels in and cfgW = 400 − 120 − 6 = 274.
        int cfgW = w - (cfgX - x) - 6;

        // Preview card background
        ctx.method_25294(previewX, contentY, previewX + previewW, contentY + previewH, CARD_BG);
        ctx.method_25294(previewX, contentY, previewX + previewW, contentY + 1, CARD_BORDER);
        ctx.method_25294(previewX, contentY + previewH - 1, previewX + previewW, contentY + previewH, argb(45, 40, 28, 255));
        ctx.method_25294(previewX, contentY, previewX + 1, contentY + previewH, CARD_BORDER);
        ctx.method_25294(previewX + previewW - 1, contentY, previewX + previewW, contentY + previewH, argb(45, 40, 28, 255));

        // The preview shows the selected stack when it is not empty, and otherwise the two-line
        // placeholder.
        if (!selectedDisplayStack.method_7960()) {
            // Render item icon large
            int itemCX = previewX + previewW / 2;
            int itemCY = contentY + previewH / 2;
            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            // Translating to the card centre and then scaling by 3 makes the draw at (-8, -8)
            // centre a 16-pixel icon, which ends up 48 pixels wide.
            mat.method_46416(itemCX, itemCY, 0.0f);
            mat.method_22905(3.0f, 3.0f, 1.0f);
            ctx.method_51427(selectedDisplayStack, -8, -8);
            mat.method_22909();

            // Item name below -- shrink to fit
            String stackName = selectedDisplayStack.method_7964().getString();
            int namePixelW = tr.method_1727(stackName);
            int maxNameW = previewW - 6;
            // Names wider than the card minus 6 are shrunk proportionally, for example 150 pixels
            // into 100 gives a scale of about 0.667.
            float nameScale = namePixelW > maxNameW ? (float) maxNameW / namePixelW : 1.0f;
            // Clamp to minimum readable size
            nameScale = Math.max(nameScale, 0.55f);
            int nameY = contentY + previewH - 14;

            // Always center the name horizontally by offset from preview center
            class_4587 nameMat = ctx.method_51448();
            nameMat.method_22903();
            // The translation uses the exact (double) centre, and the centred text is then drawn
            // at x = 0 so scaling happens around the middle.
            nameMat.method_22904(previewX + previewW / 2.0, nameY, 0.0);
            nameMat.method_22905(nameScale, nameScale, 1.0f);
            ctx.method_25300(tr, stackName, 0, 0, TEXT_SECONDARY);
            nameMat.method_22909();
        } else {
            // Empty state
            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            float scale = 0.8f;
            // The placeholder is scaled to 0.8 around the card centre; its two lines sit at -8 and
            // 3 in the scaled space.
            mat.method_22904(previewX + previewW / 2.0, contentY + previewH / 2.0, 0.0);
            mat.method_22905(scale, scale, 1.0f);
            ctx.method_25300(tr, "Select an item", 0, -8, TEXT_DIM);
            ctx.method_25300(tr, "from inventory below", 0, 3, TEXT_DIM);
            mat.method_22909();
        }

        // Row 0: Price
        int inputX = cfgX + LABEL_W;
        // inputW with cfgW = 274 is 274 − 62 − 2 = 210; mouseClicked repeats this width for the
        // price hit test.
        int inputW = cfgW - LABEL_W - 2;
        int row0Y  = contentY + 4;
        ctx.method_25303(tr, "Price:", cfgX, row0Y + 3, TEXT_SECONDARY);
        boolean priceHov = mouseX >= inputX && mouseX < inputX + inputW && mouseY >= row0Y && mouseY < row0Y + INPUT_H;
        ctx.method_25294(inputX, row0Y, inputX + inputW, row0Y + INPUT_H, INPUT_BG);
        ctx.method_49601(inputX, row0Y, inputW, INPUT_H,
                priceFieldActive ? INPUT_ACTIVE : (priceHov ? ACCENT_GOLD : INPUT_BORDER));
        // The placeholder appears only while the text is empty and the field is inactive; an
        // active field shows its text with a trailing "|" as a caret, even when empty.
        String priceDisplay = priceText.isEmpty()
                ? (priceFieldActive ? "" : "Enter price (e.g. 50k)...")
                : priceText;
        int priceTextColor = priceText.isEmpty() && !priceFieldActive ? TEXT_DIM : TEXT_PRIMARY;
        ctx.method_25303(tr, priceDisplay + (priceFieldActive ? "|" : ""),
                inputX + 4, row0Y + 3, priceTextColor);

        // Row 1: Duration
        int row1Y = row0Y + ROW_STEP + 2;
        ctx.method_25303(tr, "Duration:", cfgX, row1Y + 3, TEXT_SECONDARY);
        // The dropdown widths 86 and 140 are repeated literally in mouseClicked and must be
        // changed in both places.
        int durDropW = 86;
        boolean durHov = mouseX >= inputX && mouseX < inputX + durDropW && mouseY >= row1Y && mouseY < row1Y + INPUT_H;
        ctx.method_25294(inputX, row1Y, inputX + durDropW, row1Y + INPUT_H, INPUT_BG);
        ctx.method_49601(inputX, row1Y, durDropW, INPUT_H,
                (durHov || durationDropdownOpen) ? ACCENT_GOLD : INPUT_BORDER);
        ctx.method_25303(tr, DURATION_LABELS[selectedDurationIndex] + " \u25BC",
                inputX + 4, row1Y + 3, TEXT_PRIMARY);

        // Row 2: Type
        int row2Y = row1Y + ROW_STEP + 2;
        ctx.method_25303(tr, "Type:", cfgX, row2Y + 3, TEXT_SECONDARY);
        int typeDropW = 140;
        boolean typeHov = mouseX >= inputX && mouseX < inputX + typeDropW && mouseY >= row2Y && mouseY < row2Y + INPUT_H;
        ctx.method_25294(inputX, row2Y, inputX + typeDropW, row2Y + INPUT_H, INPUT_BG);
        ctx.method_49601(inputX, row2Y, typeDropW, INPUT_H,
                (typeHov || typeDropdownOpen) ? ACCENT_GOLD : INPUT_BORDER);
        double taxRate = TYPE_TAX_RATES[selectedTypeIndex];
        // COIN_FORMAT drops trailing zeros, so the rates render as "2.5" and "5", giving for
        // example "Buy Now (2.5% tax) ▼".
        String typeLabel = TYPE_OPTIONS[selectedTypeIndex] + " (" + COIN_FORMAT.format(taxRate * 100) + "% tax) \u25BC";
        ctx.method_25303(tr, typeLabel, inputX + 4, row2Y + 3, TEXT_PRIMARY);

        // -- Tax summary row --
        int sepY = row2Y + ROW_STEP + 4;
        ctx.method_25294(cfgX, sepY, cfgX + cfgW, sepY + 1, BORDER_DARK);

        // Any text parsePrice cannot read yields 0, which blanks the summary and disables confirm.
        double parsedPrice = parsePrice(priceText);
        // Example: "50k" as Buy Now gives 50000 × 0.025 = 1250 tax and 48750 received; as Bid it
        // gives 2500 and 47500.
        double tax = parsedPrice * taxRate;
        double youReceive = parsedPrice - tax;

        int taxLineY = sepY + 5;
        // Splits the summary line: the tax value is right-aligned at the middle, and the received
        // value is right-aligned 2 pixels from the column's right edge.
        int half = cfgW / 2 - 2;
        // The long cast truncates rather than rounds: "1.5k" as Buy Now gives 37.5, shown as "37".
        String taxStr  = parsedPrice > 0 ? COIN_FORMAT.format((long) tax) + " \u2714" : "\u2014";
        int taxStrColor = parsedPrice > 0 ? ACCENT_RED : TEXT_DIM;
        ctx.method_25303(tr, "Tax:", cfgX, taxLineY, TEXT_SECONDARY);
        ctx.method_25303(tr, taxStr, cfgX + half - tr.method_1727(taxStr), taxLineY, taxStrColor);

        String recvStr = parsedPrice > 0 ? COIN_FORMAT.format((long) youReceive) : "\u2014";
        int recvColor = parsedPrice > 0 ? ACCENT_GREEN : TEXT_DIM;
        ctx.method_25303(tr, "Recv:", cfgX + half + 4, taxLineY, TEXT_SECONDARY);
        ctx.method_25303(tr, recvStr, cfgX + cfgW - tr.method_1727(recvStr) - 2, taxLineY, recvColor);

        // Separator before confirm button
        int sep2Y = taxLineY + ROW_STEP - 3;
        ctx.method_25294(cfgX, sep2Y, cfgX + cfgW, sep2Y + 1, BORDER_DARK);

        // -- Confirm button --
        int btnY = sep2Y + 4;
        int btnH = 18;
        // Confirm needs a selected stack and at least 100 coins; submitListing repeats the price
        // check and checks the slot index.
        boolean canConfirm = !selectedDisplayStack.method_7960() && parsedPrice >= 100;
        boolean dropdownOpen = durationDropdownOpen || typeDropdownOpen;
        // Forced false while a dropdown is open, so a click on a dropdown item that overlaps the
        // button cannot also submit.
        confirmHovered = !dropdownOpen && canConfirm
                && mouseX >= cfgX && mouseX < cfgX + cfgW
                && mouseY >= btnY && mouseY < btnY + btnH;

        int btnBg = !canConfirm ? argb(28, 25, 19, 200)
                : (confirmHovered ? argb(40, 100, 50, 255) : argb(30, 80, 40, 255));
        ctx.method_25294(cfgX, btnY, cfgX + cfgW, btnY + btnH, btnBg);

        if (canConfirm) {
            int btnBorder = confirmHovered ? argb(120, 240, 140, 255) : ACCENT_GREEN;
            ctx.method_25294(cfgX, btnY, cfgX + cfgW, btnY + 1, btnBorder);
            ctx.method_25294(cfgX, btnY + btnH - 1, cfgX + cfgW, btnY + btnH, argb(30, 60, 36, 255));
            ctx.method_25294(cfgX, btnY, cfgX + 1, btnY + btnH, btnBorder);
            ctx.method_25294(cfgX + cfgW - 1, btnY, cfgX + cfgW, btnY + btnH, argb(30, 60, 36, 255));
        }

        // When both conditions fail, the missing item takes precedence in the message.
        String btnText = canConfirm
                ? "CONFIRM LISTING"
                : (selectedDisplayStack.method_7960() ? "Select an item first" : "Min price: 100 Coins");
        ctx.method_25300(tr, btnText,
                cfgX + cfgW / 2, btnY + 5, canConfirm ? (confirmHovered ? argb(150, 255, 160, 255) : ACCENT_GREEN) : TEXT_DIM);

        // ---- BOTTOM: Player inventory grid ----
        int invSectionY = contentY + previewH + 14;
        ctx.method_25300(tr, "Your Inventory", x + w / 2, invSectionY, TEXT_DIM);
        int labelW = tr.method_1727("Your Inventory");
        ctx.method_25294(x + w / 2 - labelW / 2, invSectionY + 11, x + w / 2 + labelW / 2, invSectionY + 12, BORDER_DARK);

        int gridY = invSectionY + 16;
        // Grid height is whatever the panel has left below the label, minus a 4-pixel bottom
        // margin.
        int gridH = h - (gridY - y) - 4;
        int slotCols = 9;
        int slotRows = 4;
        int slotGap = 2;
        // Square slots take the smaller of the height-limited and width-limited size; for example
        // w = 400 gives (400 − 12 − 16) / 9 = 41, and a gridH of 180 gives (180 − 6) / 4 = 43, so
        // 41 is used.
        int slotSize = Math.min(
                (gridH - (slotRows - 1) * slotGap) / slotRows,
                (w - 12 - (slotCols - 1) * slotGap) / slotCols
        );
        // Slots never go below 16 pixels, even if the grid then spills past the panel.
        slotSize = Math.max(slotSize, 16);

        int totalGridW = slotCols * slotSize + (slotCols - 1) * slotGap;
        int totalGridH = slotRows * slotSize + (slotRows - 1) * slotGap;
        // The grid is centred horizontally within the whole panel, not within the config column.
        int gridStartX = x + (w - totalGridW) / 2;

        // Hover state is cleared each frame so that drawInventoryGrid alone decides it; a stale
        // slot would otherwise stay clickable.
        hoveredInventorySlot = -1;
        hoveredItemStack = null;

        // Suppress inventory hover when a dropdown is open
        int invMouseX = dropdownOpen ? Integer.MIN_VALUE : mouseX;
        int invMouseY = dropdownOpen ? Integer.MIN_VALUE : mouseY;
        drawInventoryGrid(ctx, gridStartX, gridY, slotSize, slotGap, slotCols, slotRows, invMouseX, invMouseY);

        // -- Dropdown overlays -- matrixStack bump so they render above the inventory grid
        if (durationDropdownOpen || typeDropdownOpen) {
            // The 400 z translation is pushed and popped around both overlays so they draw above
            // the scaled item icons in the grid.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0.0f, 0.0f, 400.0f);

            if (durationDropdownOpen) {
                // The list opens directly under its trigger; 8 entries of 14 pixels give a
                // 112-pixel-tall list, with a shadow offset 2 pixels.
                int ddX = inputX, ddY = row1Y + INPUT_H;
                int ddItemH = 14;
                int ddTotalH = DURATION_LABELS.length * ddItemH;
                ctx.method_25294(ddX + 2, ddY + 2, ddX + durDropW + 2, ddY + ddTotalH + 2, argb(0, 0, 0, 120));
                ctx.method_25294(ddX, ddY, ddX + durDropW, ddY + ddTotalH, argb(20, 18, 14, 250));
                ctx.method_49601(ddX, ddY, durDropW, ddTotalH, INPUT_BORDER);
                for (int i = 0; i < DURATION_LABELS.length; i++) {
                    int iy = ddY + i * ddItemH;
                    boolean itemHovered = mouseX >= ddX && mouseX < ddX + durDropW && mouseY >= iy && mouseY < iy + ddItemH;
                    // Only hovered or selected entries get a background, and hover takes priority
                    // over the selected colour.
                    if (itemHovered || i == selectedDurationIndex)
                        ctx.method_25294(ddX + 1, iy, ddX + durDropW - 1, iy + ddItemH,
                                itemHovered ? CARD_HOVER_BG : CARD_BG);
                    ctx.method_25303(tr, DURATION_LABELS[i], ddX + 4, iy + 3,
                            i == selectedDurationIndex ? ACCENT_GOLD : TEXT_PRIMARY);
                }
            }

            if (typeDropdownOpen) {
                int ddX = inputX, ddY = row2Y + INPUT_H;
                int ddItemH = 14;
                int ddTotalH = TYPE_OPTIONS.length * ddItemH;
                ctx.method_25294(ddX + 2, ddY + 2, ddX + typeDropW + 2, ddY + ddTotalH + 2, argb(0, 0, 0, 120));
                ctx.method_25294(ddX, ddY, ddX + typeDropW, ddY + ddTotalH, argb(20, 18, 14, 250));
                ctx.method_49601(ddX, ddY, typeDropW, ddTotalH, INPUT_BORDER);
                for (int i = 0; i < TYPE_OPTIONS.length; i++) {
                    int iy = ddY + i * ddItemH;
                    boolean itemHovered = mouseX >= ddX && mouseX < ddX + typeDropW && mouseY >= iy && mouseY < iy + ddItemH;
                    if (itemHovered || i == selectedTypeIndex)
                        ctx.method_25294(ddX + 1, iy, ddX + typeDropW - 1, iy + ddItemH,
                                itemHovered ? CARD_HOVER_BG : CARD_BG);
                    // Option labels repeat the trigger's label format without the arrow.
                    String optLabel = TYPE_OPTIONS[i] + " (" + COIN_FORMAT.format(TYPE_TAX_RATES[i] * 100) + "% tax)";
                    ctx.method_25303(tr, optLabel, ddX + 4, iy + 3,
                            i == selectedTypeIndex ? ACCENT_GOLD : TEXT_PRIMARY);
                }
            }

            ctx.method_51448().method_22909();
        }

        // -- Tooltip rendered last so it appears above everything --
        if (hoveredItemStack != null && !hoveredItemStack.method_7960())
            ctx.method_51446(tr, hoveredItemStack, mouseX, mouseY);
    }

    /**
     * Draws a cols × rows grid of slots filled in row-major order from AuctionClientData's
     * inventory list, and records the hovered non-empty slot and its stack for render's tooltip
     * and for mouseClicked.
     */
    private void drawInventoryGrid(class_332 ctx, int startX, int startY,
                                   int slotSize, int gap, int cols, int rows,
                                   int mouseX, int mouseY) {
        class_327 tr = class_310.method_1551().field_1772;
        AuctionClientData data = AuctionClientData.getInstance();
        // A list shorter than the grid leaves the trailing slots empty, and extra entries past
        // cols × rows are not drawn.
        List<class_1799> items = data.getInventoryItems();

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Row-major index: with 9 columns, row 2 column 3 is slot 21; the same index is
                // stored as selectedInventorySlot and sent to the server.
                int slotIndex = row * cols + col;
                int sx = startX + col * (slotSize + gap);
                int sy = startY + row * (slotSize + gap);
                boolean isHovered = mouseX >= sx && mouseX < sx + slotSize
                                 && mouseY >= sy && mouseY < sy + slotSize;
                boolean isSelected = selectedInventorySlot == slotIndex;

                // Slot background
                int slotBg = isSelected ? argb(30, 60, 35, 255)
                           : isHovered ? argb(46, 40, 30, 255)
                           : argb(20, 18, 14, 200);
                // Selected beats hovered for the fill colour, and both beat the idle colour.
                ctx.method_25294(sx, sy, sx + slotSize, sy + slotSize, slotBg);

                // Slot border (green when selected, lighter on hover)
                int slotBorder = isSelected ? ACCENT_GREEN
                               : isHovered ? argb(110, 96, 64, 255)
                               : argb(42, 38, 28, 200);
                // The top and left edges take the state colour, while the bottom and right stay a
                // fixed dark shade for a bevel look.
                ctx.method_25294(sx, sy, sx + slotSize, sy + 1, slotBorder);
                ctx.method_25294(sx, sy + slotSize - 1, sx + slotSize, sy + slotSize, argb(15, 13, 10, 200));
                ctx.method_25294(sx, sy, sx + 1, sy + slotSize, slotBorder);
                ctx.method_25294(sx + slotSize - 1, sy, sx + slotSize, sy + slotSize, argb(15, 13, 10, 200));

                // Render item if present
                class_1799 stack = slotIndex < items.size() ? items.get(slotIndex) : null;
                if (stack != null && !stack.method_7960()) {
                    int itemVisualSize = 32;
                    // 32 is the 16-pixel icon at the 2× scale below; a 41-pixel slot gives an
                    // offset of 4, while the 16-pixel minimum gives -4 and lets the icon extend
                    // past the slot.
                    int offset = (slotSize - itemVisualSize) / 2;
                    class_4587 mat = ctx.method_51448();
                    mat.method_22903();
                    mat.method_46416(sx + offset, sy + offset, 0.0f);
                    mat.method_22905(2.0f, 2.0f, 1.0f);
                    ctx.method_51427(stack, 0, 0);
                    // The extra method_51431 overlay is drawn only when method_7947 exceeds 1,
                    // inside the same 2× transform.
                    if (stack.method_7947() > 1)
                        ctx.method_51431(tr, stack, 0, 0);
                    mat.method_22909();

                    // Only non-empty slots set the hover fields, so hovering an empty slot leaves
                    // hoveredInventorySlot at -1 and a click there does nothing.
                    if (isHovered) {
                        hoveredInventorySlot = slotIndex;
                        hoveredItemStack = stack;
                        ctx.method_25294(sx + 1, sy + 1, sx + slotSize - 1, sy + slotSize - 1,
                                argb(255, 220, 80, 25));
                    }
                } else if (isHovered) {
                    ctx.method_25294(sx + 1, sy + 1, sx + slotSize - 1, sy + slotSize - 1,
                            argb(80, 72, 52, 30));
                }

                // The selected slot gets an extra green inner line along its top and left edges.
                if (isSelected) {
                    ctx.method_25294(sx + 1, sy + 1, sx + slotSize - 1, sy + 2, argb(100, 220, 120, 80));
                    ctx.method_25294(sx + 1, sy + 1, sx + 2, sy + slotSize - 1, argb(100, 220, 120, 80));
                }
            }
        }
    }

    // ================================
    //  INPUT
    // ================================

    public boolean mouseClicked(double mx, double my, int button) {
        // Only button 0 is handled; any other button returns false without changing state.
        if (button != 0) return false;
        int mouseX = (int) mx;
        int mouseY = (int) my;

        // Recomputes render's layout from the same constants; any change to the positions in
        // render must be mirrored here, or clicks will miss the drawn controls.
        int contentY = y + HEADER_H + 4;
        int cfgX = x + 6 + PREVIEW_W + CFG_MARGIN;
        int cfgW = w - (cfgX - x) - 6;
        int inputX = cfgX + LABEL_W;
        int row0Y  = contentY + 4;
        int row1Y  = row0Y + ROW_STEP + 2;
        int row2Y  = row1Y + ROW_STEP + 2;
        int durDropW = 86, typeDropW = 140;

        // 1. Duration dropdown (open) -- handle selection using captured geometry
        if (durationDropdownOpen) {
            // The dropdown is closed before the hit test, and the method returns true either way,
            // so any click while it is open is consumed: it either picks an entry or just
            // dismisses the list.
            durationDropdownOpen = false;
            int ddY = row1Y + INPUT_H, ddItemH = 14;
            for (int i = 0; i < DURATION_LABELS.length; i++) {
                int iy = ddY + i * ddItemH;
                if (mouseX >= inputX && mouseX < inputX + durDropW
                        && mouseY >= iy && mouseY < iy + ddItemH) {
                    selectedDurationIndex = i;
                    playClickSound();
                }
            }
            return true;
        }

        // 2. Type dropdown (open) -- handle selection using captured geometry
        if (typeDropdownOpen) {
            // Same as the duration list: closing first means a click outside the options only
            // dismisses it.
            typeDropdownOpen = false;
            int ddY = row2Y + INPUT_H, ddItemH = 14;
            for (int i = 0; i < TYPE_OPTIONS.length; i++) {
                int iy = ddY + i * ddItemH;
                if (mouseX >= inputX && mouseX < inputX + typeDropW
                        && mouseY >= iy && mouseY < iy + ddItemH) {
                    selectedTypeIndex = i;
                    playClickSound();
                }
            }
            return true;
        }

        // 3. Back button
        if (backHovered) {
            playClickSound();
            parent.closeCreateListing();
            return true;
        }

        // 4. Price field
        if (mouseX >= inputX && mouseX < inputX + cfgW - LABEL_W - 2
                && mouseY >= row0Y && mouseY < row0Y + INPUT_H) {
            // The width here, cfgW − LABEL_W − 2, equals inputW in render.
            priceFieldActive = true;
            playClickSound();
            return true;
        }
        // Any click that gets past the price field deactivates it, even if it then hits nothing
        // else.
        priceFieldActive = false;

        // 5. Duration trigger
        if (mouseX >= inputX && mouseX < inputX + durDropW
                && mouseY >= row1Y && mouseY < row1Y + INPUT_H) {
            // Reached only while both lists are closed, because steps 1 and 2 return earlier, so
            // this toggle always opens the list; the other list is closed anyway.
            durationDropdownOpen = !durationDropdownOpen;
            typeDropdownOpen = false;
            playClickSound();
            return true;
        }

        // 6. Type trigger
        if (mouseX >= inputX && mouseX < inputX + typeDropW
                && mouseY >= row2Y && mouseY < row2Y + INPUT_H) {
            // Same as the duration trigger: here the toggle always opens the type list.
            typeDropdownOpen = !typeDropdownOpen;
            durationDropdownOpen = false;
            playClickSound();
            return true;
        }

        // 7. Confirm button
        if (confirmHovered) {
            // confirmHovered already implies canConfirm and no open dropdown.
            playClickSound();
            submitListing();
            return true;
        }

        // 8. Inventory grid
        if (hoveredInventorySlot >= 0) {
            // The list is fetched again and bounds-checked, since it may have changed since the
            // frame that set hoveredInventorySlot.
            List<class_1799> items = AuctionClientData.getInstance().getInventoryItems();
            if (hoveredInventorySlot < items.size()) {
                class_1799 stack = items.get(hoveredInventorySlot);
                if (stack != null && !stack.method_7960()) {
                    // Both the index (sent at submit) and the stack (shown in the preview) are
                    // stored, and the stack is taken from the list at click time.
                    selectedInventorySlot = hoveredInventorySlot;
                    selectedDisplayStack = stack;
                    playClickSound();
                    return true;
                }
            }
        }

        // Unhandled clicks return false, but the price field has already been deactivated above.
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Key 256 first closes any open dropdown; only when none is open does it close the whole
        // panel through the parent.
        if (keyCode == 256) {
            if (durationDropdownOpen || typeDropdownOpen) {
                durationDropdownOpen = false; typeDropdownOpen = false; return true;
            }
            parent.closeCreateListing();
            return true;
        }
        if (priceFieldActive) {
            // Key 259 removes the last character and is consumed even when the text is already
            // empty.
            if (keyCode == 259) {
                if (!priceText.isEmpty()) priceText = priceText.substring(0, priceText.length() - 1);
                return true;
            }
            // Keys 257 and 335 only deactivate the field; they do not submit.
            if (keyCode == 257 || keyCode == 335) { priceFieldActive = false; return true; }
        }
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        // Accepts digits, '.', and k/m/b in either case, at any position; parsePrice later turns
        // malformed mixes such as "k5" or "1.2.3" into 0.
        if (priceFieldActive && (Character.isDigit(chr) || chr == '.' || "kKmMbB".indexOf(chr) >= 0)) {
            // Characters past the 20-character cap are still consumed, so they do not reach other
            // handlers.
            if (priceText.length() < 20) priceText += chr;
            return true;
        }
        return false;
    }

    private void submitListing() {
        // Re-parses the price instead of reusing render's value, so the checks hold even if render
        // has not run since the last edit.
        double price = parsePrice(priceText);
        if (price < 100 || selectedInventorySlot < 0) return;
        String duration = DURATION_OPTIONS[selectedDurationIndex];
        // Any index other than 0 maps to "BID".
        String auctionType = selectedTypeIndex == 0 ? "BUY_NOW" : "BID";
        // Sends the slot index, the unrounded double price, the duration code and the type string;
        // the panel's fields are left as they are afterwards.
        AuctionNetwork.requestCreateListing(selectedInventorySlot, price, duration, auctionType);
    }

    /**
     * US number format, which groups thousands with commas (48750 becomes "48,750"); it is static,
     * so it is ready before any render call.
     */
    private static final NumberFormat COIN_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    private static double parsePrice(String text) {
        // Null or empty text means 0, which keeps the confirm button disabled.
        if (text == null || text.isEmpty()) return 0;
        try {
            String lower = text.toLowerCase().trim();
            double mult = 1;
            // Only one trailing suffix is stripped: "50k" gives 50 × 1000 = 50000, "1.5m" gives
            // 1500000, and "5kk" leaves "5k", which fails to parse and so yields 0.
            if (lower.endsWith("b")) { mult = 1_000_000_000; lower = lower.substring(0, lower.length() - 1); }
            else if (lower.endsWith("m")) { mult = 1_000_000; lower = lower.substring(0, lower.length() - 1); }
            else if (lower.endsWith("k")) { mult = 1_000; lower = lower.substring(0, lower.length() - 1); }
            // A bare suffix such as "k" leaves an empty string, which throws NumberFormatException
            // and is caught as 0.
            return Double.parseDouble(lower) * mult;
        } catch (NumberFormatException e) { return 0; }
    }

    /**
     * Shared by every handled click: dropdown picks, Back, the price field, the triggers, confirm
     * and slot selection.
     */
    private void playClickSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(class_3417.field_15015, 1.0f));
    }
}
