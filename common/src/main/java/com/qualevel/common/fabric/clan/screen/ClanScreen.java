/*
 * Client-side clan screen that draws a fixed 649x352 panel centred on screen, with four pages
 * (clan roster, challenges, leaderboard, valor activities) and one modal popup layer on top. All
 * displayed data is read each frame from the PlayerClanData singleton, and every action goes out
 * as a ClanNetwork request. Results come back through handleActionResult. The render pass
 * recomputes every hover flag and clamps every scroll offset. The click, key, scroll and drag
 * handlers then act only on those flags and offsets, so input always reflects what the previous
 * frame drew. While a popup is open it takes every left click, scroll and Escape, so the page
 * underneath cannot be used.
 */
package com.qualevel.common.fabric.clan.screen;

import com.qualevel.common.fabric.clan.data.PlayerClanData;
import com.qualevel.common.fabric.clan.network.ClanNetwork;
import com.qualevel.common.fabric.ranked.screen.RankedIcon;
import com.qualevel.common.fabric.starterguide.PlayerStarterGuideData;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_640;
import net.minecraft.class_7923;
import net.minecraft.class_8685;

/**
 * All UI state lives in plain fields that render and the input handlers share. The list geometry
 * (member list from gy(103) to gy(340) in 22 px rows, valor list from gy(66) to gy(338) in 32 px
 * rows, and leaderboard rows of 20 px) is repeated in the draw, click, scroll and drag code.
 * Changing a number in one place without the others makes the scrollbar hit-test and the drawn
 * thumb disagree.
 */
@Environment(EnvType.CLIENT)
public class ClanScreen extends class_437 {

    // ── Colors (ARGB) ──
    private static final int c(int r, int g, int b, int a) { return (a << 24) | (r << 16) | (g << 8) | b; }
    private static final int ACCENT_GOLD = c(255, 200, 60, 255);
    private static final int ACCENT_AMBER = c(240, 160, 40, 255);
    private static final int ACCENT_RED = c(220, 60, 60, 255);
    private static final int ACCENT_GREEN = c(80, 220, 100, 255);
    private static final int TEXT_PRIMARY = c(245, 235, 215, 255);
    private static final int TEXT_SECONDARY = c(200, 180, 150, 255);
    private static final int TEXT_DIM = c(140, 120, 90, 255);
    private static final int BORDER_COLOR = c(100, 70, 40, 255);
    private static final int BORDER_HIGHLIGHT = c(220, 170, 80, 255);

    /**
     * Fallback face texture that getSkinTexture returns for any player whose skin is not yet
     * cached.
     */
    private static final class_2960 DEFAULT_SKIN =
            class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");

    // ── Textures ──
    private static final String NS = "atlas-common-fabric";
    /**
     * Builds a texture id under this mod's namespace and the gui/clan folder. For example
     * tex("clan/clan_bg.png") resolves to atlas-common-fabric:textures/gui/clan/clan_bg.png.
     */
    private static class_2960 tex(String path) {
        return class_2960.method_60655(NS, "textures/gui/clan/" + path);
    }

    // Page backgrounds
    private static final class_2960 BG_CLAN = tex("clan/clan_bg.png");
    private static final class_2960 BG_CHALLENGES = tex("challenges/challenges_bg.png");
    private static final class_2960 BG_LEADERBOARD = tex("leaderboard/leaderboards_bg.png");
    private static final class_2960 BG_VALOR = tex("valor/valor_bg.png");
    private static final class_2960 PAGE_CLAN = tex("clan/page_clan.png");
    private static final class_2960 PAGE_CHALLENGES = tex("challenges/page_challenges.png");
    private static final class_2960 PAGE_LEADERBOARD = tex("leaderboard/page_leaderboard.png");
    private static final class_2960 PAGE_VALOR = tex("valor/page_valor.png");

    // Buttons
    private static final class_2960 BT_INVITE = tex("clan/invite_b.png");
    private static final class_2960 BT_INVITE_H = tex("clan/invite_b_h.png");
    private static final class_2960 BT_SETBANNER = tex("clan/set_banner_b.png");
    private static final class_2960 BT_SETBANNER_H = tex("clan/set_banner_b_h.png");
    private static final class_2960 BT_RENAME = tex("clan/rename_b.png");
    private static final class_2960 BT_RENAME_H = tex("clan/rename_b_h.png");
    private static final class_2960 BT_PERMISSIONS = tex("clan/permissions_b.png");
    private static final class_2960 BT_PERMISSIONS_H = tex("clan/permissions_b_h.png");
    private static final class_2960 BT_DISBAND = tex("clan/disband_b.png");
    private static final class_2960 BT_DISBAND_H = tex("clan/disband_b_h.png");
    private static final class_2960 BT_RANK = tex("clan/rank_b.png");
    private static final class_2960 BT_RANK_P = tex("clan/rank_b_p.png");
    private static final class_2960 BT_KICK = tex("clan/kick_b.png");
    private static final class_2960 BT_KICK_P = tex("clan/kick_b_p.png");

    // Leaderboard sub-tab buttons
    private static final class_2960 LB_BIWEEKLY = tex("leaderboard/bi_weekly_b.png");
    private static final class_2960 LB_BIWEEKLY_H = tex("leaderboard/bi_weekly_b_h.png");
    private static final class_2960 LB_BIWEEKLY_HP = tex("leaderboard/bi_weekly_b_hp.png");
    private static final class_2960 LB_DAILY = tex("leaderboard/daily_challenge_b.png");
    private static final class_2960 LB_DAILY_H = tex("leaderboard/daily_challenge_b_h.png");
    private static final class_2960 LB_DAILY_HP = tex("leaderboard/daily_challenge_b_hp.png");
    private static final class_2960 LB_WEEKLY = tex("leaderboard/3d_challenge_b.png");
    private static final class_2960 LB_WEEKLY_H = tex("leaderboard/3d_challenge_b_h.png");
    private static final class_2960 LB_WEEKLY_HP = tex("leaderboard/3d_challenge_b_hp.png");

    // Valor extras
    private static final class_2960 VALOR_TRACK = tex("valor/scroll_empty.png");
    private static final class_2960 VALOR_THUMB = tex("valor/scroll.png");

    // Popup textures
    private static final class_2960 POP_INVITE = tex("clan/pop_up/invite_player/invite_player.png");
    private static final class_2960 POP_INVITE_SUBMIT = tex("clan/pop_up/invite_player/submit_b.png");
    private static final class_2960 POP_INVITE_SUBMIT_P = tex("clan/pop_up/invite_player/submit_b_p.png");
    private static final class_2960 POP_INVITE_CANCEL = tex("clan/pop_up/invite_player/cancel_b.png");
    private static final class_2960 POP_INVITE_CANCEL_P = tex("clan/pop_up/invite_player/cancel_b_p.png");
    private static final class_2960 POP_RENAME = tex("clan/pop_up/rename/rename_clan.png");
    private static final class_2960 POP_RENAME_SUBMIT = tex("clan/pop_up/rename/submit_b.png");
    private static final class_2960 POP_RENAME_SUBMIT_P = tex("clan/pop_up/rename/submit_b_p.png");
    private static final class_2960 POP_RENAME_CANCEL = tex("clan/pop_up/rename/cancel_b.png");
    private static final class_2960 POP_RENAME_CANCEL_P = tex("clan/pop_up/rename/cancel_b_p.png");
    private static final class_2960 POP_SETRANK = tex("clan/pop_up/set_rank/set_rank.png");
    private static final class_2960 POP_SETRANK_CANCEL = tex("clan/pop_up/set_rank/cancel_b.png");
    private static final class_2960 POP_SETRANK_CANCEL_P = tex("clan/pop_up/set_rank/cancel_b_p.png");
    /**
     * Indexed in parallel with RANK_NAMES. The _S variant marks the rank the selected member
     * already holds.
     */
    private static final class_2960[] SR_OPTS = {
            tex("clan/pop_up/set_rank/sr_member.png"), tex("clan/pop_up/set_rank/sr_veteran.png"),
            tex("clan/pop_up/set_rank/sr_officer.png"), tex("clan/pop_up/set_rank/sr_co_owner.png")};
    private static final class_2960[] SR_OPTS_S = {
            tex("clan/pop_up/set_rank/sr_member_s.png"), tex("clan/pop_up/set_rank/sr_veteran_s.png"),
            tex("clan/pop_up/set_rank/sr_officer_s.png"), tex("clan/pop_up/set_rank/sr_co_owner_s.png")};
    private static final class_2960 POP_PERM = tex("clan/pop_up/permissions/permission_editor.png");
    private static final class_2960 POP_PERM_DONE = tex("clan/pop_up/permissions/done_b.png");
    private static final class_2960 POP_PERM_DONE_P = tex("clan/pop_up/permissions/done_b_p.png");
    private static final class_2960 BOX_FILL = tex("clan/pop_up/permissions/fill_box.png");
    private static final class_2960 BOX_EMPTY = tex("clan/pop_up/permissions/empty_box.png");
    /**
     * Indexed in parallel with EDITABLE_RANKS. PERM_RANK_H is drawn when a rank tab is hovered or
     * is the rank being edited.
     */
    private static final class_2960[] PERM_RANK = {
            tex("clan/pop_up/permissions/member.png"), tex("clan/pop_up/permissions/veteran.png"),
            tex("clan/pop_up/permissions/officer.png"), tex("clan/pop_up/permissions/co_owner.png")};
    private static final class_2960[] PERM_RANK_H = {
            tex("clan/pop_up/permissions/member_h.png"), tex("clan/pop_up/permissions/veteran_h.png"),
            tex("clan/pop_up/permissions/officer_h.png"), tex("clan/pop_up/permissions/co_owner_h.png")};
    /**
     * Pixel widths of the four rank-tab images, which are summed to centre the tab row.
     * 39+45+45+48 = 177, plus three 8 px gaps, makes 201. In the 239 px popup that gives a left
     * margin of (239-201)/2 = 19.
     */
    private static final int[] PERM_RANK_W = {39, 45, 45, 48};
    /**
     * Row label images, indexed in parallel with PERMISSION_NAMES, so row i toggles
     * PERMISSION_NAMES[i].
     */
    private static final class_2960[] PERM_ROW = {
            tex("clan/pop_up/permissions/invite_members.png"), tex("clan/pop_up/permissions/kick_members.png"),
            tex("clan/pop_up/permissions/promote_members.png"), tex("clan/pop_up/permissions/change_banners.png")};

    // Main panel overlay textures
    private static final class_2960 TXT_PLAYER = tex("txt_player.png");
    private static final class_2960 TXT_RANK = tex("txt_rank.png");
    private static final class_2960 TXT_BIWEEKLY = tex("txt_bi_weekly.png");
    private static final class_2960 TXT_VALOR = tex("txt_valor.png");
    private static final class_2960 TXT_STATUS = tex("txt_status.png");


    // ── Layout ──
    // Inside-panel content: ~649x352 centered on screen
    private static final int GUI_WIDTH = 649;
    private static final int GUI_HEIGHT = 352;
    private int guiLeft, guiTop;

    /**
     * Convert panel-relative coordinates to screen coordinates. With guiLeft = 100, gx(WIN_L) is
     * 196. Every layout constant in this class is panel-relative and must go through these
     * helpers.
     */
    private int gx(int nx) { return guiLeft + nx; }
    private int gy(int ny) { return guiTop + ny; }

    // ── Content area (relative to guiLeft/guiTop) ──
    private static final int WIN_L = 96;   // content left edge
    private static final int WIN_R = 565;  // content right edge

    // ── Column X positions (relative, inside content area) ──
    private static final int COL_FACE = 102;
    private static final int COL_NAME = 122;
    private static final int COL_RANK = 220;
    private static final int COL_BIWEEKLY = 290;
    private static final int COL_VALOR = 378;
    private static final int COL_STATUS = 445;
    private static final int NAME_MAX_W = 92;

    // ── Tabs ──
    private enum ViewMode { CLAN, CHALLENGES, LEADERBOARD, VALOR }
    private ViewMode viewMode = ViewMode.CLAN;

    // Leaderboard sub-tabs
    private enum LeaderboardSubTab { BIWEEKLY, DAILY_CHALLENGE, WEEKLY_CHALLENGE }
    private LeaderboardSubTab lbSubTab = LeaderboardSubTab.BIWEEKLY;

    // Tab button relative positions -- evenly spaced across content area
    private static final int[] TAB_X0 = {WIN_L, 181, 266, 351};
    private static final int[] TAB_X1 = {180, 265, 350, 435};
    private static final int TAB_Y0 = 11, TAB_Y1 = 27;
    private final boolean[] tabHovered = new boolean[4];

