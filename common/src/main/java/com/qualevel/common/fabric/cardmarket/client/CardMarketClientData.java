/*
 * Client-side copy of the last card-market snapshot and the last action result, each kept as the
 * JSON the server sent. The receivers set them on the client thread and MarketplaceScreen reads
 * them each frame. Until the server sends one, the snapshot is an empty object and there is no
 * result.
 */
package com.qualevel.common.fabric.cardmarket.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class CardMarketClientData {

    private static final CardMarketClientData INSTANCE = new CardMarketClientData();

    private String snapshotJson = "{}";
    @Nullable
    private String resultJson;

    private CardMarketClientData() {
    }

    public static CardMarketClientData getInstance() {
        return INSTANCE;
    }

    public void setSnapshotJson(@NotNull String json) {
        this.snapshotJson = json;
    }

    @NotNull
    public String getSnapshotJson() {
        return this.snapshotJson;
    }

    public void setResultJson(@NotNull String json) {
        this.resultJson = json;
    }

    /** The last action's result, or null before the first. */
    @Nullable
    public String getResultJson() {
        return this.resultJson;
    }
}
