/*
 * Client-side copy of what the server last sent for safari expeditions: the expedition sync (the
 * profile, the balloons that can be started, the running and the returned expeditions), the
 * builder of the balloon being prepared while the builder is open, and the last action result.
 * The sync and builder payloads carry their data as JSON, read here into SafariExpeditionModels'
 * records. The receivers set it on the client thread and SafariExpeditionScreen reads it.
 */
package com.qualevel.common.fabric.safari.expedition.data;

import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBuilderData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionSyncData;
import com.google.gson.Gson;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class SafariExpeditionClientData {

    private static final SafariExpeditionClientData INSTANCE = new SafariExpeditionClientData();
    private static final Gson GSON = new Gson();

    @Nullable
    private ExpeditionSyncData sync;
    @Nullable
    private ExpeditionBuilderData builder;
    private boolean resultSuccess;
    @Nullable
    private String resultMessage;

    private SafariExpeditionClientData() {
    }

    public static SafariExpeditionClientData getInstance() {
        return INSTANCE;
    }

    public void setSyncJson(@NotNull String json) {
        this.sync = GSON.fromJson(json, ExpeditionSyncData.class);
    }

    /** The last sync, or null before the first. */
    @Nullable
    public ExpeditionSyncData getSync() {
        return this.sync;
    }

    public void setBuilderJson(@NotNull String json) {
        this.builder = GSON.fromJson(json, ExpeditionBuilderData.class);
    }

    public void closeBuilder() {
        this.builder = null;
    }

    /** The open builder, or null when none is open. */
    @Nullable
    public ExpeditionBuilderData getBuilder() {
        return this.builder;
    }

    public void setResult(boolean success, @NotNull String message) {
        this.resultSuccess = success;
        this.resultMessage = message;
    }

    public boolean isResultSuccess() {
        return this.resultSuccess;
    }

    /** The last action's message, or null before the first. */
    @Nullable
    public String getResultMessage() {
        return this.resultMessage;
    }
}