    // No-clan view
    private boolean createClanHovered;

    // Clan tab buttons
    private boolean inviteHovered, setBannerHovered, renameHovered, leaveHovered, permissionsHovered;
    /**
     * An absolute index into the member list with the scroll offset already added, or -1 when no
     * drawn row is under the cursor. It is reset to -1 at the start of every frame.
     */
    private int hoveredMemberIndex = -1;
    private boolean memberKickHovered, memberPromoteHovered;
    private final boolean[] lbSubTabHovered = new boolean[3];

    // List scroll state (members, valor activities, leaderboard)
    private int memberScrollOffset = 0;
    private boolean memberScrollDragging = false;
    private int memberScrollDragStartY = 0, memberScrollDragStartOffset = 0;
    private int valorScrollOffset = 0;
    private boolean valorScrollDragging = false;
    private int valorScrollDragStartY = 0, valorScrollDragStartOffset = 0;
    private int lbScrollOffset = 0;
    private boolean lbScrollDragging = false;
    private int lbScrollDragStartY = 0, lbScrollDragStartOffset = 0;

    // ── Popup ──
    private enum PopupType { NONE, TEXT_INPUT, CONFIRM, RESULT, RANK_SELECTOR, PERMISSION_EDITOR }
    private PopupType popup = PopupType.NONE;
    private String popupTitle = "", popupTextInput = "";
    private String popupMessage = "";
    private boolean popupSuccess = false;
    /**
     * The action run when Confirm is clicked in a CONFIRM popup. handleClanTabClick sets it just
     * before switching popup to CONFIRM.
     */
    private Runnable popupConfirmAction = null;
    private boolean popupOkHovered, popupConfirmHovered, popupCancelHovered, popupSubmitHovered;

    /**
     * Suggestions shown under the invite text field. refreshAutocompleteSuggestions fills the list
     * and caps it at 50. The scroll offset picks the first visible entry of the six that fit, and
     * the hover index is absolute into the list, or -1.
     */
    private List<String> autocompleteSuggestions = new ArrayList<>();
    private int autocompleteScrollOffset = 0;
    private int hoveredSuggestionIndex = -1;

    /**
     * Snapshot of the member whose rank is being changed. It is taken when the selector opens
     * because hoveredMemberIndex no longer points at that member once the popup covers the list.
     */
    private UUID selectedMemberUuid = null;
    private String selectedMemberName = "", selectedMemberRank = "";
    /**
     * Index i matches SR_OPTS[i] and SR_OPTS_S[i]. The chosen name is sent as-is in
     * requestPromoteMember.
     */
    private final String[] RANK_NAMES = {"MEMBER", "VETERAN", "OFFICER", "CO_OWNER"};
    private final int[] RANK_COLORS = {c(255,85,85,255), c(85,255,255,255), c(255,85,255,255), c(85,255,85,255)};
    private final boolean[] rankOptionHovered = new boolean[4];

    /**
     * The rank whose permissions the editor currently shows and toggles. It is set to MEMBER each
     * time the editor opens.
     */
    private String editingRankType = "";
    private final String[] PERMISSION_NAMES = {"INVITE_MEMBERS", "KICK_MEMBERS", "PROMOTE_MEMBERS", "CHANGE_BANNER"};
    private final boolean[] permToggleHovered = new boolean[4];
    private final String[] EDITABLE_RANKS = {"MEMBER", "VETERAN", "OFFICER", "CO_OWNER"};
    private final boolean[] permRankTabHovered = new boolean[4];

    /**
     * Decides which request submitTextInput sends and which popup art is used. RENAME_CLAN uses
     * the rename images, and both CREATE_CLAN and INVITE_MEMBER use the invite images.
     */
    private enum InputPurpose { CREATE_CLAN, INVITE_MEMBER, RENAME_CLAN }
    private InputPurpose inputPurpose = InputPurpose.CREATE_CLAN;

    // Tooltip
    private String tooltipText = null;
    private int tooltipX, tooltipY;

    // Skin cache
    private final Map<UUID, class_2960> skinCache = new HashMap<>();
    private final Map<UUID, Boolean> skinFetchStarted = new HashMap<>();
    /**
     * Age in milliseconds (one minute) after which cached challenge and leaderboard data is
     * treated as stale and requested again.
     */
    private static final long CACHE_TTL_MS = 60_000L;

    // Formatting
    private static final NumberFormat NUM_FMT = NumberFormat.getIntegerInstance(Locale.US);
    private static String fmt(long n) { return NUM_FMT.format(n); }
    /**
     * Colour for leaderboard positions 1–10, used for the bi-weekly reward rows. Any other
     * position, including 0 or a negative number, falls through to the default green.
     */
    private static int rankColor(int pos) {
        return switch (pos) {
            case 1 -> c(255,215,0,255); case 2 -> c(192,192,192,255);
            case 3 -> c(205,127,50,255); case 4 -> c(70,130,180,255);
            case 5 -> c(147,112,219,255); case 6 -> c(32,178,170,255);
            case 7 -> c(255,99,71,255); case 8 -> c(255,179,71,255);
            case 9 -> c(135,206,235,255); case 10 -> c(221,160,221,255);
            default -> c(34,139,34,255);
        };
    }
    /**
     * Adds an English ordinal suffix for 1–3 and "th" for everything else. The callers here only
     * pass 1–5.
     */
    private static String ordinal(int n) {
        return switch (n) { case 1 -> "1st"; case 2 -> "2nd"; case 3 -> "3rd"; default -> n + "th"; };
    }

    /**
     * The screen title comes from a translation key, so the displayed text depends on the client's
     * language files.
     */
    public ClanScreen() { super(class_2561.method_43471("screen.atlas_clan.title")); }

    /**
     * This runs when the screen opens and again after a resize. It recentres the panel and always
     * asks for a full data sync and for the valor activities and progress. Challenges and the
     * leaderboard are requested only when their cached copy is older than CACHE_TTL_MS, which
     * avoids refetching on every resize.
     */
    @Override protected void method_25426() {
        super.method_25426();
        guiLeft = (field_22789 - GUI_WIDTH) / 2;
        guiTop = (field_22790 - GUI_HEIGHT) / 2;
        ClanNetwork.requestDataSync();
        PlayerClanData d = PlayerClanData.getInstance();
        if (d.isChallengesStale(CACHE_TTL_MS)) ClanNetwork.requestChallenges();
        if (d.isLeaderboardStale(CACHE_TTL_MS)) ClanNetwork.requestLeaderboard();
        ClanNetwork.requestValorActivities();
        ClanNetwork.requestValorActivityProgress();
    }

    /**
     * Stores the outcome in PlayerClanData and then replaces whatever popup is open with a RESULT
     * popup, so a half-typed text input is discarded. It finally requests a sync so the roster and
     * permissions reflect the action's effect.
     */
    public void handleActionResult(boolean success, String message) {
        PlayerClanData.getInstance().setActionResult(success, message);
        popup = PopupType.RESULT;
        popupSuccess = success;
        popupMessage = message;
        ClanNetwork.requestDataSync();
    }

    // ── Drawing helpers ──
    private static String formatRankName(String rt) {
        return switch (rt) { case "OWNER" -> "Owner"; case "CO_OWNER" -> "Co-Owner"; case "OFFICER" -> "Officer"; case "VETERAN" -> "Veteran"; case "MEMBER" -> "Member"; default -> rt; };
    }
    /**
     * Rank text colours. MEMBER and any unknown key share the red default.
     */
    private int getRankColor(String rt) {
        return switch (rt) { case "OWNER" -> c(255,200,60,255); case "CO_OWNER" -> c(85,255,85,255); case "OFFICER" -> c(255,85,255,255); case "VETERAN" -> c(85,255,255,255); default -> c(255,85,85,255); };
    }
    /**
     * Remaining time until an epoch-millisecond deadline, shown in the two or three largest units.
     * For 90,061,000 ms: s = 90061, m = 1501, h = 25, d = 1, giving "1d 1h 1m". A deadline at or
     * before now gives "Ending soon...".
     */
    private static String formatCountdown(long end) {
        long r = end - System.currentTimeMillis(); if (r <= 0) return "Ending soon...";
        long s = r/1000, m = s/60, h = m/60, d = h/24;
        if (d > 0) return d+"d "+(h%24)+"h "+(m%60)+"m"; if (h > 0) return h+"h "+(m%60)+"m "+(s%60)+"s";
        if (m > 0) return m+"m "+(s%60)+"s"; return s+"s";
    }
    /**
     * Red under 86,400,000 ms (24 h), gold under 259,200,000 ms (72 h), and green otherwise. A
     * past deadline is red.
     */
    private int getCountdownColor(long end) { long r = end - System.currentTimeMillis(); if (r <= 0 || r < 86400000L) return ACCENT_RED; return r < 259200000L ? ACCENT_GOLD : ACCENT_GREEN; }

    /** Short remaining-time text: "Xd Yh", "Xh Ym" or "Xm". */
    private static String formatDuration(long millis) {
        if (millis <= 0L) return "soon";
        long totalSeconds = millis / 1000L;
        long days = totalSeconds / 86400L;
        long hours = totalSeconds % 86400L / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        if (days > 0L) return days + "d " + hours + "h";
        if (hours > 0L) return hours + "h " + minutes + "m";
        return minutes + "m";
    }

    // ── Primitive helpers ──

    /** Draw a whole texture stretched to (x,y,w,h). */
    private void drawTex(class_332 ctx, class_2960 id, int x, int y, int w, int h) {
        ctx.method_25290(id, x, y, 0.0F, 0.0F, w, h, w, h);
    }

    /** Draw an image-button with hover/active states. Returns hovered state. */
    private boolean imgButton(class_332 ctx, int x, int y, int w, int h,
                              int mx, int my, boolean enabled, boolean active,
                              class_2960 base,
                              class_2960 hover,
                              class_2960 activeTex) {
        boolean hov = enabled && mx >= x && mx < x + w && my >= y && my < y + h;
        class_2960 draw = base;
        if (active && activeTex != null) draw = activeTex;
        else if (hov && hover != null) draw = hover;
        drawTex(ctx, draw, x, y, w, h);
        if (!enabled) ctx.method_25294(x, y, x + w, y + h, c(0, 0, 0, 140));
        return hov;
    }

    /** Draw a player face (base and hat layer) at the given size from a 64x64 skin. */
    private void drawPlayerFace(class_332 ctx, class_2960 skin, int x, int y, int size) {
        ctx.method_25293(skin, x, y, size, size, 8.0f, 8.0f, 8, 8, 64, 64);
        ctx.method_25293(skin, x, y, size, size, 40.0f, 8.0f, 8, 8, 64, 64);
    }

