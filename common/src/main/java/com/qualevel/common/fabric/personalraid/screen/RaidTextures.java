/*
 * Builds texture identifiers under the atlas-common-fabric namespace for the raid portal and party
 * screens. Every path goes through raids or party, which prefix textures/personalraid/raids/ or
 * textures/personalraid/party/, so the constants and helper methods only supply file names. Fixed
 * textures are created once as static constants, while the helpers compose names from tier, colour
 * code, lock and press state on each call.
 */
package com.qualevel.common.fabric.personalraid.screen;

import net.minecraft.class_2960;

public final class RaidTextures {
    private RaidTextures() {}

    private static final String NS = "atlas-common-fabric";
    /**
     * raids("x.png") gives namespace atlas-common-fabric with path
     * textures/personalraid/raids/x.png.
     */
    public static class_2960 raids(String fileName) { return class_2960.method_60655(NS, "textures/personalraid/raids/" + fileName); }
    public static class_2960 party(String fileName) { return class_2960.method_60655(NS, "textures/personalraid/party/" + fileName); }

    public static final class_2960 RAIDS_BG = raids("raids_wslots.png");
    public static final class_2960 CLOSE = raids("close_b.png");
    public static final class_2960 CLOSE_PRESS = raids("close_b_press.png");
    public static final class_2960 OPEN_PARTY = raids("open_party_b.png");
    public static final class_2960 OPEN_PARTY_PRESS = raids("open_party_b_press.png");
    public static final class_2960 GO_SOLO = raids("go_solo_b.png");
    public static final class_2960 GO_SOLO_PRESS = raids("go_solo_b_press.png");
    public static final class_2960 ESSENCE = raids("essence.png");
    public static final class_2960 ESSENCE_16 = raids("essence16.png");
    public static final class_2960 VALOR_COIN = raids("valor_coin.png");
    public static final class_2960 VALOR_COIN_16 = raids("valor_coin16.png");
    public static final class_2960 PORTAL_ICON = raids("portal_i.png");
    public static final class_2960 LOCK_ICON = raids("lock_i.png");
    public static final class_2960 DIFF_EMPTY = raids("diff_empty.png");
    public static final class_2960 UPGRADE_BOX_HOVER = raids("upgrade_box_hover.png");

    /**
     * With colour "g" and locked true this gives challenge_slot_g_lock.png; unlocked, it gives
     * challenge_slot_g.png.
     */
    public static class_2960 slot(String color, boolean locked) { return raids("challenge_slot_" + color + (locked ? "_lock" : "") + ".png"); }
    /**
     * The lock flag swaps the prefix rather than adding a suffix: locked, pressed, colour "b"
     * gives locked_b_press.png, and the same inputs unlocked give challenge_b_press.png.
     */
    public static class_2960 slotButton(String color, boolean locked, boolean pressed) { return raids((locked ? "locked_" : "challenge_") + color + (pressed ? "_press" : "") + ".png"); }
    /**
     * The tier is used unclamped, so only tiers with a matching file resolve to a texture.
     */
    public static class_2960 tierLabel(String color, int tier) { return raids(color + "_tier" + tier + ".png"); }
    /**
     * Clamps to 1 to 6, so tier 0 gives star1.png and tier 9 gives star6.png.
     */
    public static class_2960 stars(int tier) { return raids("star" + Math.max(1, Math.min(6, tier)) + ".png"); }
    /**
     * Any tier other than 1 to 5, including 0 and negatives, falls to legendary.png, matching the
     * default branch of RaidClientTables.difficultySegments.
     */
    public static class_2960 difficultyName(int tier) { return raids(switch (tier) {
        case 1 -> "easy.png";
        case 2 -> "normal.png";
        case 3 -> "hard.png";
        case 4 -> "very_hard.png";
        case 5 -> "extreme.png";
        default -> "legendary.png";
    }); }
    /**
     * Eight or more segments use diff_full.png, and fewer than 1 are raised to 1. With
     * RaidClientTables.difficultySegments, tier 5 gives 7 and diff7.png, while tier 6 gives 8 and
     * diff_full.png. raidsFolder picks which of the two folders the same name is read from.
     */
    public static class_2960 difficultyBar(int segments, boolean raidsFolder) {
        String name = segments >= 8 ? "diff_full.png" : "diff" + Math.max(1, segments) + ".png";
        return raidsFolder ? raids(name) : party(name);
    }
    /**
     * Unlike stars, the tier is not clamped here.
     */
    public static class_2960 challengeTier(int tier, boolean pressed) { return raids("challenge_tier_" + tier + (pressed ? "_press" : "") + ".png"); }

    public static final class_2960 PARTY_BG = party("raid_part_ready.png");
    public static final class_2960 PARTY_TOP = party("top_part.png");
    public static final class_2960 PARTY_SLOT = party("party_slot.png");
    public static final class_2960 PARTY_EMPTY_TEXT = party("empty_slot.png");
    public static final class_2960 PARTY_EMPTY_ICON = party("empty_slot_i.png");
    public static final class_2960 PARTY_INVITE = party("invite_b.png");
    public static final class_2960 PARTY_INVITE_PRESS = party("invite_b_press.png");
    public static final class_2960 PARTY_KICK = party("kick_b.png");
    public static final class_2960 PARTY_KICK_PRESS = party("kick_b_press.png");
    public static final class_2960 PARTY_KICK_SELECTED = party("kick_selected_b.png");
    public static final class_2960 PARTY_KICK_SELECTED_PRESS = party("kick_selected_b_press.png");
    public static final class_2960 PARTY_READY_CHECK = party("ready_check_b.png");
    public static final class_2960 PARTY_READY_CHECK_PRESS = party("ready_check_b_press.png");
    public static final class_2960 PARTY_START_RAID = party("start_raid_b.png");
    public static final class_2960 PARTY_START_RAID_PRESS = party("start_raid_b_press.png");
    public static final class_2960 PARTY_BACK = party("back_b.png");
    public static final class_2960 PARTY_BACK_PRESS = party("back_b_press.png");
    public static final class_2960 PARTY_CROWN = party("crown_i.png");
    public static final class_2960 PARTY_READY_ICON = party("ready_i.png");
    public static final class_2960 PARTY_NOT_READY_ICON = party("notready_i.png");
    public static final class_2960 PARTY_INFO_ICON = party("info_i.png");
    public static final class_2960 PARTY_READY_TEXT = party("ready_text.png");
    public static final class_2960 PARTY_BOX = party("box.png");
    public static final class_2960 PARTY_PORTAL_20 = party("poral20.png");
    /**
     * These use the same file names as ESSENCE, VALOR_COIN and DIFF_EMPTY but sit under the party
     * folder, so they are separate textures.
     */
    public static final class_2960 PARTY_ESSENCE = party("essence.png");
    public static final class_2960 PARTY_VALOR = party("valor_coin.png");
    public static final class_2960 PARTY_DIFF_EMPTY = party("diff_empty.png");
    public static final class_2960 PARTY_INVITE_POPUP = party("invite_player_s.png");
    public static final class_2960 PARTY_POPUP_CLOSE = party("close_wide_b.png");
    public static final class_2960 PARTY_POPUP_CLOSE_PRESS = party("close_wide_b_press.png");
    /**
     * Builds the name from the number alone, so partyNumber(3) gives 3.png under the party folder.
     */
    public static class_2960 partyNumber(int number) { return party(number + ".png"); }
}
