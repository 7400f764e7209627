/*
 * Picks objects at random in proportion to their weights, using a shared SecureRandom. Each
 * addEntry call updates the running total, tracks the heaviest entry and recomputes every entry's
 * percentage. getRandom() then walks the entries in insertion order, subtracting weights from a
 * scaled random number.
 */
package com.qualevel.common.chance.weight;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Provides an easy method to obtaining random item from several entries, taking into account the weight of each entry
 * for random selection chance.
 *
 * @param <T> the type of object.
 */
public final class WeightedRandomContent<T> {

    private class Entry {
        double weight;
        /**
         * This is the entry's share of totalWeight times 100, rewritten for every entry on each
         * add. For example, weights 1 and 3 give 25 and 75. If every weight is zero, the division
         * is 0/0 and all percentages become NaN.
         */
        double percentage;
        T object;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final List<Entry> entries = new ArrayList<>();
    private double totalWeight;
    /**
     * This keeps the first entry with the strictly greatest weight, so on a tie the earlier entry
     * stays. It is null while the collection is empty.
     */
    private Entry highestEntry;

    /**
     * Gets the amount of entries.
     *
     * @return The number of entries.
     */
    public int getSize() {
        return this.entries.size();
    }

    /**
     * Gets the total weight of all items
     *
     * @return The total weight of all items.
     */
    public double getTotalWeight() {
        return this.totalWeight;
    }

    /**
     * Returns the first equal entry's percentage when objects repeat, and 0 when the object is
     * absent.
     */
    public double getPercentage(@NotNull T object) {
        for (Entry entry : this.entries) {
            if (entry.object.equals(object)) {
                return entry.percentage;
            }
        }
        return 0;
    }

    /**
     * Adds an item to the list that can be randomly selected for.
     *
     * @param object The object to add.
     * @param weight The weight of the object.
     */
    public void addEntry(@NotNull T object, double weight) {
        if (weight < 0) {
            throw new IllegalArgumentException("The weight cannot be less than 0.");
        }

        this.totalWeight += weight;
        Entry entry = new Entry();
        entry.object = object;
        entry.weight = weight;
        this.entries.add(entry);
        if (this.highestEntry == null || entry.weight > this.highestEntry.weight) {
            this.highestEntry = entry;
        }

        for (Entry e : this.entries) {
            e.percentage = (e.weight / this.totalWeight) * 100;
        }
    }

    public @NotNull List<T> getEntries() {
        ArrayList<T> objects = new ArrayList<>();
        for (Entry entry : this.entries) {
            objects.add(entry.object);
        }

        return objects;
    }

    /**
     * Gets a random item from the list taking into consideration weights added to each item in the list.
     *
     * @return The randomly selected object.
     */
    public @NotNull T getRandom() {
        // With weights 1 and 3, a draw of 2.5 leaves 1.5 after the first entry and -0.5 after the
        // second, so the second object is returned. If rounding leaves a positive remainder, the
        // heaviest entry is returned instead. On an empty collection highestEntry is null, so this
        // throws NullPointerException.
        double random = RANDOM.nextDouble() * this.totalWeight;
        for (Entry entry : this.entries) {
            random -= entry.weight;
            if (random <= 0.0d) {
                return entry.object;
            }
        }

        return this.highestEntry.object;
    }

}
