/*
 * The lookup in its plainest form: the rows of the current page of the data type the server opened
 * it on, one line each (an object row as its "key: value" members), with a filter typed on the
 * keyboard and page buttons. Opening asks for the first page; Enter or Search asks for the first
 * page with the filter, < and > for the pages around the current one. A page sync refreshes the
 * open screen.
 */
package com.qualevel.common.fabric.lookup.screen;

import com.qualevel.common.fabric.lookup.data.LookupClientData;
import com.qualevel.common.fabric.lookup.network.LookupNetwork;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class LookupScreen extends class_437 {
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_ENTER = 257;
    private static final int ROWS_TOP = 56;
    private static final int ROW_HEIGHT = 12;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int DIM = 0xFF9A9A9A;

    private String filter = "";
    private boolean requested;

    public LookupScreen() {
        super(class_2561.method_43470("Lookup"));
    }

    /** Rebuilds the screen from the data the last sync left; the typed filter stays. */
    public void refresh() {
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    @Override
    protected void method_25426() {
        // The first page is asked for once, when the lookup opens.
        if (!this.requested) {
            this.requested = true;
            this.requestPage(0);
        }
        int page = LookupClientData.getInstance().getPage();
        this.button("Search", 250, 24, 60, () -> this.requestPage(0));
        this.button("<", 10, 38, 20, () -> this.requestPage(Math.max(0, page - 1)));
        this.button(">", 34, 38, 20, () -> this.requestPage(page + 1));
    }

    private void button(String label, int x, int y, int width, Runnable action) {
        this.method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> action.run())
                .method_46434(x, y, width, ROW_HEIGHT).method_46431());
    }

    private void requestPage(int page) {
        LookupNetwork.requestLookupData(LookupClientData.getInstance().getDataType(), page, this.filter);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        LookupClientData data = LookupClientData.getInstance();
        context.method_25300(this.field_22793, "Lookup: " + data.getDataType(), this.field_22789 / 2, 8, WHITE);
        context.method_25303(this.field_22793, "Filter: " + this.filter + "_", 10, 26, WHITE);
        context.method_25303(this.field_22793, "Page " + (data.getPage() + 1) + " - " + data.getTotalCount() + " entries", 60, 40, DIM);
        int y = ROWS_TOP;
        for (JsonElement row : data.getRows()) {
            if (y + ROW_HEIGHT > this.field_22790) break;
            context.method_25303(this.field_22793, describe(row), 10, y, WHITE);
            y += ROW_HEIGHT;
        }
    }

    /** A row as one line: an object's members as "key: value", anything else as its text. */
    private static String describe(JsonElement row) {
        if (!row.isJsonObject()) return row.isJsonPrimitive() ? row.getAsString() : row.toString();
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, JsonElement> member : row.getAsJsonObject().entrySet()) {
            JsonElement value = member.getValue();
            parts.add(member.getKey() + ": " + (value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        return String.join("  ", parts);
    }

    /** Typed characters go into the filter. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (chr < ' ') return false;
        this.filter += chr;
        return true;
    }

    /** Backspace takes the last character off the filter and Enter asks for the first page with it. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_BACKSPACE && !this.filter.isEmpty()) {
            this.filter = this.filter.substring(0, this.filter.length() - 1);
            return true;
        }
        if (keyCode == KEY_ENTER) {
            this.requestPage(0);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