    /**
     * Resolves a skin in three steps: the local cache first, then the current connection's player
     * list entry, and otherwise a one-time asynchronous profile fetch. The default skin is
     * returned until that fetch finishes. The fetch runs off the client thread, and the cache
     * write is scheduled back on the client's executor, so skinCache is only mutated on that
     * thread. Any exception or missing texture yields null, which leaves the UUID on the default
     * skin.
     */
    private class_2960 getSkinTexture(UUID uuid) {
        class_2960 cached = skinCache.get(uuid);
        if (cached != null) return cached;
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2871(uuid);
            if (entry != null) {
                class_2960 tex = entry.method_52810().comp_1626();
                if (tex != null) { skinCache.put(uuid, tex); return tex; }
            }
        }
        if (!skinFetchStarted.containsKey(uuid)) {
            // The UUID is marked before the fetch starts, so later frames that arrive before the
            // result never start a second request.
            skinFetchStarted.put(uuid, true);
            CompletableFuture.supplyAsync(() -> {
                try {
                    ProfileResult result = client.method_1495().fetchProfile(uuid, false);
                    if (result == null) return null;
                    GameProfile fp = result.profile();
                    class_8685 textures = client.method_1582().method_52862(fp);
                    if (textures == null || textures.comp_1626() == null) return null;
                    return textures.comp_1626();
                } catch (Throwable e) { return null; }
            }).thenAcceptAsync(fetched -> { if (fetched != null) skinCache.put(uuid, fetched); }, client);
        }
        return DEFAULT_SKIN;
    }

    // ══════════════════════════════════════════════════════════════════
    // RENDER
    // ══════════════════════════════════════════════════════════════════

    /** Scale a banner ItemStack to fit within (w x h). */
    private void drawBannerIcon(class_332 ctx, class_1799 banner, int x, int y, int renderWidth, int renderHeight) {
        // Item models render at 16x16, so the scale is the larger target dimension divided by 16,
        // and the icon is centred in the box. For a 14x15 box the scale is 0.9375 and the origin
        // is x - 0.5 and y. The push and pop keep the scale from leaking into later drawing.
        if (banner == null || banner.method_7960()) return;
        float scale = Math.max(renderWidth, renderHeight) / 16.0f;
        class_4587 mat = ctx.method_51448();
        mat.method_22903();
        mat.method_46416(x + renderWidth / 2.0f - 8.0f * scale, y + renderHeight / 2.0f - 8.0f * scale, 0.0f);
        mat.method_22905(scale, scale, 1.0f);
        ctx.method_51427(banner, 0, 0);
        mat.method_22909();
    }

    /**
     * Draw order matters. The background, page strip and page content come first. super.render
     * follows, then the tooltip, and the popup is drawn last so it covers everything. Every hover
     * flag is cleared before the page draws, so a flag left over from a previously shown page
     * cannot trigger a click.
     */
    @Override public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Darken background
        ctx.method_25294(0, 0, field_22789, field_22790, c(0, 0, 0, 180));

        // Pick content background for current page
        class_2960 bg = switch (viewMode) {
            case CLAN -> BG_CLAN;
            case CHALLENGES -> BG_CHALLENGES;
            case LEADERBOARD -> BG_LEADERBOARD;
            case VALOR -> BG_VALOR;
        };
        drawTex(ctx, bg, guiLeft, guiTop, GUI_WIDTH, GUI_HEIGHT);

        // Page strip at top: page_X.png
        class_2960 strip = switch (viewMode) {
            case CLAN -> PAGE_CLAN;
            case CHALLENGES -> PAGE_CHALLENGES;
            case LEADERBOARD -> PAGE_LEADERBOARD;
            case VALOR -> PAGE_VALOR;
        };
        drawTex(ctx, strip, gx(WIN_L), gy(11), 470, 22);

        // Compute tab hover (the tabs themselves are part of the page strip)
        for (int i = 0; i < 4; i++) {
            tabHovered[i] = mouseX >= gx(TAB_X0[i]) && mouseX < gx(TAB_X1[i])
                    && mouseY >= gy(TAB_Y0) && mouseY < gy(TAB_Y1);
        }
        // Pulse the Valor tab when the guide is directing the player to click it
        if (isGuideHighlightingValorTab() && viewMode != ViewMode.VALOR) {
            // The sine argument advances by 1 every 400 ms, so one pulse lasts about 2513 ms. The
            // pulse runs from 0 to 1, and the alpha therefore swings between 50 and 120 over the
            // tab rectangle.
            float pulse = (float)(Math.sin(System.currentTimeMillis() / 400.0) * 0.5 + 0.5);
            int alpha = (int)(50 + 70 * pulse);
            ctx.method_25294(gx(TAB_X0[3]), gy(TAB_Y0), gx(TAB_X1[3]), gy(TAB_Y1), c(255, 200, 60, alpha));
        }

        // Reset button hovers
        createClanHovered = false; permissionsHovered = false; leaveHovered = false;
        renameHovered = false; setBannerHovered = false; inviteHovered = false;
        hoveredMemberIndex = -1; memberPromoteHovered = false; memberKickHovered = false;
        for (int i = 0; i < 3; i++) lbSubTabHovered[i] = false;
        tooltipText = null;

        PlayerClanData data = PlayerClanData.getInstance();

        // Disqualification banner (dark red translucent)
        if (data.hasClan() && data.isDisqualified()) {
            int ry = gy(29), rh = 9;
            ctx.method_25294(gx(WIN_L + 2), ry, gx(WIN_R - 2), ry + rh, c(150, 30, 30, 210));
            long remaining = data.getDisqualifiedUntil() - System.currentTimeMillis();
            ctx.method_25300(field_22793, "\u26D4 DISQUALIFIED - Ends in " + formatDuration(remaining),
                    gx(330), ry + 1, c(255, 205, 205, 255));
        }

        // Without a clan only the CLAN page is replaced by the create prompt. The other three
        // pages still draw from whatever data has loaded.
        if (!data.hasClan() && viewMode == ViewMode.CLAN) {
            drawNoClanView(ctx, mouseX, mouseY);
        } else {
            switch (viewMode) {
                case CLAN -> drawClanTab(ctx, data, mouseX, mouseY);
                case CHALLENGES -> drawChallengesTab(ctx, data, mouseX, mouseY);
                case LEADERBOARD -> drawLeaderboardTab(ctx, data, mouseX, mouseY);
                case VALOR -> drawValorTab(ctx, data, mouseX, mouseY);
            }
        }

        super.method_25394(ctx, mouseX, mouseY, delta);

        if (tooltipText != null && popup == PopupType.NONE) drawTooltip(ctx, tooltipText, tooltipX, tooltipY);
        if (popup != PopupType.NONE) drawPopup(ctx, mouseX, mouseY);
    }

    // ── No Clan View ──
    private void drawNoClanView(class_332 ctx, int mouseX, int mouseY) {
        // The create prompt is centred at panel point (324, 146). The button's hover flag is what
        // the click handler checks.
        int cx = gx(324), cy = gy(146);
        ctx.method_25300(field_22793, "\u00A7lYou are not in a clan", cx, cy, TEXT_SECONDARY);
        ctx.method_25300(field_22793, "Create a clan or join one to get started!", cx, cy + 14, TEXT_DIM);
        createClanHovered = drawFillButton(ctx, cx - 60, cy + 36, 120, 22, "\u00A76Create Clan", mouseX, mouseY, true);
    }

    // ── Clan Tab ──
    private void drawClanTab(class_332 ctx, PlayerClanData data, int mouseX, int mouseY) {
        // Info bar Y position
        int boxY = gy(44);
        // Clan name (with banner if set)
        int nameX = gx(COL_FACE);
        // When a banner is set it is drawn at 14x15 and the clan name moves 18 px right to make
        // room for it.
        class_1799 clanBanner = data.getBanner();
        if (clanBanner != null && !clanBanner.method_7960()) {
            drawBannerIcon(ctx, clanBanner, nameX, gy(40), 14, 15);
            nameX += 18;
        }
        ctx.method_51433(field_22793, "\u00A7l" + data.getClanName(), nameX, boxY, ACCENT_GOLD, true);
        // The "/10" is fixed display text. Nothing in this class enforces the cap.
        String membersStr = data.getMembers().size() + "/10 Members";
        // Total valor, right-aligned
        String valorNum = fmt(data.getTotalValor());
        int valorNumW = field_22793.method_1727(valorNum);
        int valorNumX = gx(557) - valorNumW;
        ctx.method_51433(field_22793, valorNum, valorNumX, boxY, ACCENT_AMBER, true);
        int iconX = valorNumX - 12;
        RankedIcon.VALOR.drawTexture(ctx, iconX, boxY - 1, 9, 9);
        // Member count, left of the valor icon
        int membersX = iconX - field_22793.method_1727(membersStr) - 10;
        ctx.method_51433(field_22793, membersStr, membersX, boxY, TEXT_SECONDARY, true);

        int bRow = gy(61);
        // Action buttons -- image-based with text baked in (90x18)
        int abw = 90, abh = 18, step = 94, bx = gx(WIN_L);
        inviteHovered = imgButton(ctx, bx, bRow, abw, abh, mouseX, mouseY,
                data.hasPermission("INVITE_MEMBERS"), false, BT_INVITE, BT_INVITE_H, null);
        bx += step;
        setBannerHovered = imgButton(ctx, bx, bRow, abw, abh, mouseX, mouseY,
                data.hasPermission("CHANGE_BANNER"), false, BT_SETBANNER, BT_SETBANNER_H, null);
        bx += step;
        renameHovered = imgButton(ctx, bx, bRow, abw, abh, mouseX, mouseY,
                data.isOwner(), false, BT_RENAME, BT_RENAME_H, null);
        bx += step;
        permissionsHovered = imgButton(ctx, bx, bRow, abw, abh, mouseX, mouseY,
                data.isOwner(), false, BT_PERMISSIONS, BT_PERMISSIONS_H, null);
        bx += step;
        leaveHovered = imgButton(ctx, bx, bRow, abw, abh, mouseX, mouseY,
                true, false, BT_DISBAND, BT_DISBAND_H, null);

        // Column header overlay images
        int hy = gy(92);
        drawTex(ctx, TXT_PLAYER, gx(COL_NAME), hy, 41, 7);
        drawTex(ctx, TXT_RANK, gx(COL_RANK), hy, 27, 7);
        drawTex(ctx, TXT_BIWEEKLY, gx(COL_BIWEEKLY), hy, 57, 7);
        drawTex(ctx, TXT_VALOR, gx(COL_VALOR), hy, 34, 7);
        drawTex(ctx, TXT_STATUS, gx(COL_STATUS), hy, 41, 7);

        // Member list
        int mrh = 22; // member row height
        // With rows of 22 px between gy(103) and gy(340), (340-103)/22 = 10 rows are visible. The
        // offset is clamped to the current maximum every frame, so a roster that shrinks can never
        // leave the list scrolled past its end.
        int mly = gy(103);
        int mlBottom = gy(340);
        int dataRows = Math.max(1, (mlBottom - mly) / mrh);
        List<ClanNetwork.ClanMemberEntry> members = data.getMembers();
        int maxScroll = Math.max(0, members.size() - dataRows);
        memberScrollOffset = Math.min(memberScrollOffset, maxScroll);
        int cw = 469; // row width

        // Clips the rows, hover fill and faces to the list area until the matching disable call
        // after the loop.
        ctx.method_44379(gx(WIN_L + 1), mly, gx(WIN_R - 1), mlBottom);

        for (int i = 0; i < dataRows && (i + memberScrollOffset) < members.size(); i++) {
            ClanNetwork.ClanMemberEntry m = members.get(i + memberScrollOffset);
            int ry = mly + i * mrh;

            // Row hover is only tested for rows that are drawn, so hoveredMemberIndex always
            // refers to a visible member.
            boolean rowHovered = mouseX >= gx(WIN_L + 1) && mouseX < gx(WIN_R - 1) && mouseY >= ry && mouseY < ry + mrh;
            if (rowHovered) {
                hoveredMemberIndex = i + memberScrollOffset;
                ctx.method_25294(gx(WIN_L + 1), ry, gx(WIN_R - 1), ry + mrh, c(60, 45, 25, 80));
            }
            // A thin divider is drawn at the top of every row except the first.
            if (i > 0) ctx.method_25294(gx(WIN_L + 4), ry, gx(WIN_R - 4), ry + 1, c(80, 60, 35, 40));

            // Face
            class_2960 skin = getSkinTexture(m.uuid());
            drawPlayerFace(ctx, skin, gx(COL_FACE), ry + 4, 14);

            // Name with clipping
            String nm = m.name();
            // Truncation removes one character at a time until the name plus ".." fits in
            // NAME_MAX_W. At least one character is always kept, so a single wide glyph can still
            // overflow.
            if (field_22793.method_1727(nm) > NAME_MAX_W) {
                while (field_22793.method_1727(nm + "..") > NAME_MAX_W && nm.length() > 1) nm = nm.substring(0, nm.length() - 1);
                nm += "..";
            }
            ctx.method_51433(field_22793, nm, gx(COL_NAME), ry + 7, TEXT_PRIMARY, true);
            ctx.method_51433(field_22793, formatRankName(m.rankType()), gx(COL_RANK), ry + 7, getRankColor(m.rankType()), true);
            // Bi-Weekly valor with icon
            RankedIcon.VALOR.drawTexture(ctx, gx(COL_BIWEEKLY), ry + 6, 9, 9);
            ctx.method_51433(field_22793, fmt(m.biWeeklyValor()), gx(COL_BIWEEKLY + 13), ry + 7, ACCENT_GOLD, true);
            // Total valor with icon
            RankedIcon.VALOR.drawTexture(ctx, gx(COL_VALOR), ry + 6, 9, 9);
            ctx.method_51433(field_22793, fmt(m.totalValor()), gx(COL_VALOR + 13), ry + 7, ACCENT_AMBER, true);
            ctx.method_51433(field_22793, m.online() ? "Online" : "Offline", gx(COL_STATUS), ry + 7,
                    m.online() ? ACCENT_GREEN : TEXT_DIM, true);
        }

        ctx.method_44380();

        // Scrollbar
        if (members.size() > dataRows) {
            int stx = gx(558), sty = mly, sth = mlBottom - mly;
            ctx.method_25294(stx, sty, stx + 5, sty + sth, c(40, 30, 20, 200));
            float r = (float) dataRows / members.size();
            int th = Math.max(16, (int) (sth * r));
            int ty = sty + (maxScroll > 0 ? (int) ((float) memberScrollOffset / maxScroll * (sth - th)) : 0);
            ctx.method_25294(stx, ty, stx + 5, ty + th, ACCENT_AMBER);
            ctx.method_25294(stx, ty, stx + 5, ty + 1, ACCENT_GOLD);
        }

        // Action buttons for hovered member
        if (hoveredMemberIndex >= 0 && hoveredMemberIndex < members.size()) {
            ClanNetwork.ClanMemberEntry hm = members.get(hoveredMemberIndex);
            int ry = mly + (hoveredMemberIndex - memberScrollOffset) * mrh;
            if (!hm.uuid().equals(class_310.method_1551().method_1548().method_44717())) {
                int by = ry + (mrh - 18) / 2;
                // Buttons at right side: Rank then Kick
                int kickX = gx(520);
                int rankX = kickX - 3 - 35;
                if (data.hasPermission("PROMOTE_MEMBERS"))
                    memberPromoteHovered = imgButton(ctx, rankX, by, 35, 18, mouseX, mouseY, true, false, BT_RANK, BT_RANK_P, null);
                if (data.hasPermission("KICK_MEMBERS"))
                    memberKickHovered = imgButton(ctx, kickX, by, 35, 18, mouseX, mouseY, true, false, BT_KICK, BT_KICK_P, null);
            }
        }
    }

    // ── Challenges Tab ──
    private void drawChallengesTab(class_332 ctx, PlayerClanData data, int mouseX, int mouseY) {
        // Draws nothing but a loading message until the challenge data has loaded.
        if (!data.isChallengesLoaded()) { ctx.method_25300(field_22793, "Loading challenges...", gx(324), gy(180), TEXT_DIM); return; }
        // The two sections sit at panel y 38 and 192. These reward values are repeated in the
        // leaderboard's DAILY and WEEKLY reward panels, so the two copies must be changed
        // together.
        drawChallengeSection(ctx, 38, data.getDailyTaskName(), data.getDailyTaskDescription(),
                data.getDailyTaskIcon(), data.getDailyEndEpochMs(), data.getDailyTop5(),
                new int[]{2000, 1400, 1000, 800, 600}, data.getOwnDailyRank());
        drawChallengeSection(ctx, 192, data.getWeeklyTaskName(), data.getWeeklyTaskDescription(),
                data.getWeeklyTaskIcon(), data.getWeeklyEndEpochMs(), data.getWeeklyTop5(),
                new int[]{10000, 7000, 5000, 4000, 3000}, data.getOwnWeeklyRank());
    }

    private void drawChallengeSection(class_332 ctx, int top, String taskName, String taskDesc,
            String iconId, long endMs, List<ClanNetwork.ChallengeLeaderboardEntry> top5,
            int[] rewards, ClanNetwork.ChallengeLeaderboardEntry ownRank) {
        // The countdown is right-aligned so its text ends at gx(559), with the "Ends in: " label
        // placed immediately before it.
        int lx = gx(104);
        // Countdown
        String cd = formatCountdown(endMs);
        int cdw = field_22793.method_1727(cd);
        int lblW = field_22793.method_1727("Ends in: ");
        ctx.method_51433(field_22793, "Ends in: ", gx(559) - cdw - lblW, gy(top + 6), TEXT_DIM, true);
        ctx.method_51433(field_22793, cd, gx(559) - cdw, gy(top + 6), getCountdownColor(endMs), true);
        // Task
        try { ctx.method_51427(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(iconId))), lx, gy(top + 22)); } catch (Exception ignored) {}
        ctx.method_51433(field_22793, "\u00A7l" + taskName, lx + 22, gy(top + 22), TEXT_PRIMARY, true);
        ctx.method_51433(field_22793, taskDesc, lx + 22, gy(top + 34), TEXT_SECONDARY, true);
        // Top Clans
        int ly = gy(top + 50);
        ctx.method_51433(field_22793, "\u00A7nTop Clans", lx, ly, TEXT_DIM, true); ly += 12;
        // The player's clan counts as listed when a top-five entry has the same clan name. Only if
        // it does not is the extra highlighted row drawn under the five.
        boolean ownInList = false;
        if (ownRank != null) for (var e : top5) if (e.clanName().equals(ownRank.clanName())) { ownInList = true; break; }
        // Exactly five rows are always drawn. Slots beyond the received entries show a dimmed "#n
        // ---" placeholder, so the reward column lines up regardless of data.
        for (int i = 0; i < 5; i++) {
            int rc = i == 0 ? ACCENT_GOLD : i == 1 ? c(200,200,200,255) : i == 2 ? c(200,130,60,255) : TEXT_SECONDARY;
            if (i < top5.size()) {
                var e = top5.get(i); String rs = "#" + e.rank() + " ";
                ctx.method_51433(field_22793, rs, lx, ly + i * 12, rc, true);
                int off = field_22793.method_1727(rs);
                if (e.banner() != null && !e.banner().method_7960()) { drawBannerIcon(ctx, e.banner(), lx + off, ly + i * 12 - 2, 14, 14); off += 16; }
                ctx.method_51433(field_22793, "\u00A7l" + e.clanName(), lx + off, ly + i * 12, TEXT_PRIMARY, true);
                RankedIcon.VALOR.drawTexture(ctx, lx + 180, ly + i * 12 - 1, 9, 9);
                ctx.method_51433(field_22793, fmt(e.score()), lx + 193, ly + i * 12, ACCENT_AMBER, true);
            } else ctx.method_51433(field_22793, "#" + (i + 1) + " ---", lx, ly + i * 12, TEXT_DIM, true);
        }
        if (ownRank != null && !ownInList) {
            // The extra row goes 3 px below the fifth row: 5 × 12 + 3 = 63 px under the first row.
            int obY = ly + 5 * 12 + 3;
            ctx.method_25294(lx, obY, lx + 213, obY + 11, c(60, 45, 25, 120));
            int orc = ownRank.rank() <= 3 ? ACCENT_GOLD : TEXT_SECONDARY;
            String ors = "#" + ownRank.rank() + " ";
            ctx.method_51433(field_22793, ors, lx, obY + 1, orc, true);
            int off = field_22793.method_1727(ors);
            if (ownRank.banner() != null && !ownRank.banner().method_7960()) { drawBannerIcon(ctx, ownRank.banner(), lx + off, obY - 1, 14, 14); off += 16; }
            ctx.method_51433(field_22793, "\u00A7l" + ownRank.clanName(), lx + off, obY + 1, ACCENT_GOLD, true);
            RankedIcon.VALOR.drawTexture(ctx, lx + 180, obY, 9, 9);
            ctx.method_51433(field_22793, fmt(ownRank.score()), lx + 193, obY + 1, ACCENT_AMBER, true);
        }
        // Rewards
        int rx = gx(350), ry = gy(top + 50);
        ctx.method_51433(field_22793, "\u00A7nRewards", rx, ry, TEXT_DIM, true); ry += 12;
        var rl = new String[]{"1st","2nd","3rd","4th","5th"};
        var rco = new int[]{ACCENT_GOLD, c(200,200,200,255), c(200,130,60,255), TEXT_SECONDARY, TEXT_SECONDARY};
        // Bounded by both 5 and rewards.length. The label and colour arrays hold five entries, so
        // any reward beyond the fifth is ignored.
        for (int i = 0; i < 5 && i < rewards.length; i++) {
            ctx.method_51433(field_22793, rl[i] + ": ", rx, ry + i * 12, rco[i], true);
            RankedIcon.VALOR.drawTexture(ctx, rx + 28, ry + i * 12 - 1, 9, 9);
            ctx.method_51433(field_22793, fmt(rewards[i]) + " Valor", rx + 41, ry + i * 12, ACCENT_AMBER, true);
        }
    }

    // ── Leaderboard Tab ──
    private void drawLeaderboardTab(class_332 ctx, PlayerClanData data, int mouseX, int mouseY) {
        // Draws nothing but a loading message until the leaderboard has loaded. The sub-tab
        // buttons below are also hidden until then.
        if (!data.isLeaderboardLoaded()) { ctx.method_25300(field_22793, "Loading leaderboard...", gx(324), gy(160), TEXT_DIM); return; }
        int stY = gy(36); // sub-tab Y
        int sx = gx(WIN_L);
        int abw = 90, abh = 18, step = 94;
        var sv = LeaderboardSubTab.values();
        // The selected sub-tab is passed as active, so it shows its _HP texture even when the
        // mouse is elsewhere.
        lbSubTabHovered[0] = imgButton(ctx, sx, stY, abw, abh, mouseX, mouseY, true, lbSubTab == sv[0], LB_BIWEEKLY, LB_BIWEEKLY_H, LB_BIWEEKLY_HP);
        sx += step;
        lbSubTabHovered[1] = imgButton(ctx, sx, stY, abw, abh, mouseX, mouseY, true, lbSubTab == sv[1], LB_DAILY, LB_DAILY_H, LB_DAILY_HP);
        sx += step;
        lbSubTabHovered[2] = imgButton(ctx, sx, stY, abw, abh, mouseX, mouseY, true, lbSubTab == sv[2], LB_WEEKLY, LB_WEEKLY_H, LB_WEEKLY_HP);

        // Countdown
        long endMs = switch (lbSubTab) {
            case BIWEEKLY -> data.getBiWeeklyEndEpochMs();
            case DAILY_CHALLENGE -> data.isChallengesLoaded() ? data.getDailyEndEpochMs() : 0;
            case WEEKLY_CHALLENGE -> data.isChallengesLoaded() ? data.getWeeklyEndEpochMs() : 0;
        };
        if (endMs > 0) {
            String cd = formatCountdown(endMs);
            int cdw = field_22793.method_1727(cd);
            int lw = field_22793.method_1727("Ends in: ");
            ctx.method_51433(field_22793, "Ends in: ", gx(559) - cdw - lw, gy(41), TEXT_DIM, true);
            ctx.method_51433(field_22793, cd, gx(559) - cdw, gy(41), getCountdownColor(endMs), true);
        }

        // Entries for the current sub-tab
        List<ClanNetwork.ClanLeaderboardEntry> entries = switch (lbSubTab) {
            case BIWEEKLY -> data.getBiWeeklyTop20();
            case DAILY_CHALLENGE -> data.getDailyChallengeTop20();
            case WEEKLY_CHALLENGE -> data.getWeeklyChallengeTop20();
        };
        int lbX = gx(96), lbRight = gx(445);
        int entryStartY = gy(95);
        int lbBottom = gy(339);
        int rh = 20;
        // This own-rank and reserved-bar logic is repeated in lbListMetrics, which the input
        // handlers use. The two must agree or the scrollbar hit area drifts from the drawn thumb.
        var ownRank = switch (lbSubTab) {
            case BIWEEKLY -> data.getOwnBiWeeklyRank();
            case DAILY_CHALLENGE -> data.getOwnDailyChallengeRank();
            case WEEKLY_CHALLENGE -> data.getOwnWeeklyChallengeRank();
        };
        // Check if own rank is already visible in the list (top 20)
        boolean ownInList = false;
        if (ownRank != null) {
            for (var e : entries) {
                if (e.clanName().equals(ownRank.clanName())) { ownInList = true; break; }
            }
        }
        // Only show separate bar if own rank is outside top 20
        boolean showOwnBar = ownRank != null && !ownInList;
        // Reserve space for own rank bar if it needs to be shown
        int listBottom = showOwnBar ? lbBottom - rh : lbBottom;
        int availableHeight = listBottom - entryStartY;
        int visibleRows = availableHeight / rh;
        int maxLbScroll = Math.max(0, entries.size() - visibleRows);
        lbScrollOffset = Math.min(lbScrollOffset, maxLbScroll);
        ctx.method_44379(lbX + 1, entryStartY, lbRight - 1, listBottom);
        // Stripes follow the visible index, not the entry index, so the zebra pattern stays fixed
        // to the screen while scrolling.
        for (int i = 0; i < visibleRows && (i + lbScrollOffset) < entries.size(); i++) {
            var e = entries.get(i + lbScrollOffset);
            int ey = entryStartY + i * rh;
            if (i % 2 == 0) ctx.method_25294(lbX + 2, ey, lbRight - 2, ey + rh, c(30, 22, 15, 80));
            int rc = e.rank()==1 ? ACCENT_GOLD : e.rank()==2 ? c(200,200,200,255) : e.rank()==3 ? c(200,130,60,255) : TEXT_SECONDARY;
            ctx.method_51433(field_22793, "#"+e.rank(), gx(100), ey+6, rc, true);
            int nameX = gx(120);
            if (e.banner() != null && !e.banner().method_7960()) { drawBannerIcon(ctx, e.banner(), nameX, ey + 1, 18, 18); nameX += 20; }
            ctx.method_51433(field_22793, "\u00A7l" + e.clanName(), nameX, ey+6, TEXT_PRIMARY, true);
            RankedIcon.VALOR.drawTexture(ctx, gx(310), ey+5, 9, 9);
            ctx.method_51433(field_22793, fmt(e.valor()), gx(323), ey+6, ACCENT_AMBER, true);
            ctx.method_51433(field_22793, String.valueOf(e.memberCount()), gx(390), ey+6, TEXT_SECONDARY, true);
        }
        ctx.method_44380();
        if (entries.isEmpty()) ctx.method_25300(field_22793, "No data available", (lbX + lbRight) / 2, entryStartY + 20, TEXT_DIM);
        // Scrollbar for leaderboard
        if (entries.size() > visibleRows) {
            int stx = lbRight - 7, sty = entryStartY, sth = availableHeight;
            ctx.method_25294(stx, sty, stx + 5, sty + sth, c(40, 30, 20, 200));
            float r = (float) visibleRows / entries.size();
            int th = Math.max(16, (int) (sth * r));
            int ty = sty + (maxLbScroll > 0 ? (int) ((float) lbScrollOffset / maxLbScroll * (sth - th)) : 0);
            ctx.method_25294(stx, ty, stx + 5, ty + th, ACCENT_AMBER);
            ctx.method_25294(stx, ty, stx + 5, ty + 1, ACCENT_GOLD);
        }
        // Own rank bar (only when outside top 20)
        if (showOwnBar) {
            // Drawn just below the shortened list, 18 px high, with the rank in gold for positions
            // 1–3.
            int obY = listBottom + 2;
            ctx.method_25294(lbX + 1, obY, lbRight - 1, obY + 18, c(60, 45, 25, 140));
            int rc = ownRank.rank() <= 3 ? ACCENT_GOLD : TEXT_SECONDARY;
            ctx.method_51433(field_22793, "\u00A7l#"+ownRank.rank(), gx(100), obY+5, rc, true);
            int onX = gx(120);
            if (ownRank.banner() != null && !ownRank.banner().method_7960()) { drawBannerIcon(ctx, ownRank.banner(), onX, obY + 1, 16, 16); onX += 18; }
            ctx.method_51433(field_22793, "\u00A7l"+ownRank.clanName(), onX, obY+5, ACCENT_GOLD, true);
            RankedIcon.VALOR.drawTexture(ctx, gx(310), obY+4, 9, 9);
            ctx.method_51433(field_22793, fmt(ownRank.valor()), gx(323), obY+5, ACCENT_AMBER, true);
            ctx.method_51433(field_22793, String.valueOf(ownRank.memberCount()), gx(390), obY+5, TEXT_SECONDARY, true);
        }

        // Right panel: Rewards based on sub-tab
        int rwX = gx(451);
        int rwW = 114;
        int subY = gy(83); // sub-header Y
        int rowY0 = gy(98); // first reward row (subY + 15)

        switch (lbSubTab) {
            case BIWEEKLY -> {
                // isNewRealm chooses between ten prize tiers laid out in two columns and five
                // tiers in one column. bwColors always holds ten colours, which covers both
                // layouts.
                boolean newRealm = data.isNewRealm();
                int[] bwColors = {rankColor(1),rankColor(2),rankColor(3),rankColor(4),rankColor(5),rankColor(6),rankColor(7),rankColor(8),rankColor(9),rankColor(10)};
                String[] bwRewardsNew = {"$250","$235","$220","$200","$180","$160","$140","$120","$100","$80"};
                String[] bwRewardsOld = {"3,000 PokeGems","2,000 PokeGems","1,500 PokeGems","1,000 PokeGems","500 PokeGems"};
                if (newRealm) {
                    ctx.method_25300(field_22793, "Gift Cards", rwX + rwW / 2, subY, TEXT_SECONDARY);
                    // Two columns of compact entries (10 ranks)
                    int colGap = 4;
                    // colW = (114 - 12 - 4) / 2 = 49. The columns start at panel x 457 and 510.
                    // Ranks 1–5 go on the left and 6–10 on the right, and row i pairs rank i+1
                    // with rank i+6.
                    int colW = (rwW - 12 - colGap) / 2;
                    int leftX = rwX + 6;
                    int rightX = leftX + colW + colGap;
                    for (int i = 0; i < 5; i++) {
                        int y = rowY0 + i * 28;
                        drawCompactRewardEntry(ctx, leftX, y, colW, i + 1, bwColors[i], bwRewardsNew[i]);
                        drawCompactRewardEntry(ctx, rightX, y, colW, i + 6, bwColors[i+5], bwRewardsNew[i + 5]);
                    }
                } else {
                    // Old realm: PokeGems in single column, 5 entries
                    ctx.method_25300(field_22793, "PokeGems", rwX + rwW / 2, subY, TEXT_SECONDARY);
                    for (int i = 0; i < bwRewardsOld.length; i++) {
                        drawRewardEntry(ctx, rwX, rowY0 + i * 24, rwW, "\u2605 " + ordinal(i + 1), bwColors[i], bwRewardsOld[i], false);
                    }
                }
            }
            case DAILY_CHALLENGE -> {
                ctx.method_25300(field_22793, "Valor", rwX + rwW / 2, subY, TEXT_SECONDARY);
                var dl = new String[]{"1st","2nd","3rd","4th","5th"};
                var dv = new int[]{2000,1400,1000,800,600};
                int[] dc = new int[]{c(255,215,0,255), c(200,200,200,255), c(200,130,60,255), TEXT_SECONDARY, TEXT_SECONDARY};
                for (int i = 0; i < 5; i++) {
                    drawRewardEntry(ctx, rwX, rowY0 + i * 24, rwW, dl[i], dc[i], fmt(dv[i]), true);
                }
            }
            case WEEKLY_CHALLENGE -> {
                ctx.method_25300(field_22793, "Valor", rwX + rwW / 2, subY, TEXT_SECONDARY);
                var wl = new String[]{"1st","2nd","3rd","4th","5th"};
                var wv = new int[]{10000,7000,5000,4000,3000};
                int[] wc = new int[]{c(255,215,0,255), c(200,200,200,255), c(200,130,60,255), TEXT_SECONDARY, TEXT_SECONDARY};
                for (int i = 0; i < 5; i++) {
                    drawRewardEntry(ctx, rwX, rowY0 + i * 24, rwW, wl[i], wc[i], fmt(wv[i]), true);
                }
            }
        }
    }

    /**
     * A 20 px row with a 3 px colour stripe on the left. The position label sits at the top and
     * the reward along the bottom, shifted 13 px right when the valor icon is drawn before it.
     */
    private void drawRewardEntry(class_332 ctx, int x, int y, int w, String position, int posColor, String reward, boolean showValorIcon) {
        int rowHeight = 20;
        ctx.method_25294(x + 4, y, x + w - 4, y + rowHeight, c(30, 22, 15, 100));
        ctx.method_25294(x + 4, y, x + 7, y + rowHeight, posColor);
        ctx.method_51433(field_22793, "\u00A7l" + position, x + 12, y + 2, posColor, true);
        if (showValorIcon) {
            RankedIcon.VALOR.drawTexture(ctx, x + 12, y + rowHeight - 9, 9, 9);
            ctx.method_51433(field_22793, reward, x + 25, y + rowHeight - 8, ACCENT_AMBER, true);
        } else {
            ctx.method_51433(field_22793, reward, x + 12, y + rowHeight - 8, ACCENT_AMBER, true);
        }
    }

    /**
     * A 24 px tall tile for the two-column layout, with the rank on the first line and the reward
     * text on the second.
     */
    private void drawCompactRewardEntry(class_332 ctx, int x, int y, int w, int rank, int rankColor, String reward) {
        ctx.method_25294(x, y, x + w, y + 24, c(30, 22, 15, 120));
        ctx.method_25294(x, y, x + 3, y + 24, rankColor);
        ctx.method_51433(field_22793, "\u00A7l#" + rank, x + 7, y + 3, rankColor, true);
        ctx.method_51433(field_22793, reward, x + 7, y + 14, ACCENT_AMBER, true);
    }

    // ── Valor Activities Tab ──
    private void drawValorTab(class_332 ctx, PlayerClanData data, int mouseX, int mouseY) {
        // Draws nothing but a loading message until the activity list has loaded.
        if (!data.isValorActivitiesLoaded()) { ctx.method_25300(field_22793, "Loading activities...", gx(324), gy(180), TEXT_DIM); return; }
        // Clan total valor display
        String vs = "Clan Total: " + fmt(data.getTotalValor()) + " Valor";
        int vsw = field_22793.method_1727(vs);
        int vsX = gx(559) - vsw;
        RankedIcon.VALOR.drawTexture(ctx, vsX - 12, gy(44), 9, 9);
        ctx.method_51433(field_22793, vs, vsX, gy(45), ACCENT_AMBER, true);
        // Activity list
        int ly = gy(66); // first activity row
        int lBottom = gy(338);
        int rh = 32;
        List<ClanNetwork.ValorActivityEntry> acts = data.getValorActivities();
        // (338 - 66) / 32 = 8 full rows fit. The loop runs while i <= vr, so a ninth row starting
        // at panel y 322 is drawn and cut off at y 338 by the clip region.
        int vr = (lBottom - ly) / rh;
        int ms = Math.max(0, acts.size() - vr);
        valorScrollOffset = Math.min(valorScrollOffset, ms);
        int cw = 469;
        ctx.method_44379(gx(97), ly, gx(564), lBottom);
        for (int i = 0; i <= vr && (i + valorScrollOffset) < acts.size(); i++) {
            var va = acts.get(i + valorScrollOffset);
            int y = ly + i * rh;
            if (i % 2 == 0) ctx.method_25294(gx(98), y, gx(563), y + rh, c(30,22,15,60));
            try { ctx.method_51427(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(va.iconItemId()))), gx(102), y+8); } catch (Exception ignored) {}
            ctx.method_51433(field_22793, "\u00A7l"+va.name(), gx(124), y+4, TEXT_PRIMARY, true);
            // Layout: [ICON] Title ... Desc | Progress | [VALOR] +Reward Valor
            String vrt = "+" + fmt(va.valorReward()) + " Valor";
            int vrtw = field_22793.method_1727(vrt);
            int vrtX = gx(551) - vrtw - 13; // 13px space for 9px icon + 4px gap
            // Progress text (only for multi-count activities)
            boolean showProgress = va.taskRequirement() > 1;
            String progressText = showProgress ? Math.min(data.getValorActivityProgress(va.name()), va.taskRequirement()) + "/" + va.taskRequirement() : "";
            // The progress text sits 24 px left of the reward icon but never left of panel x 210.
            // The description then gets whatever width remains before the progress text or the
            // reward, less 8 px.
            int progressX = showProgress ? Math.max(gx(210), vrtX - field_22793.method_1727(progressText) - 24) : vrtX;
            // Description with clipping
            int descMaxWidth = (showProgress ? progressX : vrtX) - gx(124) - 8;
            String desc = va.description();
            // This uses the same trimming rule as member names: drop characters until the text
            // plus ".." fits, keeping at least one.
            if (field_22793.method_1727(desc) > descMaxWidth) {
                while (field_22793.method_1727(desc + "..") > descMaxWidth && desc.length() > 1) {
                    desc = desc.substring(0, desc.length() - 1);
                }
                desc += "..";
            }
            ctx.method_51433(field_22793, desc, gx(124), y+16, TEXT_SECONDARY, true);
            // Progress
            if (showProgress) {
                ctx.method_51433(field_22793, progressText, progressX, y+16, TEXT_DIM, true);
            }
            // Valor reward: icon, then text 13px to its right
            RankedIcon.VALOR.drawTexture(ctx, vrtX, y+3, 9, 9);
            ctx.method_51433(field_22793, vrt, vrtX + 13, y+4, ACCENT_GOLD, true);
        }
        ctx.method_44380();
        // Scrollbar
        if (acts.size() > vr) {
            // A textured 7 px track with a 5 px thumb, minimum 20 px tall. The click handler tests
            // the full 7 px width and the same 20 px minimum.
            int stx = gx(556), sty = ly, sth = lBottom - ly;
            drawTex(ctx, VALOR_TRACK, stx, sty, 7, sth);
            float r = (float) vr / acts.size();
            int th = Math.max(20, (int) (sth * r));
            int ty = sty + (ms > 0 ? (int) ((float) valorScrollOffset / ms * (sth - th)) : 0);
            drawTex(ctx, VALOR_THUMB, stx + 1, ty, 5, th);
        }

    }

    // ══════════════════════════════════════════════════════════════════
    // POPUP RENDERING (image-based)
    // ══════════════════════════════════════════════════════════════════

    private void drawPopup(class_332 ctx, int mouseX, int mouseY) {
        // Moves the popup 400 units toward the viewer so it covers any items drawn by the page,
        // and darkens the whole screen first. Every popup hover flag is cleared before the active
        // drawer runs, so only the visible popup's controls can be clickable.
        class_4587 mat = ctx.method_51448();
        mat.method_22903();
        mat.method_46416(0.0f, 0.0f, 400.0f);
        ctx.method_25294(0, 0, field_22789, field_22790, c(0, 0, 0, 150));
        popupOkHovered = false; popupConfirmHovered = false;
        popupCancelHovered = false; popupSubmitHovered = false;
        for (int i = 0; i < 4; i++) { rankOptionHovered[i] = false; permToggleHovered[i] = false; permRankTabHovered[i] = false; }
        switch (popup) {
            case TEXT_INPUT -> drawTextInputPopup(ctx, mouseX, mouseY);
            case CONFIRM -> drawConfirmPopup(ctx, mouseX, mouseY);
            case RESULT -> drawResultPopup(ctx, mouseX, mouseY);
            case RANK_SELECTOR -> drawRankSelectorPopup(ctx, mouseX, mouseY);
            case PERMISSION_EDITOR -> drawPermissionEditorPopup(ctx, mouseX, mouseY);
        }
        mat.method_22909();
    }

    private void drawTextInputPopup(class_332 ctx, int mx, int my) {
        // One layout serves all three text purposes, and only the art changes for rename. The
        // cursor underscore toggles every 500 ms based on wall-clock time.
        boolean rename = inputPurpose == InputPurpose.RENAME_CLAN;
        int pw = 239, ph = 73;
        int px = (field_22789 - pw) / 2, py = (field_22790 - ph) / 2;
        drawTex(ctx, rename ? POP_RENAME : POP_INVITE, px, py, pw, ph);
        // Text field
        int fx = px + 12, fy = py + 31;
        ctx.method_51433(field_22793, popupTextInput + (System.currentTimeMillis() / 500 % 2 == 0 ? "_" : ""), fx, fy, TEXT_PRIMARY, true);
        // Autocomplete suggestions dropdown
        hoveredSuggestionIndex = -1;
        int maxVisible = 6;
        int sh = 12; // suggestion row height
        int suggestionCount = Math.min(autocompleteSuggestions.size(), maxVisible);
        if (suggestionCount > 0) {
            int sy = py + 42;
            int dw = pw - 24;
            // Dark background + border
            ctx.method_25294(px + 12, sy, px + 12 + dw, sy + suggestionCount * sh + 2, c(12, 10, 8, 245));
            ctx.method_49601(px + 12, sy, dw, suggestionCount * sh + 2, BORDER_COLOR);
            int startY = sy + 1;
            for (int i = 0; i < suggestionCount; i++) {
                int idx = i + autocompleteScrollOffset;
                if (idx >= autocompleteSuggestions.size()) break;
                int ey = startY + i * sh;
                boolean hov = mx >= px + 13 && mx < px + 11 + dw && my >= ey && my < ey + sh;
                if (hov) { hoveredSuggestionIndex = idx; ctx.method_25294(px + 13, ey, px + 11 + dw, ey + sh, c(60, 45, 25, 180)); }
                String name = autocompleteSuggestions.get(idx);
                // Render matching prefix in gold, rest in gray
                String match = name.substring(0, Math.min(popupTextInput.length(), name.length()));
                String rest = name.substring(match.length());
                ctx.method_51433(field_22793, match, px + 16, ey + 2, ACCENT_GOLD, true);
                ctx.method_51433(field_22793, rest, px + 16 + field_22793.method_1727(match), ey + 2, TEXT_SECONDARY, true);
            }
        }
        // Buttons
        int by = py + ph - 25;
        int subX = px + 68, subW = 47;
        int canX = subX + subW + 6, canW = 46;
        class_2960 subBase = rename ? POP_RENAME_SUBMIT : POP_INVITE_SUBMIT;
        class_2960 subP = rename ? POP_RENAME_SUBMIT_P : POP_INVITE_SUBMIT_P;
        class_2960 canBase = rename ? POP_RENAME_CANCEL : POP_INVITE_CANCEL;
        class_2960 canP = rename ? POP_RENAME_CANCEL_P : POP_INVITE_CANCEL_P;
        popupSubmitHovered = imgButton(ctx, subX, by, subW, 18, mx, my, true, false, subBase, subP, null);
        popupCancelHovered = imgButton(ctx, canX, by, canW, 18, mx, my, true, false, canBase, canP, null);
    }

    /**
     * This popup is drawn with fills instead of images. Confirm sits left of centre and Cancel
     * right of centre, each 70x18 with 10 px between them.
     */
    private void drawConfirmPopup(class_332 ctx, int mx, int my) {
        int pw = 280, ph = 90;
        int px = (field_22789 - pw) / 2, py = (field_22790 - ph) / 2;
        drawFillPopupBg(ctx, px, py, pw, ph, ACCENT_AMBER);
        ctx.method_25300(field_22793, "\u00A7l" + popupTitle, px + pw / 2, py + 10, ACCENT_GOLD);
        ctx.method_25300(field_22793, popupMessage, px + pw / 2, py + 28, TEXT_SECONDARY);
        int bw = 70, bh = 18;
        int confirmX = px + pw / 2 - bw - 5, cancelX = px + pw / 2 + 5, by = py + ph - 28;
        popupConfirmHovered = mx >= confirmX && mx < confirmX + bw && my >= by && my < by + bh;
        popupCancelHovered = mx >= cancelX && mx < cancelX + bw && my >= by && my < by + bh;
        ctx.method_25294(confirmX, by, confirmX + bw, by + bh, popupConfirmHovered ? c(60, 200, 120, 255) : c(40, 160, 80, 255));
        ctx.method_25300(field_22793, "Confirm", confirmX + bw / 2, by + 5, TEXT_PRIMARY);
        ctx.method_25294(cancelX, by, cancelX + bw, by + bh, popupCancelHovered ? c(200, 60, 60, 255) : c(160, 40, 40, 255));
        ctx.method_25300(field_22793, "Cancel", cancelX + bw / 2, by + 5, TEXT_PRIMARY);
    }

    /**
     * The height grows by 12 px for each newline-separated line of the message, so a two-line
     * message gives a 84 px tall popup. The border and text are green for success and red for
     * failure.
     */
    private void drawResultPopup(class_332 ctx, int mx, int my) {
        String[] lines = popupMessage.split("\n");
        int ph = 60 + lines.length * 12, pw = 260;
        int px = (field_22789 - pw) / 2, py = (field_22790 - ph) / 2;
        int bc = popupSuccess ? ACCENT_GREEN : ACCENT_RED;
        drawFillPopupBg(ctx, px, py, pw, ph, bc);
        for (int i = 0; i < lines.length; i++)
            ctx.method_25300(field_22793, lines[i], px + pw / 2, py + 16 + i * 12, bc);
        int bw = 60, bh = 18, bx = px + (pw - bw) / 2, by = py + ph - 28;
        popupOkHovered = mx >= bx && mx < bx + bw && my >= by && my < by + bh;
        ctx.method_25294(bx, by, bx + bw, by + bh, popupOkHovered ? lighten(bc, 30) : bc);
        ctx.method_25300(field_22793, "OK", bx + bw / 2, by + 5, TEXT_PRIMARY);
    }

    /**
     * Four 127x16 options spaced 18 px apart. The member's current rank is drawn in its selected
     * style and gets no hover tint, and a click on it is ignored. The owner rank is not among the
     * options.
     */
    private void drawRankSelectorPopup(class_332 ctx, int mx, int my) {
        int pw = 207, ph = 128;
        int px = (field_22789 - pw) / 2, py = (field_22790 - ph) / 2;
        drawTex(ctx, POP_SETRANK, px, py, pw, ph);
        ctx.method_25300(field_22793, "\u00A77" + selectedMemberName, px + pw / 2, py + 20, TEXT_SECONDARY);
        int ow = 127, ox = px + (pw - ow) / 2, oy = py + 34, oh = 16;
        for (int i = 0; i < 4; i++) {
            int yy = oy + i * (oh + 2);
            boolean cur = RANK_NAMES[i].equals(selectedMemberRank);
            rankOptionHovered[i] = mx >= ox && mx < ox + ow && my >= yy && my < yy + oh;
            class_2960 draw = cur ? SR_OPTS_S[i] : SR_OPTS[i];
            drawTex(ctx, draw, ox, yy, ow, oh);
            if (!cur && rankOptionHovered[i]) ctx.method_25294(ox, yy, ox + ow, yy + oh, c(255, 255, 255, 30));
        }
        int cbw = 46, cancelX = px + (pw - cbw) / 2, cancelY = py + ph - 22;
        popupCancelHovered = imgButton(ctx, cancelX, cancelY, cbw, 18, mx, my, true, false, POP_SETRANK_CANCEL, POP_SETRANK_CANCEL_P, null);
    }

    /**
     * Tabs pick which rank is edited. The checkbox states are read each frame from the synced rank
     * permissions, so they change only after the server's data comes back. A rank with no entry
     * shows all boxes empty.
     */
    private void drawPermissionEditorPopup(class_332 ctx, int mx, int my) {
        int pw = 239, ph = 144;
        int px = (field_22789 - pw) / 2, py = (field_22790 - ph) / 2;
        drawTex(ctx, POP_PERM, px, py, pw, ph);

        // Rank tabs, centered horizontally with 8px spacing
        int gap = 8;
        int totalW = 0;
        for (int i = 0; i < 4; i++) totalW += PERM_RANK_W[i] + (i < 3 ? gap : 0);
        int rx = px + (pw - totalW) / 2, rTabY = py + 26;
        for (int i = 0; i < 4; i++) {
            int tw = PERM_RANK_W[i];
            permRankTabHovered[i] = mx >= rx && mx < rx + tw && my >= rTabY && my < rTabY + 9;
            boolean act = EDITABLE_RANKS[i].equals(editingRankType);
            class_2960 draw = (act || permRankTabHovered[i]) ? PERM_RANK_H[i] : PERM_RANK[i];
            drawTex(ctx, draw, rx, rTabY, tw, 9);
            if (act) ctx.method_25294(rx, rTabY + 10, rx + tw, rTabY + 11, ACCENT_GOLD);
            rx += tw + gap;
        }

        PlayerClanData data = PlayerClanData.getInstance();
        List<String> cp = List.of();
        for (ClanNetwork.ClanRankPermissionEntry rpe : data.getRankPermissions()) if (rpe.rankType().equals(editingRankType)) { cp = rpe.permissions(); break; }

        // Rows are 192 px wide and spaced 20 px apart, with a 16 px tall hit area. Clicking
        // anywhere on a row toggles that permission.
        int rowW = 192, rowX = px + (pw - rowW) / 2, ty = py + 44, th = 18;
        for (int i = 0; i < PERMISSION_NAMES.length; i++) {
            int yy = ty + i * (th + 2);
            boolean has = cp.contains(PERMISSION_NAMES[i]);
            permToggleHovered[i] = mx >= rowX && mx < rowX + rowW && my >= yy && my < yy + 16;
            if (permToggleHovered[i]) ctx.method_25294(rowX, yy, rowX + rowW, yy + 16, c(255, 255, 255, 24));
            drawTex(ctx, PERM_ROW[i], rowX, yy, rowW, 16);
            drawTex(ctx, has ? BOX_FILL : BOX_EMPTY, rowX + 3, yy + 3, 10, 10);
        }
        int dw = 35, dx = px + (pw - dw) / 2, dy = py + ph - 24;
        popupOkHovered = imgButton(ctx, dx, dy, dw, 18, mx, my, true, false, POP_PERM_DONE, POP_PERM_DONE_P, null);
    }

    // ══════════════════════════════════════════════════════════════════
    // FILL HELPERS (for small programmatic popups)
    // ══════════════════════════════════════════════════════════════════

    private void drawFillPopupBg(class_332 ctx, int x, int y, int w, int h, int bc) {
        // Fills a dark body and then draws a 2 px border in the given colour along each edge.
        ctx.method_25294(x, y, x + w, y + h, c(18, 14, 10, 255));
        ctx.method_25294(x, y, x + w, y + 2, bc);
        ctx.method_25294(x, y + h - 2, x + w, y + h, bc);
        ctx.method_25294(x, y, x + 2, y + h, bc);
        ctx.method_25294(x + w - 2, y, x + w, y + h, bc);
    }

    /** Returns true if the starter guide is currently directing the player to click the Valor Activity tab. */
    private boolean isGuideHighlightingValorTab() {
        // The Valor tab pulse is shown only while an unfinished guide's current step asks the
        // player to open the valor activity UI.
        var guide = PlayerStarterGuideData.getInstance();
        if (!guide.hasData() || guide.isCompleted()) return false;
        return "OPEN_UI".equals(guide.getStepType()) && "valor_activity".equals(guide.getStepDetail());
    }

    private boolean drawFillButton(class_332 ctx, int x, int y, int w, int h, String text, int mx, int my, boolean en) {
        // A disabled button gets muted colours and always reports not-hovered, which mirrors
        // imgButton.
        boolean hov = en && mx >= x && mx < x + w && my >= y && my < y + h;
        int bg = !en ? c(30,22,15,180) : hov ? c(70,50,30,255) : c(45,32,20,255);
        ctx.method_25294(x, y, x+w, y+h, bg);
        int bc = !en ? c(50,35,25,200) : hov ? BORDER_HIGHLIGHT : BORDER_COLOR;
        ctx.method_25294(x, y, x+w, y+1, bc); ctx.method_25294(x, y+h-1, x+w, y+h, bc);
        ctx.method_25294(x, y, x+1, y+h, bc); ctx.method_25294(x+w-1, y, x+w, y+h, bc);
        ctx.method_25300(field_22793, text, x+w/2, y+(h-8)/2, en ? TEXT_PRIMARY : TEXT_DIM);
        return hov;
    }

    private void drawTooltip(class_332 ctx, String text, int mx, int my) {
        // The tooltip is placed right of and above the cursor. It flips to the left when it would
        // pass the screen's right edge, and below the cursor when it would go above the top. z =
        // 500 places it above the popup layer.
        int tw = field_22793.method_1727(text), p = 4, w = tw+p*2, h = 12+p;
        int x = mx+8, y = my-h-4;
        if (x+w > field_22789) x = mx-w-4; if (y < 0) y = my+12;
        class_4587 m = ctx.method_51448(); m.method_22903(); m.method_46416(0.0f, 0.0f, 500.0f);
        ctx.method_25294(x-1, y-1, x+w+1, y+h+1, c(30,22,12,240));
        ctx.method_25294(x, y, x+w, y+h, c(18,14,10,250));
        ctx.method_25294(x, y, x+w, y+1, ACCENT_GOLD);
        ctx.method_51433(field_22793, text, x+p, y+p-1, TEXT_PRIMARY, true);
        m.method_22909();
    }

    /**
     * Adds the amount to each colour channel, capped at 255, and keeps alpha. For example
     * ACCENT_GREEN (80,220,100) becomes (110,250,130).
     */
    private int lighten(int color, int amt) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, ((color >> 16) & 0xFF) + amt);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amt);
        int b = Math.min(255, (color & 0xFF) + amt);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // ══════════════════════════════════════════════════════════════════
    // INPUT
    // ══════════════════════════════════════════════════════════════════

    @Override public boolean method_25402(double mx, double my, int button) {
        // Only the left button is handled here. While a popup is open every left click goes to
        // handlePopupClick, which always consumes it, so nothing behind the popup reacts.
        if (button != 0) return super.method_25402(mx, my, button);
        if (popup != PopupType.NONE) return handlePopupClick();

        var modes = ViewMode.values();
        // A tab click resets only the leaderboard scroll, so the member and valor lists keep their
        // positions. The data for the new page is requested right away, and the challenge and
        // leaderboard requests are skipped while the cache is still fresh.
        for (int i = 0; i < 4; i++) if (tabHovered[i] && viewMode != modes[i]) {
            playClickSound(); viewMode = modes[i]; lbScrollOffset = 0;
            PlayerClanData d = PlayerClanData.getInstance();
            if (viewMode == ViewMode.CHALLENGES && d.isChallengesStale(CACHE_TTL_MS))
                ClanNetwork.requestChallenges();
            if (viewMode == ViewMode.LEADERBOARD) {
                if (d.isLeaderboardStale(CACHE_TTL_MS)) ClanNetwork.requestLeaderboard();
                if (d.isChallengesStale(CACHE_TTL_MS)) ClanNetwork.requestChallenges();
            }
            if (viewMode == ViewMode.VALOR) {
                ClanNetwork.requestValorActivities();
                ClanNetwork.requestValorActivityProgress();
            }
            return true;
        }

        if (!PlayerClanData.getInstance().hasClan() && viewMode == ViewMode.CLAN && createClanHovered) {
            playClickSound(); openTextInput("Create Clan", InputPurpose.CREATE_CLAN); return true;
        }

        // Tests the scrollbar thumb before the buttons by recomputing drawClanTab's geometry. A
        // press on the thumb starts a drag. Any other click goes to handleClanTabClick, whose
        // result is returned without falling back to super.
        if (viewMode == ViewMode.CLAN && PlayerClanData.getInstance().hasClan()) {
            // Scrollbar drag start
            PlayerClanData d = PlayerClanData.getInstance();
            int mly = gy(103);
            int mrh = 22;
            int mlBottom = gy(340);
            int dataRows = Math.max(1, (mlBottom - mly) / mrh);
            if (d.getMembers().size() > dataRows) {
                int stx = gx(558), sty = mly, sth = mlBottom - mly;
                int ms = Math.max(0, d.getMembers().size() - dataRows);
                float r = (float) dataRows / d.getMembers().size();
                int th = Math.max(16, (int) (sth * r));
                int ty = sty + (ms > 0 ? (int) ((float) memberScrollOffset / ms * (sth - th)) : 0);
                if (mx >= stx && mx < stx + 5 && my >= ty && my < ty + th) {
                    memberScrollDragging = true;
                    memberScrollDragStartY = (int) my;
                    memberScrollDragStartOffset = memberScrollOffset;
                    return true;
                }
            }
            return handleClanTabClick();
        }

        // Valor tab scrollbar drag start
        if (viewMode == ViewMode.VALOR) {
            PlayerClanData d = PlayerClanData.getInstance();
            int ly = gy(66);
            int lBottom = gy(338);
            int rh = 32;
            List<ClanNetwork.ValorActivityEntry> acts = d.getValorActivities();
            int vr = (lBottom - ly) / rh;
            int ms = Math.max(0, acts.size() - vr);
            if (acts.size() > vr) {
                int stx = gx(556), sty = ly, sth = lBottom - ly;
                float r = (float) vr / acts.size();
                int th = Math.max(20, (int) (sth * r));
                int ty = sty + (ms > 0 ? (int) ((float) valorScrollOffset / ms * (sth - th)) : 0);
                if (mx >= stx && mx < stx + 7 && my >= ty && my < ty + th) {
                    valorScrollDragging = true;
                    valorScrollDragStartY = (int) my;
                    valorScrollDragStartOffset = valorScrollOffset;
                    return true;
                }
            }
        }

        if (viewMode == ViewMode.LEADERBOARD) {
            var sv = LeaderboardSubTab.values();
            // Changing the sub-tab resets the leaderboard scroll because the new list may be
            // shorter.
            for (int i = 0; i < 3; i++) if (lbSubTabHovered[i]) {
                playClickSound(); lbSubTab = sv[i]; lbScrollOffset = 0; return true;
            }
            // Scrollbar drag start
            PlayerClanData d = PlayerClanData.getInstance();
            List<ClanNetwork.ClanLeaderboardEntry> entries = switch (lbSubTab) {
                case BIWEEKLY -> d.getBiWeeklyTop20();
                case DAILY_CHALLENGE -> d.getDailyChallengeTop20();
                case WEEKLY_CHALLENGE -> d.getWeeklyChallengeTop20();
            };
            // Uses the shared metrics so the thumb tested here has the same position and size as
            // the one drawLeaderboardTab drew.
            int[] lb = lbListMetrics(d, entries);
            int entryStartY = lb[0]; int availableHeight = lb[1]; int visibleRows = lb[2];
            int lbRight = gx(445);
            int maxLbScroll = Math.max(0, entries.size() - visibleRows);
            if (entries.size() > visibleRows) {
                int stx = lbRight - 7, sty = entryStartY, sth = availableHeight;
                float r = (float) visibleRows / entries.size();
                int th = Math.max(16, (int) (sth * r));
                int ty = sty + (maxLbScroll > 0 ? (int) ((float) lbScrollOffset / maxLbScroll * (sth - th)) : 0);
                if (mx >= stx && mx < stx + 5 && my >= ty && my < ty + th) {
                    lbScrollDragging = true;
                    lbScrollDragStartY = (int) my;
                    lbScrollDragStartOffset = lbScrollOffset;
                    return true;
                }
            }
        }

        return super.method_25402(mx, my, button);
    }

    /** Compute leaderboard list metrics: [entryStartY, availableHeight, visibleRows]. */
    private int[] lbListMetrics(PlayerClanData d, List<ClanNetwork.ClanLeaderboardEntry> entries) {
        int entryStartY = gy(95);
        int lbBottom = gy(339);
        int rh = 20;
        var ownRank = switch (lbSubTab) {
            case BIWEEKLY -> d.getOwnBiWeeklyRank();
            case DAILY_CHALLENGE -> d.getOwnDailyChallengeRank();
            case WEEKLY_CHALLENGE -> d.getOwnWeeklyChallengeRank();
        };
        boolean ownInList = false;
        if (ownRank != null) {
            for (var e : entries) if (e.clanName().equals(ownRank.clanName())) { ownInList = true; break; }
        }
        boolean showOwnBar = ownRank != null && !ownInList;
        int listBottom = showOwnBar ? lbBottom - rh : lbBottom;
        int availableHeight = listBottom - entryStartY;
        return new int[]{entryStartY, availableHeight, availableHeight / rh};
    }

    /**
     * Each action needs both last frame's hover flag and a fresh permission check. The first match
     * in this order wins. Leaving and disbanding send the same request, and only the confirmation
     * text depends on whether the player owns the clan.
     */
    private boolean handleClanTabClick() {
        PlayerClanData d = PlayerClanData.getInstance();
        if (inviteHovered && d.hasPermission("INVITE_MEMBERS")) {
            playClickSound(); openTextInput("Invite Player", InputPurpose.INVITE_MEMBER); return true;
        }
        if (setBannerHovered && d.hasPermission("CHANGE_BANNER")) {
            playClickSound();
            popupTitle = "Set Banner"; popupMessage = "Set your held banner as the clan banner?";
            popupConfirmAction = ClanNetwork::requestSetBanner; popup = PopupType.CONFIRM; return true;
        }
        if (renameHovered && d.isOwner()) {
            playClickSound(); openTextInput("Rename Clan", InputPurpose.RENAME_CLAN); return true;
        }
        if (permissionsHovered && d.isOwner()) {
            playClickSound(); editingRankType = "MEMBER"; popup = PopupType.PERMISSION_EDITOR; return true;
        }
        if (leaveHovered) {
            playClickSound();
            if (d.isOwner()) { popupTitle = "Disband Clan"; popupMessage = "This action cannot be undone!"; }
            else { popupTitle = "Leave Clan"; popupMessage = "Are you sure you want to leave?"; }
            popupConfirmAction = ClanNetwork::requestLeaveClan; popup = PopupType.CONFIRM; return true;
        }
        // Member actions are refused on the player's own row here too. The kick target's UUID is
        // captured before the popup opens, so the confirmed kick hits the intended member even if
        // the roster changes meanwhile.
        if (hoveredMemberIndex >= 0 && hoveredMemberIndex < d.getMembers().size()) {
            ClanNetwork.ClanMemberEntry hm = d.getMembers().get(hoveredMemberIndex);
            if (!hm.uuid().equals(class_310.method_1551().method_1548().method_44717())) {
                if (memberPromoteHovered && d.hasPermission("PROMOTE_MEMBERS")) {
                    playClickSound(); selectedMemberUuid = hm.uuid();
                    selectedMemberName = hm.name(); selectedMemberRank = hm.rankType();
                    popup = PopupType.RANK_SELECTOR; return true;
                }
                if (memberKickHovered && d.hasPermission("KICK_MEMBERS")) {
                    playClickSound(); popupTitle = "Kick Member";
                    popupMessage = "Kick " + hm.name() + "?";
                    UUID kickedUuid = hm.uuid();
                    popupConfirmAction = () -> ClanNetwork.requestKickMember(kickedUuid);
                    popup = PopupType.CONFIRM; return true;
                }
            }
        }
        return false;
    }

    private boolean handlePopupClick() {
        // Each popup checks only its own controls. A click that hits none of them still returns
        // true, so the popup stays open and the page never sees the click.
        switch (popup) {
            case TEXT_INPUT -> {
                // Check suggestion click
                if (hoveredSuggestionIndex >= 0 && hoveredSuggestionIndex < autocompleteSuggestions.size()) {
                    playClickSound();
                    popupTextInput = autocompleteSuggestions.get(hoveredSuggestionIndex);
                    refreshAutocompleteSuggestions();
                    return true;
                }
                if (popupSubmitHovered) { playClickSound(); submitTextInput(); return true; }
                if (popupCancelHovered) { playClickSound(); popup = PopupType.NONE; return true; }
            }
            case CONFIRM -> {
                if (popupConfirmHovered) { playClickSound(); if (popupConfirmAction != null) popupConfirmAction.run(); popup = PopupType.NONE; return true; }
                if (popupCancelHovered) { playClickSound(); popup = PopupType.NONE; return true; }
            }
            case RESULT -> { if (popupOkHovered) { playClickSound(); popup = PopupType.NONE; return true; } }
            case RANK_SELECTOR -> {
                // The promotion request is sent and the popup closes at once. Any outcome shown
                // afterwards has to come through handleActionResult.
                for (int i = 0; i < 4; i++) if (rankOptionHovered[i] && !RANK_NAMES[i].equals(selectedMemberRank)) {
                    playClickSound(); ClanNetwork.requestPromoteMember(selectedMemberUuid, RANK_NAMES[i]);
                    popup = PopupType.NONE; return true;
                }
                if (popupCancelHovered) { playClickSound(); popup = PopupType.NONE; return true; }
            }
            case PERMISSION_EDITOR -> {
                for (int i = 0; i < 4; i++) if (permRankTabHovered[i]) {
                    playClickSound(); editingRankType = EDITABLE_RANKS[i]; return true;
                }
                // A toggle sends the change and then a sync request. The checkbox reflects the
                // synced server state, not a local flip.
                for (int i = 0; i < PERMISSION_NAMES.length; i++) if (permToggleHovered[i]) {
                    playClickSound(); ClanNetwork.requestTogglePermission(editingRankType, PERMISSION_NAMES[i]);
                    ClanNetwork.requestDataSync(); return true;
                }
                if (popupOkHovered) { playClickSound(); popup = PopupType.NONE; return true; }
            }
        }
        return true;
    }

    private void openTextInput(String title, InputPurpose purpose) {
        // Clears any previous input and suggestions. For invites it also asks the server for known
        // player names, which refreshAutocompleteSuggestions filters.
        popupTitle = title; popupTextInput = ""; inputPurpose = purpose;
        popup = PopupType.TEXT_INPUT;
        autocompleteSuggestions.clear(); autocompleteScrollOffset = 0; hoveredSuggestionIndex = -1;
        if (purpose == InputPurpose.INVITE_MEMBER) ClanNetwork.requestPlayerNames();
    }

    private void submitTextInput() {
        // Trims the text first. A blank entry keeps the popup open and sends nothing. Otherwise
        // the popup closes right after the request is sent.
        String t = popupTextInput.trim(); if (t.isEmpty()) return;
        switch (inputPurpose) {
            case CREATE_CLAN -> ClanNetwork.requestCreateClan(t);
            case INVITE_MEMBER -> ClanNetwork.requestInviteMember(t);
            case RENAME_CLAN -> ClanNetwork.requestRenameClan(t);
        }
        popup = PopupType.NONE;
    }

    private void refreshAutocompleteSuggestions() {
        // Case-insensitive prefix match against all known player names, in the order the data
        // returns them, stopping at 50 matches. It resets the scroll and hover each time, and it
        // returns nothing unless the input is an invite with text in it.
        autocompleteSuggestions.clear();
        autocompleteScrollOffset = 0; hoveredSuggestionIndex = -1;
        if (inputPurpose != InputPurpose.INVITE_MEMBER || popupTextInput.isEmpty()) return;
        String lower = popupTextInput.toLowerCase();
        for (String name : PlayerClanData.getInstance().getAllPlayerNames()) {
            if (name.toLowerCase().startsWith(lower)) autocompleteSuggestions.add(name);
            if (autocompleteSuggestions.size() >= 50) break; // cap at 50 suggestions
        }
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape first closes an open popup and only closes the screen when none is open. The key
        // codes are the GLFW values named in the trailing comments.
        if (keyCode == 256) { if (popup != PopupType.NONE) { popup = PopupType.NONE; return true; } method_25419(); return true; } // Escape
        if (popup == PopupType.TEXT_INPUT) {
            if (keyCode == 257) { submitTextInput(); return true; } // Enter
            // Backspace removes one character and re-filters the suggestions. With an empty field
            // the key falls through to super.
            if (keyCode == 259 && !popupTextInput.isEmpty()) { popupTextInput = popupTextInput.substring(0, popupTextInput.length() - 1); refreshAutocompleteSuggestions(); return true; } // Backspace
            // Tab fills in the first suggestion of the whole list, not the first visible one, and
            // then re-filters.
            if (keyCode == 258 && !autocompleteSuggestions.isEmpty()) { // Tab — fill first suggestion
                popupTextInput = autocompleteSuggestions.get(0);
                refreshAutocompleteSuggestions(); return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override public boolean method_25400(char chr, int modifiers) {
        // Accepts printable characters only (code 32 and up) into the text popup, up to 24
        // characters. Further typing is passed to super.
        if (popup == PopupType.TEXT_INPUT && popupTextInput.length() < 24 && chr >= 32) {
            popupTextInput += chr;
            refreshAutocompleteSuggestions();
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override public boolean method_25401(double mx, double my, double ha, double va) {
        // The wheel value is subtracted, so scrolling up lowers the offset. Every list clamps the
        // result to [0, max]. An open popup swallows the wheel and scrolls only its own suggestion
        // list.
        if (popup != PopupType.NONE) {
            // Scroll autocomplete dropdown if text input popup is open
            if (popup == PopupType.TEXT_INPUT && !autocompleteSuggestions.isEmpty()) {
                int maxVisible = 6;
                int maxScroll = Math.max(0, autocompleteSuggestions.size() - maxVisible);
                autocompleteScrollOffset = Math.max(0, Math.min(maxScroll, autocompleteScrollOffset - (int) va));
            }
            return true;
        }
        // Scroll clan member list
        if (viewMode == ViewMode.CLAN) {
            // Runs even without a clan. The member count is then 0, so the offset stays at 0.
            int mly = gy(103); int mlBottom = gy(340);
            int mrh = 22; int dataRows = Math.max(1, (mlBottom - mly) / mrh);
            int ms = Math.max(0, PlayerClanData.getInstance().getMembers().size() - dataRows);
            memberScrollOffset = Math.max(0, Math.min(ms, memberScrollOffset - (int) va));
            return true;
        }
        // Scroll leaderboard
        if (viewMode == ViewMode.LEADERBOARD) {
            PlayerClanData d = PlayerClanData.getInstance();
            List<ClanNetwork.ClanLeaderboardEntry> entries = switch (lbSubTab) {
                case BIWEEKLY -> d.getBiWeeklyTop20();
                case DAILY_CHALLENGE -> d.getDailyChallengeTop20();
                case WEEKLY_CHALLENGE -> d.getWeeklyChallengeTop20();
            };
            int[] lb = lbListMetrics(d, entries);
            int visibleRows = lb[2];
            int maxLbScroll = Math.max(0, entries.size() - visibleRows);
            lbScrollOffset = Math.max(0, Math.min(maxLbScroll, lbScrollOffset - (int) va));
            return true;
        }
        // Scroll valor list
        if (viewMode == ViewMode.VALOR) {
            int lBottom = gy(338); int ly = gy(66);
            int rh = 32; int vrs = (lBottom - ly) / rh;
            int ms = Math.max(0, PlayerClanData.getInstance().getValorActivities().size() - vrs);
            valorScrollOffset = Math.max(0, Math.min(ms, valorScrollOffset - (int) va));
            return true;
        }
        return super.method_25401(mx, my, ha, va);
    }

    @Override public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        // The drag maps the mouse movement onto the scroll range: offset = start + (dy /
        // (trackHeight - thumbHeight)) × maxScroll. With 20 members the thumb is 118 px in a 237
        // px track, so dragging 60 px gives 60/119 × 10 ≈ 5.04, which moves the list 5 rows.
        if (memberScrollDragging) {
            int mly = gy(103);
            int mlBottom = gy(340);
            int sth = mlBottom - mly;
            int mrh = 22;
            int dataRows = Math.max(1, sth / mrh);
            int ms = Math.max(0, PlayerClanData.getInstance().getMembers().size() - dataRows);
            if (ms > 0) {
                float r = (float) dataRows / PlayerClanData.getInstance().getMembers().size();
                int th = Math.max(16, (int) (sth * r));
                int trackRange = sth - th;
                if (trackRange > 0) {
                    float deltaRatio = (float) ((int) mouseY - memberScrollDragStartY) / trackRange;
                    memberScrollOffset = Math.max(0, Math.min(ms, memberScrollDragStartOffset + (int) (deltaRatio * ms)));
                }
            }
            return true;
        }
        // Uses the same mapping as the member drag, with 32 px rows and the valor thumb's 20 px
        // minimum.
        if (valorScrollDragging) {
            int ly = gy(66);
            int lBottom = gy(338);
            int sth = lBottom - ly;
            int rh = 32;
            int vrs = sth / rh;
            int ms = Math.max(0, PlayerClanData.getInstance().getValorActivities().size() - vrs);
            if (ms > 0) {
                float r = (float) vrs / PlayerClanData.getInstance().getValorActivities().size();
                int th = Math.max(20, (int) (sth * r));
                int trackRange = sth - th;
                if (trackRange > 0) {
                    float deltaRatio = (float) ((int) mouseY - valorScrollDragStartY) / trackRange;
                    valorScrollOffset = Math.max(0, Math.min(ms, valorScrollDragStartOffset + (int) (deltaRatio * ms)));
                }
            }
            return true;
        }
        // Uses lbListMetrics so the range matches the drawn thumb, including the row given up for
        // the own-rank bar.
        if (lbScrollDragging) {
            PlayerClanData d = PlayerClanData.getInstance();
            List<ClanNetwork.ClanLeaderboardEntry> entries = switch (lbSubTab) {
                case BIWEEKLY -> d.getBiWeeklyTop20();
                case DAILY_CHALLENGE -> d.getDailyChallengeTop20();
                case WEEKLY_CHALLENGE -> d.getWeeklyChallengeTop20();
            };
            int[] lb = lbListMetrics(d, entries);
            int availableHeight = lb[1]; int visibleRows = lb[2];
            int maxLbScroll = Math.max(0, entries.size() - visibleRows);
            if (maxLbScroll > 0) {
                float r = (float) visibleRows / entries.size();
                int th = Math.max(16, (int) (availableHeight * r));
                int trackRange = availableHeight - th;
                if (trackRange > 0) {
                    float deltaRatio = (float) ((int) mouseY - lbScrollDragStartY) / trackRange;
                    lbScrollOffset = Math.max(0, Math.min(maxLbScroll, lbScrollDragStartOffset + (int) (deltaRatio * maxLbScroll)));
                }
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dx, dy);
    }

    @Override public boolean method_25406(double mouseX, double mouseY, int button) {
        // Every drag flag is cleared on any release, whichever list was being dragged.
        memberScrollDragging = false;
        valorScrollDragging = false;
        lbScrollDragging = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Returns false so the game keeps running while the screen is open.
     */
    @Override public boolean method_25421() { return false; }

    /**
     * Left empty so no default background is drawn. Render paints its own dimming fill as its
     * first step.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    private void playClickSound() {
        // Plays the UI button click sound at pitch 1.0 through the client's sound manager.
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }
}
