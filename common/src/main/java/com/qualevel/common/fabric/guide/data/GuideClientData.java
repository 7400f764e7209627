/*
 * Client-side copy of what the server last sent for the guide: its branding (empty for the plain
 * guide), the current Pokédex page, the JSON of the Pokémon shown in detail and the last page of
 * generic guide data. Lists are empty, never null, until the first sync.
 */
package com.qualevel.common.fabric.guide.data;

import com.qualevel.common.fabric.guide.network.GuideNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * One shared instance holds the guide state. The guide receivers write it inside the client's
 * execute, and the guide screen reads it back when it builds or draws.
 */
@Environment(EnvType.CLIENT)
public final class GuideClientData {

    private static final GuideClientData INSTANCE = new GuideClientData();

    /**
     * An empty name means the plain guide. GuideScreen then titles itself "Guide" rather than
     * "<name> Guide".
     */
    private String networkName = "";
    /**
     * GuideScreen adds its Wiki button only when this is non-empty.
     */
    private String wikiUrl = "";
    private List<GuideNetwork.PokedexEntry> pokedexEntries = List.of();
    private int pokedexTotalCount;
    /**
     * Zero-based: GuideScreen asks for page 0 first and shows this value plus one, so page 0 reads
     * as "Page 1".
     */
    private int pokedexPage;
    /**
     * Empty until a detail arrives, and GuideScreen's jsonRows turns empty text into no rows.
     */
    private String pokemonDetailJson = "";
    private String guideDataType = "";
    private String guideDataJson = "";
    private int guideDataTotalCount;
    private int guideDataPage;

    private GuideClientData() {
    }

    public static GuideClientData getInstance() {
        return INSTANCE;
    }

    /**
     * The plain open passes two empty strings, which clears any branding left by an earlier
     * branded open.
     */
    public void setBranding(String networkName, String wikiUrl) {
        this.networkName = networkName;
        this.wikiUrl = wikiUrl;
    }

    public void updatePokedexPage(GuideNetwork.SyncPokedexPagePayload payload) {
        // The entries are stored as an unmodifiable copy, so the list getPokedexEntries hands to
        // the screen cannot be changed by its callers.
        this.pokedexEntries = List.copyOf(payload.entries());
        this.pokedexTotalCount = payload.totalCount();
        this.pokedexPage = payload.page();
    }

    /**
     * Only one detail is kept, so each sync replaces the last Pokémon shown.
     */
    public void updatePokemonDetail(GuideNetwork.SyncPokemonDetailPayload payload) {
        this.pokemonDetailJson = payload.jsonData();
    }

    /**
     * There is one slot for guide data whatever its type, so a sync of any data type replaces the
     * previous page and type together.
     */
    public void updateGuideData(GuideNetwork.SyncGuideDataPayload payload) {
        this.guideDataType = payload.dataType();
        this.guideDataJson = payload.jsonData();
        this.guideDataTotalCount = payload.totalCount();
        this.guideDataPage = payload.page();
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public String getWikiUrl() {
        return this.wikiUrl;
    }

    public List<GuideNetwork.PokedexEntry> getPokedexEntries() {
        return this.pokedexEntries;
    }

    public int getPokedexTotalCount() {
        return this.pokedexTotalCount;
    }

    public int getPokedexPage() {
        return this.pokedexPage;
    }

    public String getPokemonDetailJson() {
        return this.pokemonDetailJson;
    }

    public String getGuideDataType() {
        return this.guideDataType;
    }

    public String getGuideDataJson() {
        return this.guideDataJson;
    }

    public int getGuideDataTotalCount() {
        return this.guideDataTotalCount;
    }

    public int getGuideDataPage() {
        return this.guideDataPage;
    }
}
