/*
 * Client-side copy of what the server last sent for the lookup: the data type it opened the lookup
 * on (the "dataType" member of the open JSON) and the last page of rows, kept as the JSON array the
 * sync carries. Until the first sync the rows are empty, never null.
 */
package com.qualevel.common.fabric.lookup.data;

import com.qualevel.common.fabric.lookup.network.LookupNetwork;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LookupClientData {

    private static final LookupClientData INSTANCE = new LookupClientData();

    private String dataType = "";
    private JsonArray rows = new JsonArray();
    private int totalCount;
    private int page;

    private LookupClientData() {
    }

    public static LookupClientData getInstance() {
        return INSTANCE;
    }

    /** A new lookup: its data type from the open JSON object, and no rows until the first page arrives. */
    public void open(String json) {
        JsonObject open = JsonParser.parseString(json).getAsJsonObject();
        this.dataType = open.has("dataType") ? open.get("dataType").getAsString() : "";
        this.rows = new JsonArray();
        this.totalCount = 0;
        this.page = 0;
    }

    /** A page of rows; the rows are the JSON array the sync carries (a single value is one row). */
    public void updateFromSync(LookupNetwork.SyncLookupDataPayload payload) {
        this.dataType = payload.dataType();
        this.totalCount = payload.totalCount();
        this.page = payload.page();
        JsonElement data = JsonParser.parseString(payload.jsonData());
        this.rows = new JsonArray();
        if (data.isJsonArray()) {
            this.rows = data.getAsJsonArray();
        } else if (!data.isJsonNull()) {
            this.rows.add(data);
        }
    }

    public String getDataType() {
        return this.dataType;
    }

    public JsonArray getRows() {
        return this.rows;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getPage() {
        return this.page;
    }
}
