/*
 * The guide in its plainest form: a Pokédex tab and a guide data tab, with a search text typed on
 * the keyboard, a type filter that cycles through the eighteen types, and page buttons. On the
 * Pokédex tab each entry of the current page is a button that asks for that Pokémon's detail,
 * whose JSON is shown as rows on the right; the guide data tab shows the rows of the last guide
 * data JSON. Every request goes through GuideNetwork; a sync refreshes the open screen.
 */
package com.qualevel.common.fabric.guide.screen;

import com.qualevel.common.fabric.guide.data.GuideClientData;
import com.qualevel.common.fabric.guide.network.GuideNetwork;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class GuideScreen extends class_437 {
    private static final String[] TABS = {"Pokédex", "Guide"};
    private static final int POKEDEX_TAB = 0;
    /** The data type the guide data tab asks for. */
    private static final String GUIDE_DATA_TYPE = "guide";
    /** "" is no filter; the rest are the type names the Pokédex entries list. */
    private static final String[] TYPES = {"", "normal", "fire", "water", "electric", "grass", "ice", "fighting", "poison",
            "ground", "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy"};
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_ENTER = 257;
    private static final int ROWS_TOP = 96;
    private static final int ROW_HEIGHT = 13;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int DIM = 0xFF9A9A9A;

    private int tab = POKEDEX_TAB;
    private String search = "";
    private int typeIndex;
    private boolean requested;

    public GuideScreen() {
        super(class_2561.method_43470("Guide"));
    }

    /** Rebuilds the buttons from the data the last sync left; the typed search and the filter stay. */
    public void refresh() {
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    @Override
    protected void method_25426() {
        // The first page is asked for once, when the guide opens.
        if (!this.requested) {
            this.requested = true;
            this.requestPage(0);
        }
        GuideClientData data = GuideClientData.getInstance();
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            this.button(TABS[i], 10 + i * 84, 26, 80, () -> {
                this.tab = index;
                GuideNetwork.notifyTabClicked(index);
                this.requestPage(0);
                this.refresh();
            });
        }
        if (!data.getWikiUrl().isEmpty()) {
            this.button("Wiki", this.field_22789 - 90, 26, 80, () -> this.field_22787.method_1507(new class_407(confirmed -> {
                if (confirmed) class_156.method_668().method_670(data.getWikiUrl());
                this.field_22787.method_1507(this);
            }, data.getWikiUrl(), true)));
        }
        this.button("Type: " + (this.typeIndex == 0 ? "all" : TYPES[this.typeIndex]), 250, 52, 100, () -> {
            this.typeIndex = (this.typeIndex + 1) % TYPES.length;
            this.refresh();
        });
        this.button("Search", 354, 52, 60, () -> this.requestPage(0));
        this.button("<", 10, 72, 20, () -> this.requestPage(Math.max(0, this.page() - 1)));
        this.button(">", 34, 72, 20, () -> this.requestPage(this.page() + 1));
        if (this.tab == POKEDEX_TAB) {
            List<GuideNetwork.PokedexEntry> entries = data.getPokedexEntries();
            for (int i = 0; i < entries.size() && ROWS_TOP + (i + 1) * ROW_HEIGHT <= this.field_22790; i++) {
                GuideNetwork.PokedexEntry entry = entries.get(i);
                String text = "#" + entry.id() + " " + entry.name() + " - " + entry.types() + " - Gen " + entry.generation()
                        + (entry.implemented() ? "" : " (not in game)");
                this.button(text, 10, ROWS_TOP + i * ROW_HEIGHT, this.field_22789 / 2 - 20, () -> GuideNetwork.requestPokemonDetail(entry.slug()));
            }
        }
    }

    private void button(String label, int x, int y, int width, Runnable action) {
        this.method_37063(class_4185.method_46430(class_2561.method_43470(label), button -> action.run())
                .method_46434(x, y, width, ROW_HEIGHT - 1).method_46431());
    }

    private int page() {
        GuideClientData data = GuideClientData.getInstance();
        return this.tab == POKEDEX_TAB ? data.getPokedexPage() : data.getGuideDataPage();
    }

    private void requestPage(int page) {
        if (this.tab == POKEDEX_TAB) {
            GuideNetwork.requestPokedexPage(page, this.search, TYPES[this.typeIndex]);
        } else {
            GuideNetwork.requestGuideData(GUIDE_DATA_TYPE, page, this.search, TYPES[this.typeIndex]);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        GuideClientData data = GuideClientData.getInstance();
        String title = data.getNetworkName().isEmpty() ? "Guide" : data.getNetworkName() + " Guide";
        context.method_25300(this.field_22793, title, this.field_22789 / 2, 8, WHITE);
        context.method_25303(this.field_22793, "Search: " + this.search + "_", 10, 54, WHITE);
        if (this.tab == POKEDEX_TAB) {
            context.method_25303(this.field_22793, "Page " + (data.getPokedexPage() + 1) + " - " + data.getPokedexTotalCount() + " Pokémon", 60, 74, DIM);
            int y = ROWS_TOP;
            for (String row : jsonRows(data.getPokemonDetailJson())) {
                context.method_25303(this.field_22793, row, this.field_22789 / 2, y, WHITE);
                y += ROW_HEIGHT;
            }
        } else {
            context.method_25303(this.field_22793, "Page " + (data.getGuideDataPage() + 1) + " - " + data.getGuideDataTotalCount() + " entries", 60, 74, DIM);
            int y = ROWS_TOP;
            for (String row : jsonRows(data.getGuideDataJson())) {
                context.method_25303(this.field_22793, row, 10, y, WHITE);
                y += ROW_HEIGHT;
            }
        }
    }

    /** Typed characters go into the search text. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (chr < ' ') return false;
        this.search += chr;
        return true;
    }

    /** Backspace takes the last character off the search text and Enter searches. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_BACKSPACE && !this.search.isEmpty()) {
            this.search = this.search.substring(0, this.search.length() - 1);
            return true;
        }
        if (keyCode == KEY_ENTER) {
            this.requestPage(0);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * One row per element of a JSON array, or per member of a JSON object as "key: value"; nested
     * values are flattened to their primitives. Text that is not JSON is one row as it is.
     */
    static List<String> jsonRows(String json) {
        List<String> rows = new ArrayList<>();
        if (json == null || json.isBlank()) return rows;
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (JsonParseException e) {
            rows.add(json);
            return rows;
        }
        if (root.isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray()) rows.add(describe(element));
        } else if (root.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : root.getAsJsonObject().entrySet()) rows.add(member.getKey() + ": " + describe(member.getValue()));
        } else if (!root.isJsonNull()) {
            rows.add(root.getAsString());
        }
        return rows;
    }

    private static String describe(JsonElement element) {
        if (element.isJsonPrimitive()) return element.getAsString();
        List<String> parts = new ArrayList<>();
        if (element.isJsonArray()) {
            for (JsonElement part : element.getAsJsonArray()) parts.add(describe(part));
            return String.join(", ", parts);
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) parts.add(describe(member.getValue()));
            return String.join(" - ", parts);
        }
        return "";
    }
}
