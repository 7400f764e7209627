/*
 * Holds the latest HUD and spawns JSON objects pushed from the server, each parsed from a string
 * and replaced whole on every push, plus a balance taken from the HUD object. Readers such as
 * ComboHudWidget call getHud each frame and must handle null, which means no data yet or a failed
 * parse.
 */
package com.qualevel.common.fabric.invhub.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side singleton receiving state synced from the server.
 * All updates are replace-on-push: no delta logic needed.
 * Renderers and data holders read from here.
 */
@Environment(EnvType.CLIENT)
public final class InventoryHubClientData {

    private static final InventoryHubClientData INSTANCE = new InventoryHubClientData();

    @Nullable private JsonObject hud;
    @Nullable private JsonObject spawns;

    /** Balance from the last HUD push that carried one. */
    private boolean hasBalance;
    /**
     * Kept apart from hud: a push without a balance key leaves the previous balance and hasBalance
     * untouched.
     */
    private double balance;

    private InventoryHubClientData() {}

    public static InventoryHubClientData getInstance() {
        return INSTANCE;
    }

    // ---- HUD data ----

    public void setHudJson(@Nullable String json) {
        if (json == null) {
            this.hud = null;
            // balance keeps its old value here; only the flag marks it as no longer valid.
            this.hasBalance = false;
            return;
        }
        try {
            // getAsJsonObject throws for valid JSON that is not an object, such as an array, and
            // that is caught below like any parse error.
            this.hud = JsonParser.parseString(json).getAsJsonObject();
            if (hud.has("balance")) {
                // hud is already replaced when this runs, so a non-numeric balance throws into the
                // catch and drops the whole push, not just the balance.
                this.balance = hud.get("balance").getAsDouble();
                this.hasBalance = true;
            }
        } catch (Exception ignored) {
            this.hud = null;
            this.hasBalance = false;
        }
    }

    @Nullable
    public JsonObject getHud() {
        return hud;
    }

    // ---- Spawns data ----

    public void setSpawnsJson(@Nullable String json) {
        if (json == null) {
            this.spawns = null;
            return;
        }
        try {
            // Same replace-on-push rule as the HUD; a bad or non-object payload leaves spawns null
            // rather than keeping the previous object.
            this.spawns = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception ignored) {
            this.spawns = null;
        }
    }

    @Nullable
    public JsonObject getSpawns() {
        return spawns;
    }

    // ---- Accessors ----

    public boolean hasBalance() {
        return hasBalance;
    }

    public double getBalance() {
        return balance;
    }

    /** Clears all cached data. */
    public void clear() {
        this.hud = null;
        this.spawns = null;
        this.hasBalance = false;
        this.balance = 0;
    }
}
