/*
 * Holds, on the client, the spinner state last sent by the server in a single eagerly created
 * instance. updateFromOpenPayload replaces balance, pity, rates, price, spin count and history,
 * and clears the pending flag. updateFromSpinResult stores the slots and reward index, updates
 * balance, pity remaining, spin count and history, and sets the flag. Readers check
 * hasPendingResult and call consumePendingResult once handled. Pity maxima, rates and price change
 * only through the open payload. Payload lists are copied into new lists, but getters return those
 * held lists directly.
 */
package com.qualevel.common.fabric.pokespinner.data;

import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PokespinnerClientData {
    private static final PokespinnerClientData INSTANCE = new PokespinnerClientData();

    private double balance;
    private int shinyPityRemaining;
    private int legendaryPityRemaining;
    private int shinyPityMax;
    private int legendaryPityMax;
    private double shinyRate;
    private double legendaryRate;
    private double legendaryShinyRate;
    private double price;
    private int totalSpins;
    private List<PokespinnerNetwork.SpinHistoryEntry> history = new ArrayList<>();
    /**
     * Null until the first spin result arrives; getPendingSlots returns null before then.
     */
    private List<PokespinnerNetwork.SpinSlotEntry> pendingSlots;
    private int pendingRewardIndex;
    private boolean hasPendingResult;

    public static PokespinnerClientData getInstance() {
        return INSTANCE;
    }

    private PokespinnerClientData() {
    }

    public double getBalance() {
        return balance;
    }

    public int getShinyPityRemaining() {
        return shinyPityRemaining;
    }

    public int getLegendaryPityRemaining() {
        return legendaryPityRemaining;
    }

    public int getShinyPityMax() {
        return shinyPityMax;
    }

    public int getLegendaryPityMax() {
        return legendaryPityMax;
    }

    public double getShinyRate() {
        return shinyRate;
    }

    public double getLegendaryRate() {
        return legendaryRate;
    }

    public double getLegendaryShinyRate() {
        return legendaryShinyRate;
    }

    public double getPrice() {
        return price;
    }

    public int getTotalSpins() {
        return totalSpins;
    }

    public List<PokespinnerNetwork.SpinHistoryEntry> getHistory() {
        return history;
    }

    public List<PokespinnerNetwork.SpinSlotEntry> getPendingSlots() {
        return pendingSlots;
    }

    public int getPendingRewardIndex() {
        return pendingRewardIndex;
    }

    public boolean hasPendingResult() {
        return hasPendingResult;
    }

    /**
     * Clears only the flag; pendingSlots and pendingRewardIndex keep their last values.
     */
    public void consumePendingResult() {
        hasPendingResult = false;
    }

    public void updateFromOpenPayload(PokespinnerNetwork.OpenSpinnerPayload p) {
        this.balance = p.balance();
        this.shinyPityRemaining = p.shinyPityRemaining();
        this.legendaryPityRemaining = p.legendaryPityRemaining();
        this.shinyPityMax = p.shinyPityMax();
        this.legendaryPityMax = p.legendaryPityMax();
        this.shinyRate = p.shinyRate();
        this.legendaryRate = p.legendaryRate();
        this.legendaryShinyRate = p.legendaryShinyRate();
        this.price = p.price();
        this.totalSpins = p.totalSpins();
        this.history = new ArrayList<>(p.history());
        // Clears the flag but leaves pendingSlots and pendingRewardIndex from any earlier spin.
        this.hasPendingResult = false;
    }

    public void updateFromSpinResult(PokespinnerNetwork.SyncSpinResultPayload p) {
        this.pendingSlots = new ArrayList<>(p.slots());
        this.pendingRewardIndex = p.rewardIndex();
        this.balance = p.newBalance();
        this.shinyPityRemaining = p.newShinyPity();
        this.legendaryPityRemaining = p.newLegendaryPity();
        this.totalSpins = p.totalSpins();
        this.history = new ArrayList<>(p.updatedHistory());
        // Set last, after every other field has been written from the payload.
        this.hasPendingResult = true;
    }
}
