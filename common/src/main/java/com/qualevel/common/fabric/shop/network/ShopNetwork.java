/*
 * Defines the shop's network messages and how each is written to and read from a buffer, plus
 * helpers that hand them to ShopNetworkHelper for sending. Each payload record reports its type
 * object, and each type object wraps one of the identifiers declared at the top, all in the
 * "cobblemon_shop" namespace. Client requests (items for a page, purchase, sell) travel to the
 * server, and the sync, result and open-screen payloads travel back to a player. Every codec
 * writes fields in a fixed order and reads them back in that same order, so both sides must use
 * the same layout.
 */
package com.qualevel.common.fabric.shop.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class ShopNetwork {
    /**
     * These identifier fields must stay above the type fields near the end of the class: static
     * fields are initialised in source order, so a type built before its identifier would capture
     * null.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("cobblemon_shop", "open_screen");
    public static final class_2960 SYNC_CATEGORIES_ID = class_2960.method_60655("cobblemon_shop", "sync_categories");
    public static final class_2960 SYNC_ITEMS_ID = class_2960.method_60655("cobblemon_shop", "sync_items");
    public static final class_2960 SYNC_BALANCE_ID = class_2960.method_60655("cobblemon_shop", "sync_balance");
    public static final class_2960 PURCHASE_RESULT_ID = class_2960.method_60655("cobblemon_shop", "purchase_result");
    public static final class_2960 REQUEST_ITEMS_ID = class_2960.method_60655("cobblemon_shop", "request_items");
    public static final class_2960 REQUEST_PURCHASE_ID = class_2960.method_60655("cobblemon_shop", "request_purchase");
    public static final class_2960 REQUEST_SELL_ID = class_2960.method_60655("cobblemon_shop", "request_sell");

    /**
     * Delegates packet registration to ShopNetworkHelper, then logs once it returns.
     */
    public static void init() {
        ShopNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Shop network initialized");
    }

    /**
     * Registers only the client-side packets.
     */
    public static void initClient() {
        ShopNetworkHelper.registerClientPackets();
    }

    /**
     * Asks the server for one page of a category's items; the reply is expected as a
     * SyncShopItemsPayload.
     */
    public static void requestItems(String categoryId, int page) {
        ShopNetworkHelper.sendToServer(new RequestShopItemsPayload(categoryId, page));
    }

    /**
     * Sends the item id and quantity as given, with no check here on a zero or negative quantity.
     */
    public static void requestPurchase(String itemId, int quantity) {
        ShopNetworkHelper.sendToServer(new RequestPurchasePayload(itemId, quantity));
    }

    public static void requestSell(String itemId, int quantity) {
        ShopNetworkHelper.sendToServer(new RequestSellPayload(itemId, quantity));
    }

    /**
     * Sends any payload to one player through ShopNetworkHelper, so server code need not call the
     * helper directly.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ShopNetworkHelper.sendToPlayer(player, payload);
    }

    /**
     * One category row: three strings, written and read in id, name, iconItemId order by
     * CATEGORY_ENTRY_CODEC.
     */
    public record ShopCategoryEntry(String id, String name, String iconItemId) {}

    /**
     * One item row as shown in the shop, with prices, stock, per-player limits and what each
     * player has left, and the limit duration in seconds.
     */
    public record ShopItemEntry(
        String identifier,
        String name,
        double buyPrice,
        double sellPrice,
        String currency,
        int stockRemaining,
        class_1799 displayStack,
        int playerBuyLimit,
        int playerSellLimit,
        int playerBuyRemaining,
        int playerSellRemaining,
        long limitDurationSeconds
    ) {}

    /**
     * Carries only an int so that it can use the single-field codec below; the no-argument
     * constructor fills it with 0.
     */
    public record OpenShopScreenPayload(int dummy) implements class_8710 {
        public OpenShopScreenPayload() { this(0); }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_SCREEN_TYPE; }
    }

    public record SyncCategoriesPayload(List<ShopCategoryEntry> categories) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_CATEGORIES_TYPE; }
    }

    /**
     * page and totalPages travel after the item list, so the decoder reads them only once every
     * entry has been read.
     */
    public record SyncShopItemsPayload(String categoryId, List<ShopItemEntry> items, int page, int totalPages) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_ITEMS_TYPE; }
    }

    public record SyncBalancePayload(double balance) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_BALANCE_TYPE; }
    }

    /**
     * On decode, message is never null, because the encoder writes an empty string in place of
     * null.
     */
    public record ShopPurchaseResultPayload(boolean success, String message, double newBalance) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return PURCHASE_RESULT_TYPE; }
    }

    public record RequestShopItemsPayload(String categoryId, int page) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_ITEMS_TYPE; }
    }

    public record RequestPurchasePayload(String itemId, int quantity) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_PURCHASE_TYPE; }
    }

    public record RequestSellPayload(String itemId, int quantity) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SELL_TYPE; }
    }

    /**
     * Each type wraps the identifier of the same name, and each payload's method_56479 returns the
     * matching field here.
     */
    public static final class_8710.class_9154<OpenShopScreenPayload> OPEN_SCREEN_TYPE = new class_8710.class_9154<>(OPEN_SCREEN_ID);
    public static final class_8710.class_9154<SyncCategoriesPayload> SYNC_CATEGORIES_TYPE = new class_8710.class_9154<>(SYNC_CATEGORIES_ID);
    public static final class_8710.class_9154<SyncShopItemsPayload> SYNC_ITEMS_TYPE = new class_8710.class_9154<>(SYNC_ITEMS_ID);
    public static final class_8710.class_9154<SyncBalancePayload> SYNC_BALANCE_TYPE = new class_8710.class_9154<>(SYNC_BALANCE_ID);
    public static final class_8710.class_9154<ShopPurchaseResultPayload> PURCHASE_RESULT_TYPE = new class_8710.class_9154<>(PURCHASE_RESULT_ID);
    public static final class_8710.class_9154<RequestShopItemsPayload> REQUEST_ITEMS_TYPE = new class_8710.class_9154<>(REQUEST_ITEMS_ID);
    public static final class_8710.class_9154<RequestPurchasePayload> REQUEST_PURCHASE_TYPE = new class_8710.class_9154<>(REQUEST_PURCHASE_ID);
    public static final class_8710.class_9154<RequestSellPayload> REQUEST_SELL_TYPE = new class_8710.class_9154<>(REQUEST_SELL_ID);

    public static final class_9139<class_9129, ShopCategoryEntry> CATEGORY_ENTRY_CODEC = new class_9139<class_9129, ShopCategoryEntry>() {
        @Override
        public ShopCategoryEntry decode(class_9129 buf) {
            // Java evaluates constructor arguments left to right, so the three reads fill id, name
            // and iconItemId in the order encode wrote them.
            return new ShopCategoryEntry(buf.method_19772(), buf.method_19772(), buf.method_19772());
        }

        @Override
        public void encode(class_9129 buf, ShopCategoryEntry e) {
            buf.method_10814(e.id());
            buf.method_10814(e.name());
            buf.method_10814(e.iconItemId());
        }
    };

    public static final class_9139<class_9129, ShopItemEntry> ITEM_ENTRY_CODEC = new class_9139<class_9129, ShopItemEntry>() {
        @Override
        public ShopItemEntry decode(class_9129 buf) {
            // The twelve reads happen in argument order and line up field for field with encode
            // below: two strings, two doubles, a string, an int, the stack, four ints and a long.
            return new ShopItemEntry(
                buf.method_19772(), buf.method_19772(),
                buf.readDouble(), buf.readDouble(), buf.method_19772(),
                buf.readInt(), class_1799.field_48349.decode(buf),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readLong()
            );
        }

        @Override
        public void encode(class_9129 buf, ShopItemEntry e) {
            buf.method_10814(e.identifier());
            buf.method_10814(e.name());
            buf.method_52940(e.buyPrice());
            buf.method_52940(e.sellPrice());
            buf.method_10814(e.currency());
            buf.method_53002(e.stockRemaining());
            // The display stack sits between stockRemaining and playerBuyLimit, so moving it on
            // one side only would shift every later field.
            class_1799.field_48349.encode(buf, e.displayStack());
            buf.method_53002(e.playerBuyLimit());
            buf.method_53002(e.playerSellLimit());
            buf.method_53002(e.playerBuyRemaining());
            buf.method_53002(e.playerSellRemaining());
            buf.method_52974(e.limitDurationSeconds());
        }
    };

    /**
     * Built from the dummy accessor and the one-argument constructor, so only that int goes on the
     * wire.
     */
    public static final class_9139<class_9129, OpenShopScreenPayload> OPEN_SCREEN_CODEC = class_9139.method_56434(
        class_9135.field_49675, OpenShopScreenPayload::dummy,
        OpenShopScreenPayload::new
    );

    public static final class_9139<class_9129, SyncCategoriesPayload> SYNC_CATEGORIES_CODEC = new class_9139<class_9129, SyncCategoriesPayload>() {
        @Override
        public SyncCategoriesPayload decode(class_9129 buf) {
            // The count comes first; a negative count makes the ArrayList constructor throw
            // IllegalArgumentException, and zero yields an empty list.
            int count = buf.readInt();
            List<ShopCategoryEntry> categories = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // Each entry is read with the same codec the encoder uses, so the count and the
                // entries stay in step.
                categories.add(CATEGORY_ENTRY_CODEC.decode(buf));
            }
            return new SyncCategoriesPayload(categories);
        }

        @Override
        public void encode(class_9129 buf, SyncCategoriesPayload p) {
            // Writes the list size first so that decode knows how many entries follow.
            buf.method_53002(p.categories().size());
            for (ShopCategoryEntry e : p.categories()) {
                CATEGORY_ENTRY_CODEC.encode(buf, e);
            }
        }
    };

    public static final class_9139<class_9129, SyncShopItemsPayload> SYNC_ITEMS_CODEC = new class_9139<class_9129, SyncShopItemsPayload>() {
        @Override
        public SyncShopItemsPayload decode(class_9129 buf) {
            // Layout is category id, item count, entries, page, totalPages. For example, two items
            // on page 1 of 3 go out as the id, 2, two entries, 1, 3.
            String categoryId = buf.method_19772();
            int count = buf.readInt();
            List<ShopItemEntry> items = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                items.add(ITEM_ENTRY_CODEC.decode(buf));
            }
            // Both page numbers are read only after all entries, matching the order in which
            // encode writes them.
            int page = buf.readInt();
            int totalPages = buf.readInt();
            return new SyncShopItemsPayload(categoryId, items, page, totalPages);
        }

        @Override
        public void encode(class_9129 buf, SyncShopItemsPayload p) {
            buf.method_10814(p.categoryId());
            buf.method_53002(p.items().size());
            for (ShopItemEntry e : p.items()) {
                ITEM_ENTRY_CODEC.encode(buf, e);
            }
            buf.method_53002(p.page());
            buf.method_53002(p.totalPages());
        }
    };

    /**
     * Balance-only sync, built from the balance accessor and the record constructor in the same
     * way as OPEN_SCREEN_CODEC.
     */
    public static final class_9139<class_9129, SyncBalancePayload> SYNC_BALANCE_CODEC = class_9139.method_56434(
        class_9135.field_48553, SyncBalancePayload::balance,
        SyncBalancePayload::new
    );

    public static final class_9139<class_9129, ShopPurchaseResultPayload> PURCHASE_RESULT_CODEC = new class_9139<class_9129, ShopPurchaseResultPayload>() {
        @Override
        public ShopPurchaseResultPayload decode(class_9129 buf) {
            // The reads run in success, message, newBalance order, matching the three writes in
            // encode.
            return new ShopPurchaseResultPayload(buf.readBoolean(), buf.method_19772(), buf.readDouble());
        }

        @Override
        public void encode(class_9129 buf, ShopPurchaseResultPayload p) {
            buf.method_52964(p.success());
            // A null message is written as an empty string. The other codecs pass their strings
            // through unchanged.
            buf.method_10814(p.message() != null ? p.message() : "");
            buf.method_52940(p.newBalance());
        }
    };

    public static final class_9139<class_9129, RequestShopItemsPayload> REQUEST_ITEMS_CODEC = new class_9139<class_9129, RequestShopItemsPayload>() {
        @Override
        public RequestShopItemsPayload decode(class_9129 buf) {
            // Reads the category id and then the page, the same order encode writes them.
            return new RequestShopItemsPayload(buf.method_19772(), buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestShopItemsPayload p) {
            buf.method_10814(p.categoryId());
            buf.method_53002(p.page());
        }
    };

    public static final class_9139<class_9129, RequestPurchasePayload> REQUEST_PURCHASE_CODEC = new class_9139<class_9129, RequestPurchasePayload>() {
        @Override
        public RequestPurchasePayload decode(class_9129 buf) {
            // REQUEST_PURCHASE_CODEC and REQUEST_SELL_CODEC share the layout of an item id
            // followed by a quantity.
            return new RequestPurchasePayload(buf.method_19772(), buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestPurchasePayload p) {
            buf.method_10814(p.itemId());
            buf.method_53002(p.quantity());
        }
    };

    public static final class_9139<class_9129, RequestSellPayload> REQUEST_SELL_CODEC = new class_9139<class_9129, RequestSellPayload>() {
        @Override
        public RequestSellPayload decode(class_9129 buf) {
            // Same layout as the purchase request; only the payload type differs, and that alone
            // sets which request the server receives.
            return new RequestSellPayload(buf.method_19772(), buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, RequestSellPayload p) {
            buf.method_10814(p.itemId());
            buf.method_53002(p.quantity());
        }
    };
}
