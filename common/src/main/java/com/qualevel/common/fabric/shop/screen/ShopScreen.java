/*
 * The shop in its plainest form: the categories down the left, the shown page of a category's items
 * on the right, each with its icon, name and prices and a Buy and a Sell button for the amount set
 * with - and +, page buttons under the items, the balance at the top and the last purchase result
 * (green when it succeeded, red when not) at the bottom. A category button and the page buttons ask
 * the server for items; a sync refreshes the open screen.
 */
package com.qualevel.common.fabric.shop.screen;

import com.qualevel.common.fabric.shop.data.ShopClientData;
import com.qualevel.common.fabric.shop.network.ShopNetwork;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ShopScreen extends class_437 {
    private static final int TOP = 28;
    private static final int CATEGORY_WIDTH = 110;
    private static final int ITEMS_X = 130;
    private static final int ITEMS_TOP = 48;
    private static final int ROW_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 40;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int DIM = 0xFF9A9A9A;
    private static final int SUCCESS = 0xFF7FE37F;
    private static final int FAILURE = 0xFFFF7B7B;

    /**
     * The quantity sent with every Buy and Sell request; the - button keeps it at 1 or more, and +
     * has no upper bound.
     */
    private int amount = 1;

    public ShopScreen() {
        super(class_2561.method_43470("Shop"));
    }

    /** Rebuilds the buttons from the data the last sync left; the amount stays. */
    public void refresh() {
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    /**
     * Builds every button from the current ShopClientData. Categories form a column at x=10, one
     * row each from TOP, so the third category (i=2) sits at y=28+2*20=68. Its button asks the
     * server for that category's page 0.
     */
    @Override
    protected void method_25426() {
        ShopClientData data = ShopClientData.getInstance();
        List<ShopNetwork.ShopCategoryEntry> categories = data.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            ShopNetwork.ShopCategoryEntry category = categories.get(i);
            this.button(category.name(), 10, TOP + i * ROW_HEIGHT, CATEGORY_WIDTH, () -> ShopNetwork.requestItems(category.id(), 0));
        }
        this.button("-", ITEMS_X, TOP, 20, () -> {
            // Clamps at 1, so pressing - at 1 leaves it at 1.
            this.amount = Math.max(1, this.amount - 1);
        });
        this.button("+", ITEMS_X + 60, TOP, 20, () -> this.amount++);
        List<ShopNetwork.ShopItemEntry> items = data.getItems();
        // Leaves room for two buttons, a 4 px gap and a 10 px right margin. At width 400, Buy
        // starts at 306 and Sell at 350, ending at 390.
        int buyX = this.field_22789 - 2 * BUTTON_WIDTH - 14;
        for (int i = 0; i < items.size(); i++) {
            ShopNetwork.ShopItemEntry item = items.get(i);
            int y = ITEMS_TOP + i * ROW_HEIGHT;
            // These lambdas capture the item, but they read this.amount only when clicked, so a
            // changed amount applies without rebuilding.
            this.button("Buy", buyX, y, BUTTON_WIDTH, () -> ShopNetwork.requestPurchase(item.identifier(), this.amount));
            this.button("Sell", buyX + BUTTON_WIDTH + 4, y, BUTTON_WIDTH, () -> ShopNetwork.requestSell(item.identifier(), this.amount));
        }
        // Page buttons appear only after a category's items have been synced, since categoryId
        // starts empty.
        if (!data.getCategoryId().isEmpty()) {
            // Puts the row under the last item. With 3 items it is 48+3*20+4=112.
            int pagesY = ITEMS_TOP + items.size() * ROW_HEIGHT + 4;
            int page = data.getPage();
            // page is captured when the buttons are built. A sync calls refresh, which rebuilds
            // them with the new page. On page 0 of 3 only > shows, and on page 2 only < does.
            if (page > 0) {
                this.button("<", ITEMS_X, pagesY, 20, () -> ShopNetwork.requestItems(data.getCategoryId(), page - 1));
            }
            if (page + 1 < data.getTotalPages()) {
                this.button(">", ITEMS_X + 100, pagesY, 20, () -> ShopNetwork.requestItems(data.getCategoryId(), page + 1));
            }
        }
    }

    /**
     * Every button is ROW_HEIGHT-4=16 px tall, leaving a 4 px gap between rows.
     */
    private void button(String label, int x, int y, int width, Runnable action) {
        this.method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> action.run())
                .method_46434(x, y, width, ROW_HEIGHT - 4).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The superclass draws first, so the text drawn below lands on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
        ShopClientData data = ShopClientData.getInstance();
        context.method_25300(this.field_22793, "Shop", this.field_22789 / 2, 8, WHITE);
        // Locale.US with grouping gives a fixed format; 12345.5 becomes "12,345.50" whatever the
        // system locale.
        String balance = "Balance: " + String.format(Locale.US, "%,.2f", data.getBalance());
        // Subtracting the text width right-aligns the balance 10 px from the screen's right edge.
        context.method_25303(this.field_22793, balance, this.field_22789 - 10 - this.field_22793.method_1727(balance), 8, WHITE);
        context.method_25300(this.field_22793, "x" + this.amount, ITEMS_X + 40, TOP + 4, WHITE);
        List<ShopNetwork.ShopItemEntry> items = data.getItems();
        for (int i = 0; i < items.size(); i++) {
            ShopNetwork.ShopItemEntry item = items.get(i);
            int y = ITEMS_TOP + i * ROW_HEIGHT;
            // Each row lines up with its buttons: the icon at ITEMS_X, the name 20 px right of it,
            // and the prices at ITEMS_X+160, with text 4 px down.
            context.method_51427(item.displayStack(), ITEMS_X, y);
            context.method_25303(this.field_22793, item.name(), ITEMS_X + 20, y + 4, WHITE);
            context.method_25303(this.field_22793, "Buy " + price(item.buyPrice(), item.currency()) + "   Sell " + price(item.sellPrice(), item.currency()),
                    ITEMS_X + 160, y + 4, DIM);
        }
        if (!data.getCategoryId().isEmpty()) {
            // The page is stored from 0 and shown from 1, so page 0 of 3 reads "Page 1 / 3".
            context.method_25300(this.field_22793, "Page " + (data.getPage() + 1) + " / " + data.getTotalPages(), ITEMS_X + 60,
                    ITEMS_TOP + items.size() * ROW_HEIGHT + 8, DIM);
        }
        ShopNetwork.ShopPurchaseResultPayload result = data.getPurchaseResult();
        // The result is null until the first purchase result arrives, so nothing is drawn before
        // then.
        if (result != null) {
            context.method_25300(this.field_22793, result.message(), this.field_22789 / 2, this.field_22790 - 20, result.success() ? SUCCESS : FAILURE);
        }
    }

    private static String price(double price, String currency) {
        return String.format(Locale.US, "%,.2f", price) + " " + currency;
    }
}
