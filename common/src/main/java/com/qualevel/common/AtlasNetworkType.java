/*
 * Describes each network this code can serve as one constant holding its display name, domains,
 * server addresses, hub identifier, title color and a scoreboard flag. current() reads the
 * ATLAS_NETWORK_TYPE environment variable once and caches the matching constant for the life of
 * the process. Callers then read per-network values through the getters, map a generic "hub" name
 * to the network's own hub server, and pick rainbow or fixed title coloring.
 */
package com.qualevel.common;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public enum AtlasNetworkType {
    /**
     * Its title color of -1 is the marker that makes useRainbow() return true, and its scoreboard
     * flag is true. It is also the fallback for a missing, blank or unrecognised environment
     * value. In both constants the inline Discord value is the Discord URL with a leading space.
     */
    COBBLEMON_GG(
        "NORTHWIND",
        "northwind.example",
        "https://store.northwind.example/",
        "store.northwind.example",
        "https://discord.gg/northwind",
        " https://discord.gg/northwind",
        "https://northwind.example/vote",
        "https://northwind.example/guides/installation",
        "https://northwind.example/wiki",
        "Northwind",
        "new-realm.northwind.example:25568",
        "modrinth.northwind.example",
        "hub",
        -1,
        true
    ),
    /**
     * Its title color is a non-negative RGB value, so useRainbow() returns false for this network.
     * It also uses a dedicated hub identifier rather than plain "hub".
     */
    KOOPLEMON(
        "RIVERBEND",
        "riverbend.example",
        "https://store.riverbend.example/",
        "store.riverbend.example",
        "https://discord.gg/riverbend",
        " https://discord.gg/riverbend",
        "https://riverbend.example/vote",
        "https://riverbend.example/guides/installation",
        "https://riverbend.example/wiki",
        "Riverbend",
        "riverbend.example",
        "riverbend.example",
        "kooplemon-hub",
        0xA78AFA,
        false
    );

    /**
     * The field is volatile so the double-checked lock in current() never publishes a half-seen
     * value. Once set it is never cleared, so a later change to the environment has no effect.
     */
    private static volatile AtlasNetworkType cached;

    private final String displayName;
    private final String domain;
    private final String storeUrl;
    private final String storeDomain;
    private final String discordUrl;
    private final String discordUrlInline;
    private final String voteUrl;
    private final String guidesUrl;
    private final String wikiUrl;
    private final String modpackName;
    private final String curseforgeServer;
    private final String modrinthServer;
    private final String hubServerIdentifier;
    private final int titleColorRgb;
    private final boolean showRealmInScoreboard;

    AtlasNetworkType(
        String displayName,
        String domain,
        String storeUrl,
        String storeDomain,
        String discordUrl,
        String discordUrlInline,
        String voteUrl,
        String guidesUrl,
        String wikiUrl,
        String modpackName,
        String curseforgeServer,
        String modrinthServer,
        String hubServerIdentifier,
        int titleColorRgb,
        boolean showRealmInScoreboard
    ) {
        this.displayName = displayName;
        this.domain = domain;
        this.storeUrl = storeUrl;
        this.storeDomain = storeDomain;
        this.discordUrl = discordUrl;
        this.discordUrlInline = discordUrlInline;
        this.voteUrl = voteUrl;
        this.guidesUrl = guidesUrl;
        this.wikiUrl = wikiUrl;
        this.modpackName = modpackName;
        this.curseforgeServer = curseforgeServer;
        this.modrinthServer = modrinthServer;
        this.hubServerIdentifier = hubServerIdentifier;
        this.titleColorRgb = titleColorRgb;
        this.showRealmInScoreboard = showRealmInScoreboard;
    }

    /**
     * The first call resolves the environment value under the class lock, and every later call
     * returns the cached constant without locking.
     */
    public static AtlasNetworkType current() {
        if (cached == null) {
            synchronized (AtlasNetworkType.class) {
                if (cached == null) {
                    cached = fromEnvironmentValue(System.getenv("ATLAS_NETWORK_TYPE"));
                }
            }
        }
        return cached;
    }

    /**
     * Never throws and never returns null. For example, " play.kooplemon.gg " is trimmed, each run
     * of non-alphanumeric characters becomes "_" giving "play_kooplemon_gg", edge underscores are
     * stripped, and the result is upper-cased to "PLAY_KOOPLEMON_GG", which maps to KOOPLEMON. An
     * unlisted value containing KOOPLEMON, such as "my-kooplemon-2" becoming "MY_KOOPLEMON_2",
     * also maps to KOOPLEMON. Every other value falls to COBBLEMON_GG.
     */
    static AtlasNetworkType fromEnvironmentValue(String value) {
        if (value == null || value.isBlank()) {
            return COBBLEMON_GG;
        }

        String normalized = value.trim()
            .replaceAll("[^A-Za-z0-9]+", "_")
            .replaceAll("^_+|_+$", "")
            .toUpperCase(Locale.ROOT);

        return switch (normalized) {
            case "KOOPLEMON", "KOOP", "KOOPLEMON_COM", "KOOPLEMON_GG", "PLAY_KOOPLEMON_GG" -> KOOPLEMON;
            case "COBBLEMON_GG", "COBBLEMONGG", "COBBLEMON", "COBBLEMON_GG_COM" -> COBBLEMON_GG;
            default -> normalized.contains("KOOPLEMON") ? KOOPLEMON : normalized.contains("COBBLEMON") ? COBBLEMON_GG : COBBLEMON_GG;
        };
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getStoreUrl() {
        return this.storeUrl;
    }

    public String getStoreDomain() {
        return this.storeDomain;
    }

    public String getDiscordUrl() {
        return this.discordUrl;
    }

    public String getDiscordUrlInline() {
        return this.discordUrlInline;
    }

    public String getVoteUrl() {
        return this.voteUrl;
    }

    public String getGuidesUrl() {
        return this.guidesUrl;
    }

    public String getWikiUrl() {
        return this.wikiUrl;
    }

    public String getModpackName() {
        return this.modpackName;
    }

    public String getCurseforgeServer() {
        return this.curseforgeServer;
    }

    public String getModrinthServer() {
        return this.modrinthServer;
    }

    public String getHubServerIdentifier() {
        return this.hubServerIdentifier;
    }

    /**
     * The match on "hub" ignores case, so "HUB" on KOOPLEMON becomes "kooplemon-hub", while on
     * COBBLEMON_GG it stays "hub". Any other identifier is returned unchanged.
     */
    public String resolveServerIdentifier(@NotNull String serverIdentifier) {
        return "hub".equalsIgnoreCase(serverIdentifier) ? this.hubServerIdentifier : serverIdentifier;
    }

    public int getTitleColorRgb() {
        return this.titleColorRgb;
    }

    public boolean useRainbow() {
        return this.titleColorRgb == -1;
    }

    public boolean isShowRealmInScoreboard() {
        return this.showRealmInScoreboard;
    }
}
