/*
 * Client-side copy of what the server last sent for the safari boards: the board being shown, the
 * last sync of each board type, and the last action result. The receivers set it on the client
 * thread and SafariBoardScreen reads it each frame. A board with no sync yet has no data.
 */
package com.qualevel.common.fabric.safari.board.data;

import com.qualevel.common.fabric.safari.board.SafariBoardModels.BoardType;
import com.qualevel.common.fabric.safari.board.network.SafariBoardNetwork;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class SafariBoardClientData {

    private static final SafariBoardClientData INSTANCE = new SafariBoardClientData();

    private BoardType boardType = BoardType.CONTRACTS;
    private final Map<BoardType, SafariBoardNetwork.SyncPayload> syncs = new EnumMap<>(BoardType.class);
    private boolean resultSuccess;
    @Nullable
    private String resultMessage;

    private SafariBoardClientData() {
    }

    public static SafariBoardClientData getInstance() {
        return INSTANCE;
    }

    public void setBoardType(@NotNull BoardType boardType) {
        this.boardType = boardType;
    }

    @NotNull
    public BoardType getBoardType() {
        return this.boardType;
    }

    public void setSync(@NotNull SafariBoardNetwork.SyncPayload sync) {
        this.syncs.put(sync.boardType(), sync);
    }

    /** The last sync of the board type, or null before its first. */
    @Nullable
    public SafariBoardNetwork.SyncPayload getSync(@NotNull BoardType boardType) {
        return this.syncs.get(boardType);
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
