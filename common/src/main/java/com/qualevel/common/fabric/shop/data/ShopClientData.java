/*
 * Client-side copy of what the server last sent for the shop: the categories, the shown page of a
 * category's items, the balance and the result of the last purchase or sale (null before one).
 * A purchase result also carries the new balance. Lists are empty, never null, until the first sync.
 */
package com.qualevel.common.fabric.shop.data;

import com.qualevel.common.fabric.shop.network.ShopNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ShopClientData {

    private static final ShopClientData INSTANCE = new ShopClientData();

    private List<ShopNetwork.ShopCategoryEntry> categories = List.of();
    private String categoryId = "";
    private List<ShopNetwork.ShopItemEntry> items = List.of();
    private int page;
    private int totalPages;
    private double balance;
    private ShopNetwork.ShopPurchaseResultPayload purchaseResult;

    private ShopClientData() {
    }

    public static ShopClientData getInstance() {
        return INSTANCE;
    }

    public void setCategories(List<ShopNetwork.ShopCategoryEntry> categories) {
        this.categories = List.copyOf(categories);
    }

    public void updateItems(ShopNetwork.SyncShopItemsPayload payload) {
        this.categoryId = payload.categoryId();
        this.items = List.copyOf(payload.items());
        this.page = payload.page();
        this.totalPages = payload.totalPages();
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setPurchaseResult(ShopNetwork.ShopPurchaseResultPayload result) {
        this.purchaseResult = result;
        this.balance = result.newBalance();
    }

    public List<ShopNetwork.ShopCategoryEntry> getCategories() {
        return this.categories;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public List<ShopNetwork.ShopItemEntry> getItems() {
        return this.items;
    }

    public int getPage() {
        return this.page;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public double getBalance() {
        return this.balance;
    }

    public ShopNetwork.ShopPurchaseResultPayload getPurchaseResult() {
        return this.purchaseResult;
    }
}
