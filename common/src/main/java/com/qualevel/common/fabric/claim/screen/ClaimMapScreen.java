/*
 * The claim map, in its plainest form: a grid of the chunks around the player coloured by their
 * claim state (the player's chunk framed in white, the selected one in gold; a click selects), the
 * player's claim summary, and beside it the selected chunk, the requests that act on it, a profile
 * chooser, a text field for names, and the claim or profile detail last asked for with its
 * members, the permissions of one rank at a time and the settings, each a toggle. Everything
 * shown comes from ClaimMapClientData; each button sends one ClaimMapNetwork request, and the
 * receivers call refresh when new data arrives, which rebuilds the buttons from it. In lookup mode
 * the title names whose claims are shown.
 */
package com.qualevel.common.fabric.claim.screen;

import com.qualevel.common.fabric.claim.data.ClaimMapClientData;
import com.qualevel.common.fabric.claim.network.ClaimMapNetwork;
import com.qualevel.common.fabric.ranked.screen.RankedChallengeTextures;
import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ClaimMapScreen extends class_437 {

    private static final int PANEL_W = 600, PANEL_H = 330;
    /** Chunks shown on each side of the player's chunk, and the pixel size of one cell. */
    private static final int RADIUS = 7, CELL = 14;
    /** Cell colours by chunk state; a state past the end is drawn dim, a chunk the map data lacks darker still. */
    private static final int[] STATE_COLORS = {RankedChallengeTextures.COL_SLOT_BORDER, RankedChallengeTextures.COL_GREEN,
            RankedChallengeTextures.COL_RED, RankedChallengeTextures.COL_GOLD, RankedChallengeTextures.COL_SEASON_BLUE,
            RankedChallengeTextures.COL_BROWN};
    private static final int MEMBER_ROWS = 4;
    private static final NumberFormat NUM_FMT = NumberFormat.getIntegerInstance(Locale.US);

    private int left, top;
    private boolean requested;
    private boolean hasSelection;
    private int selectedX, selectedZ;
    private int profileIndex;
    private int rankIndex;
    /** Kept across rebuilds, so text typed before new data arrives stays. */
    private class_342 nameField;

    public ClaimMapScreen() {
        super(class_2561.method_43470("Claim Map"));
    }

    @Override
    protected void method_25426() {
        this.left = (this.field_22789 - PANEL_W) / 2;
        this.top = (this.field_22790 - PANEL_H) / 2;
        if (!this.requested) {
            // The first build asks for the chunks around the player; later builds only redraw.
            this.requested = true;
            this.requestMap();
        }
        ClaimMapClientData data = ClaimMapClientData.getInstance();
        int rx = this.left + 228;

        // The selected chunk
        int y = this.top + 36;
        this.button(rx, y, 66, "Claim", this.hasSelection, () -> ClaimMapNetwork.requestClaimChunks(
                List.of(new ClaimMapNetwork.ChunkPosEntry(this.selectedX, this.selectedZ)), this.selectedProfileName()));
        this.button(rx + 70, y, 66, "Unclaim", this.hasSelection, () -> ClaimMapNetwork.requestUnclaim(this.selectedX, this.selectedZ));
        this.button(rx + 140, y, 66, "Detail", this.hasSelection, () -> ClaimMapNetwork.requestClaimDetail(this.selectedX, this.selectedZ));
        this.button(rx + 210, y, 66, "Teleport", this.hasSelection, () -> ClaimMapNetwork.requestTeleportClaim(this.selectedX, this.selectedZ));
        this.button(rx + 280, y, 80, "Set Profile", this.hasSelection && !data.getProfiles().isEmpty(),
                () -> ClaimMapNetwork.requestSetProfile(this.selectedX, this.selectedZ, this.selectedProfileName()));

        // Profiles and the map
        y = this.top + 58;
        List<ClaimMapNetwork.ProfileEntry> profiles = data.getProfiles();
        this.profileIndex = profiles.isEmpty() ? 0 : Math.min(this.profileIndex, profiles.size() - 1);
        String profileLabel = profiles.isEmpty() ? "No profiles" : "Profile: " + profiles.get(this.profileIndex).displayName();
        this.button(rx, y, 150, profileLabel, profiles.size() > 1, () -> {
            this.profileIndex = (this.profileIndex + 1) % profiles.size();
            this.refresh();
        });
        this.button(rx + 154, y, 100, "Profile Detail", !profiles.isEmpty(), () -> ClaimMapNetwork.requestProfileDetail(this.selectedProfileName()));
        this.button(rx + 258, y, 102, "Refresh Map", true, this::requestMap);

        // Names: claim and profile renames, new members
        y = this.top + 80;
        if (this.nameField == null) {
            this.nameField = new class_342(this.field_22793, rx, y, 130, 16, class_2561.method_43470("Name"));
            this.nameField.method_1880(32);
        }
        this.nameField.method_48229(rx, y);
        this.method_37063(this.nameField);
        String detailProfile = this.detailProfileName();
        this.button(rx + 134, y, 74, "Rename Claim", this.hasSelection, () -> this.withName(name ->
                ClaimMapNetwork.requestRenameClaim(this.selectedX, this.selectedZ, name)));
        this.button(rx + 212, y, 74, "Rename Prof.", !profiles.isEmpty(), () -> this.withName(name ->
                ClaimMapNetwork.requestRenameProfile(this.selectedProfileName(), name)));
        this.button(rx + 290, y, 70, "Add Member", detailProfile != null, () -> this.withName(name ->
                ClaimMapNetwork.requestAddMember(detailProfile, name)));

        if (detailProfile != null) this.initDetail(data, detailProfile, rx, this.top + 144);
    }

    /** The detail's members with their rank and remove buttons, its rank tabs, and the toggles. */
    private void initDetail(ClaimMapClientData data, String profile, int rx, int y) {
        List<ClaimMapNetwork.MemberEntry> members = this.detailMembers(data);
        List<ClaimMapNetwork.RankPermissions> ranks = this.detailRanks(data);
        List<String> rankNames = new ArrayList<>();
        for (ClaimMapNetwork.RankPermissions rank : ranks) rankNames.add(rank.rankName());
        for (int i = 0; i < members.size() && i < MEMBER_ROWS; i++) {
            ClaimMapNetwork.MemberEntry member = members.get(i);
            int rowY = y + i * 16;
            // Rank moves the member on to the next rank the detail lists, after the last back to the first.
            String nextRank = rankNames.isEmpty() ? "" : rankNames.get((rankNames.indexOf(member.rankType()) + 1) % rankNames.size());
            this.button(rx + 250, rowY, 50, "Rank", !rankNames.isEmpty(), () -> ClaimMapNetwork.requestSetMemberRank(profile, member.uuid(), nextRank));
            this.button(rx + 304, rowY, 56, "Remove", true, () -> ClaimMapNetwork.requestRemoveMember(profile, member.uuid()));
        }
        y += Math.min(members.size(), MEMBER_ROWS) * 16 + 4;
        if (!ranks.isEmpty()) {
            // The rank whose permissions are shown is the greyed tab.
            this.rankIndex = Math.min(this.rankIndex, ranks.size() - 1);
            for (int i = 0; i < ranks.size(); i++) {
                int index = i;
                this.button(rx + i * 72, y, 70, ranks.get(i).rankDisplayName(), i != this.rankIndex, () -> {
                    this.rankIndex = index;
                    this.refresh();
                });
            }
            y += 20;
            ClaimMapNetwork.RankPermissions rank = ranks.get(this.rankIndex);
            List<ClaimMapNetwork.PermissionEntry> permissions = rank.permissions();
            for (int i = 0; i < permissions.size(); i++) {
                ClaimMapNetwork.PermissionEntry permission = permissions.get(i);
                this.button(rx + i % 3 * 122, y + i / 3 * 18, 118, toggleLabel(permission.displayName(), permission.enabled()), true,
                        () -> ClaimMapNetwork.requestTogglePermission(profile, rank.rankName(), permission.name()));
            }
            y += (permissions.size() + 2) / 3 * 18 + 6;
        }
        List<ClaimMapNetwork.SettingEntry> settings = this.detailSettings(data);
        for (int i = 0; i < settings.size(); i++) {
            ClaimMapNetwork.SettingEntry setting = settings.get(i);
            this.button(rx + i % 3 * 122, y + i / 3 * 18, 118, toggleLabel(setting.displayName(), setting.enabled()), true,
                    () -> ClaimMapNetwork.requestToggleSetting(profile, setting.name()));
        }
    }

    private static String toggleLabel(String name, boolean enabled) {
        return name + ": " + (enabled ? "ON" : "OFF");
    }

    private void button(int x, int y, int w, String label, boolean active, Runnable action) {
        RankedStyledButton button = new RankedStyledButton(x, y, w, 16, class_2561.method_43470(label), b -> action.run());
        button.field_22763 = active;
        this.method_37063(button);
    }

    /** Sends the trimmed text of the name field; a blank field sends nothing. */
    private void withName(Consumer<String> request) {
        String name = this.nameField.method_1882().trim();
        if (!name.isEmpty()) request.accept(name);
    }

    /** Asks for the chunks around the player's own chunk. */
    private void requestMap() {
        class_1923 chunk = class_310.method_1551().field_1724.method_31476();
        ClaimMapNetwork.requestMapData(chunk.field_9181, chunk.field_9180, RADIUS);
    }

    /** Rebuilds the buttons from the data, keeping the name field's focus. */
    public void refresh() {
        boolean typing = this.method_25399() == this.nameField;
        this.method_41843();
        if (typing) this.method_25395(this.nameField);
    }

    /** A claim result is shown from the data; the map is asked for again, as the claims may have changed. */
    public void onClaimResult() {
        this.requestMap();
        this.refresh();
    }

    private String selectedProfileName() {
        List<ClaimMapNetwork.ProfileEntry> profiles = ClaimMapClientData.getInstance().getProfiles();
        return profiles.isEmpty() ? "" : profiles.get(Math.min(this.profileIndex, profiles.size() - 1)).name();
    }

    /** The profile of the detail on show, or null when none is. */
    private String detailProfileName() {
        ClaimMapClientData data = ClaimMapClientData.getInstance();
        if (data.getClaimDetail() != null) return data.getClaimDetail().profileName();
        return data.getProfileDetail() != null ? data.getProfileDetail().profileName() : null;
    }

    private List<ClaimMapNetwork.MemberEntry> detailMembers(ClaimMapClientData data) {
        return data.getClaimDetail() != null ? data.getClaimDetail().members() : data.getProfileDetail().members();
    }

    private List<ClaimMapNetwork.RankPermissions> detailRanks(ClaimMapClientData data) {
        return data.getClaimDetail() != null ? data.getClaimDetail().rankPermissions() : data.getProfileDetail().rankPermissions();
    }

    private List<ClaimMapNetwork.SettingEntry> detailSettings(ClaimMapClientData data) {
        return data.getClaimDetail() != null ? data.getClaimDetail().settings() : data.getProfileDetail().settings();
    }

    // ── Drawing ──

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(this.left, this.top, this.left + PANEL_W, this.top + PANEL_H, RankedChallengeTextures.COL_BANNER_BG);
        ctx.method_49601(this.left, this.top, PANEL_W, PANEL_H, RankedChallengeTextures.COL_SLOT_BORDER);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ClaimMapClientData data = ClaimMapClientData.getInstance();
        int text = RankedChallengeTextures.COL_TEXT, dim = RankedChallengeTextures.COL_DIM;

        String title = data.isLookupMode() ? "Claims of " + data.getLookupTargetName() : "Claim Map";
        if (data.isAdminMode()) title += " [Admin]";
        ctx.method_51433(this.field_22793, "\u00A7l" + title, this.left + 8, this.top + 8, RankedChallengeTextures.COL_GOLD, true);

        // The grid: x grows to the right, z downwards, as on the world map.
        int gx0 = this.left + 8, gy0 = this.top + 22;
        for (int dz = -RADIUS; dz <= RADIUS; dz++) {
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                int cx = data.getPlayerChunkX() + dx, cz = data.getPlayerChunkZ() + dz;
                int x = gx0 + (dx + RADIUS) * CELL, y = gy0 + (dz + RADIUS) * CELL;
                ClaimMapNetwork.ChunkEntry chunk = data.getChunk(cx, cz);
                int color = chunk == null ? RankedChallengeTextures.COL_SLOT_BG
                        : chunk.state() >= 0 && chunk.state() < STATE_COLORS.length ? STATE_COLORS[chunk.state()] : dim;
                ctx.method_25294(x, y, x + CELL - 1, y + CELL - 1, color);
                if (dx == 0 && dz == 0) ctx.method_49601(x, y, CELL - 1, CELL - 1, 0xFFFFFFFF);
                if (this.hasSelection && cx == this.selectedX && cz == this.selectedZ) {
                    ctx.method_49601(x - 1, y - 1, CELL + 1, CELL + 1, RankedChallengeTextures.COL_GOLD);
                }
            }
        }

        // The player's claims
        int sy = gy0 + (2 * RADIUS + 1) * CELL + 8;
        ctx.method_51433(this.field_22793, "Credits: " + NUM_FMT.format(data.getCredits()), gx0, sy, text, true);
        ctx.method_51433(this.field_22793, "Claims: " + data.getTotalClaims() + "/" + data.getMaxClaims(), gx0, sy + 12, text, true);
        ctx.method_51433(this.field_22793, "Next claim: " + data.getNextPriceFormatted(), gx0, sy + 24, RankedChallengeTextures.COL_TEXT_SECONDARY, true);
        StringBuilder then = new StringBuilder();
        for (ClaimMapNetwork.PriceEntry price : data.getUpcomingPrices()) {
            then.append(then.isEmpty() ? "Then: " : ", ").append(NUM_FMT.format(price.amount())).append(' ').append(price.currency());
        }
        ctx.method_51433(this.field_22793, then.toString(), gx0, sy + 36, dim, true);
        if (data.getResultMessage() != null) {
            ctx.method_51433(this.field_22793, data.getResultMessage(), gx0, this.top + PANEL_H - 14,
                    data.isResultSuccess() ? RankedChallengeTextures.COL_GREEN : RankedChallengeTextures.COL_RED, true);
        }

        // The selected chunk
        int rx = this.left + 228;
        String selected = "Select a chunk on the map";
        if (this.hasSelection) {
            ClaimMapNetwork.ChunkEntry chunk = data.getChunk(this.selectedX, this.selectedZ);
            selected = "Chunk " + this.selectedX + ", " + this.selectedZ;
            if (chunk != null && !chunk.ownerName().isEmpty()) {
                selected += ": " + chunk.claimName() + " of " + chunk.ownerName() + " (" + chunk.profileName() + ")";
            } else if (chunk != null) {
                selected += ": unclaimed";
            }
        }
        ctx.method_51433(this.field_22793, selected, rx, this.top + 24, text, true);

        // The detail
        int dy = this.top + 104;
        ClaimMapNetwork.ClaimDetailEntry claim = data.getClaimDetail();
        ClaimMapNetwork.ProfileDetailEntry profile = data.getProfileDetail();
        if (claim != null) {
            ctx.method_51433(this.field_22793, "\u00A7l" + claim.name() + "\u00A7r at " + claim.x() + ", " + claim.z() + ", owned by " + claim.ownerName(), rx, dy, text, true);
            ctx.method_51433(this.field_22793, "Profile " + claim.profileDisplayName() + ", created "
                    + Instant.ofEpochMilli(claim.createdAt()).atZone(ZoneId.systemDefault()).toLocalDate(), rx, dy + 12, dim, true);
        } else if (profile != null) {
            ctx.method_51433(this.field_22793, "\u00A7lProfile " + profile.profileDisplayName(), rx, dy, text, true);
        }
        if (claim != null || profile != null) {
            List<ClaimMapNetwork.MemberEntry> members = this.detailMembers(data);
            ctx.method_51433(this.field_22793, members.isEmpty() ? "No members" : "Members", rx, dy + 28, RankedChallengeTextures.COL_TEXT_SECONDARY, true);
            for (int i = 0; i < members.size() && i < MEMBER_ROWS; i++) {
                ClaimMapNetwork.MemberEntry member = members.get(i);
                ctx.method_51433(this.field_22793, member.name() + " (" + member.rankType() + ")", rx, dy + 44 + i * 16, text, true);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        int gx0 = this.left + 8, gy0 = this.top + 22, size = (2 * RADIUS + 1) * CELL;
        if (button == 0 && mouseX >= gx0 && mouseX < gx0 + size && mouseY >= gy0 && mouseY < gy0 + size) {
            ClaimMapClientData data = ClaimMapClientData.getInstance();
            this.hasSelection = true;
            this.selectedX = data.getPlayerChunkX() + ((int) mouseX - gx0) / CELL - RADIUS;
            this.selectedZ = data.getPlayerChunkZ() + ((int) mouseY - gy0) / CELL - RADIUS;
            this.refresh();
            return true;
        }
        return false;
    }
}
