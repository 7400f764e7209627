/*
 * The card market: the listings of the last snapshot the server sent, one row each, with a filter
 * and pages, buying with credit, delisting and listing a card, and the last result below. The
 * snapshot's "listings" are shown as they are, each row its fields as name: value, and a row's
 * buttons send its "id"; "page" is the page shown. Search and the page buttons ask the server for
 * a page; its answer replaces the snapshot, and the rows are rebuilt when the snapshot changes.
 */
package com.qualevel.common.fabric.cardmarket.screen;

import com.qualevel.common.fabric.cardmarket.client.CardMarketClientData;
import com.qualevel.common.fabric.cardmarket.network.CardMarketNetwork;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public final class MarketplaceScreen extends class_437 {

    /**
     * Panel width; left() centres a panel this wide on the screen.
     */
    private static final int PANEL_W = 420;
    private static final int ROW_H = 22;
    /**
     * At most this many listings are shown from one snapshot. The bottom controls are placed below
     * that space: 56 + 10 × 22 + 8 = 284.
     */
    private static final int MAX_ROWS = 10;

    private class_342 filterBox;
    private class_342 cardBox;
    private class_342 priceBox;
    private final List<class_4185> rowButtons = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * The snapshot string the rows were last built from; render compares it with
     * CardMarketClientData each frame, and null forces a rebuild.
     */
    private String shownSnapshot;
    /**
     * Zero-based page of the last snapshot parsed, shown to the player as page + 1.
     */
    private int page;

    public MarketplaceScreen() {
        super(class_2561.method_43470("Marketplace"));
    }

    private int left() {
        // For example a width of 854 gives (854 − 420) / 2 = 217.
        return (this.field_22789 - PANEL_W) / 2;
    }

    @Override
    protected void method_25426() {
        int left = this.left();
        this.filterBox = this.method_37063(new class_342(this.field_22793, left, 28, 200, 18, class_2561.method_43470("Filter")));
        // Search always asks for the first page of the current filter text.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Search"),
                button -> CardMarketNetwork.requestMarket(this.filterBox.method_1882(), 0)).method_46434(left + 206, 27, 60, 20).method_46431());
        // The page buttons step from the page of the last snapshot shown, not from a request still
        // waiting for an answer.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("<"),
                button -> CardMarketNetwork.requestMarket(this.filterBox.method_1882(), this.page - 1)).method_46434(left + 300, 27, 20, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(">"),
                button -> CardMarketNetwork.requestMarket(this.filterBox.method_1882(), this.page + 1)).method_46434(left + 400, 27, 20, 20).method_46431());

        int bottom = 56 + MAX_ROWS * ROW_H + 8;
        this.cardBox = this.method_37063(new class_342(this.field_22793, left, bottom, 200, 18, class_2561.method_43470("Card")));
        this.priceBox = this.method_37063(new class_342(this.field_22793, left + 206, bottom, 80, 18, class_2561.method_43470("Price")));
        this.method_37063(class_4185.method_46430(class_2561.method_43470("List card"), button -> this.listCard())
                .method_46434(left + 292, bottom - 1, 128, 20).method_46431());
        // Set after the widgets are added, so the next render rebuilds the rows and their buttons.
        this.shownSnapshot = null;
    }

    /** Lists the typed card at the typed price; a price that is no whole number sends nothing. */
    private void listCard() {
        String card = this.cardBox.method_1882().strip();
        long price;
        try {
            // The price is stripped and parsed as a long: " 250 " sends 250, while "2.5" or an
            // empty box sends nothing.
            price = Long.parseLong(this.priceBox.method_1882().strip());
        } catch (NumberFormatException notANumber) {
            return;
        }
        if (card.isEmpty()) {
            return;
        }
        JsonObject listing = new JsonObject();
        listing.addProperty("cardId", card);
        listing.addProperty("price", price);
        // Sent as {"cardId": card, "price": price}.
        CardMarketNetwork.listCard(listing.toString());
    }

    /** Rebuilds the rows and their buttons from the snapshot; one that does not parse shows no rows. */
    private void showSnapshot(String json) {
        // Recorded before parsing, so a snapshot that does not parse is not parsed again every
        // frame.
        this.shownSnapshot = json;
        // The old row buttons are taken off the screen before the list that tracks them is
        // cleared.
        this.rowButtons.forEach(this::method_37066);
        this.rowButtons.clear();
        this.rows.clear();
        JsonObject snapshot;
        try {
            // Bad JSON and JSON that is not an object both throw runtime exceptions, and both
            // leave no rows.
            snapshot = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            return;
        }
        // Runs only after a successful parse, so a snapshot that fails to parse keeps the previous
        // page.
        this.page = snapshot.has("page") ? snapshot.get("page").getAsInt() : 0;
        if (!snapshot.has("listings")) {
            return;
        }
        int left = this.left();
        for (JsonElement element : snapshot.getAsJsonArray("listings")) {
            // Stops at ten rows or at the first entry that is not an object; later listings are
            // not shown.
            if (this.rows.size() == MAX_ROWS || !element.isJsonObject()) {
                break;
            }
            JsonObject listing = element.getAsJsonObject();
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, JsonElement> field : listing.entrySet()) {
                if (!field.getKey().equals("id")) {
                    // Every field but "id", joined by two spaces. For example
                    // {"id":"a1","cardId":"x","price":250} gives "cardId: x  price: 250".
                    // Primitives show without quotes; objects and arrays show as JSON text.
                    text.append(text.isEmpty() ? "" : "  ").append(field.getKey()).append(": ")
                            .append(field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
                }
            }
            // Taken before the row is added, so the first row sits at y = 56 and the tenth at 56 +
            // 9 × 22 = 254.
            int y = 56 + this.rows.size() * ROW_H;
            this.rows.add(text.toString());
            // Captured for each row's buttons; a listing without "id" sends an empty id.
            String id = listing.has("id") ? listing.get("id").getAsString() : "";
            this.rowButtons.add(this.method_37063(class_4185.method_46430(class_2561.method_43470("Buy"),
                    button -> CardMarketNetwork.buy(id, CardMarketNetwork.CREDIT_CODE)).method_46434(left + 320, y, 46, 20).method_46431()));
            this.rowButtons.add(this.method_37063(class_4185.method_46430(class_2561.method_43470("Delist"),
                    button -> CardMarketNetwork.delist(id)).method_46434(left + 370, y, 50, 20).method_46431()));
        }
    }

    /** The result's message, or the result as sent when it has none. */
    private static String resultText(String json) {
        try {
            // A "message" that is not a primitive throws too, which falls back to showing the
            // whole JSON.
            JsonObject result = JsonParser.parseString(json).getAsJsonObject();
            if (result.has("message")) {
                return result.get("message").getAsString();
            }
        } catch (RuntimeException notAnObject) {
            // shown as sent
        }
        return json;
    }

    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        CardMarketClientData data = CardMarketClientData.getInstance();
        // Compared as strings, so receiving the same snapshot again does not rebuild the rows.
        if (!data.getSnapshotJson().equals(this.shownSnapshot)) {
            this.showSnapshot(data.getSnapshotJson());
        }
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        super.method_25394(context, mouseX, mouseY, delta);
        int left = this.left();
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Page " + (this.page + 1)), left + 360, 33, 0xFFFFFF);
        if (this.rows.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470("No listings"), this.field_22789 / 2, 62, 0xAAAAAA);
        }
        for (int i = 0; i < this.rows.size(); i++) {
            context.method_51433(this.field_22793, this.rows.get(i), left, 56 + i * ROW_H + 6, 0xFFFFFF, false);
        }
        // Drawn just above the card and price boxes, at 56 + 220 − 4 = 272.
        context.method_51433(this.field_22793, "List a card: card id, price", left, 56 + MAX_ROWS * ROW_H - 4, 0xAAAAAA, false);
        String result = data.getResultJson();
        if (result != null) {
            // The result is drawn below the bottom controls, at y = 56 + 220 + 34 = 310.
            context.method_27534(this.field_22793, class_2561.method_43470(resultText(result)), this.field_22789 / 2,
                    56 + MAX_ROWS * ROW_H + 34, 0xFFD750);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
