/*
 * Draws and drives a five-slot raid party screen from the party state held by
 * PersonalRaidClientData, which is read again on every draw and every click rather than cached.
 * method_25394 paints the background, member rows, boss preview, role-dependent buttons, legend,
 * invite popup and finally the error toast. method_25402 repeats the same geometry to hit-test
 * clicks and sends actions through PersonalRaidNetwork. Leader status is worked out each time by
 * matching the local player's UUID against the member flagged leader. Mutating actions record a
 * send time through awaitServer, and checkPendingResponse compares it with the last server reply
 * time to raise a timeout toast.
 */
package com.qualevel.common.fabric.personalraid.screen;

import com.qualevel.common.fabric.clan.data.PlayerClanData;
import com.qualevel.common.fabric.clan.network.ClanNetwork;
import com.qualevel.common.fabric.personalraid.data.PersonalRaidClientData;
import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork;
import com.qualevel.common.fabric.screen.PokemonRenderHelper;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_898;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

/**
 * The raid party screen. Per-row party member slots (avatar / name / level /
 * READY status), a raid preview, and the leader action buttons (Invite, Kick
 * Selected, Ready Check, Start Raid). Interactive state (selection, invite popup)
 * lives here; the party data itself comes from the server.
 */
public class RaidPartyScreen extends class_437 {

    /**
     * Used both as the drawn region and as the texture size for PARTY_BG, so the background is
     * blitted 1:1 without scaling; guiLeft and guiTop center this box.
     */
    private static final int GUI_WIDTH = 456;
    private static final int GUI_HEIGHT = 377;

    // Slot geometry (gui-relative).
    private static final int SLOT_X = 23;
    private static final int SLOT_FIRST_Y = 52;
    /**
     * Rows are 54 apart but 52 tall, which leaves a 2-pixel gap; row i starts at SLOT_FIRST_Y + i
     * * 54, so the fifth row (i = 4) spans 268 to 320.
     */
    private static final int SLOT_PITCH = 54;
    private static final int SLOT_W = 250;
    private static final int SLOT_H = 52;

    /**
     * Right-hand panel origin for the action buttons. method_25402 reuses the same constants, so
     * changing only these values keeps drawing and hit-testing aligned.
     */
    private static final int PANEL_X = 287;
    private static final int INVITE_Y = 250;
    private static final int READY_CHECK_Y = 273;
    private static final int START_Y = 296;

    /**
     * ARGB colours with full alpha, passed straight to the text and fill calls.
     */
    private static final int COL_TEXT = 0xFFE8E8F0;
    private static final int COL_DIM = 0xFF8A8FB0;
    private static final int COL_AMBER = 0xFFFFC83C;
    private static final int COL_GREEN = 0xFF54FB70;
    private static final int COL_RED = 0xFFF05A5A;

    /**
     * Indexed by tier - 1 after tier is clamped to 1..6, so exactly six entries are required.
     */
    private static final String[] FALLBACK_SPECIES = {
            "cobblemon:snorlax", "cobblemon:lucario", "cobblemon:garchomp",
            "cobblemon:tyranitar", "cobblemon:dragonite", "cobblemon:rayquaza"
    };

    private int guiLeft;
    private int guiTop;

    /** Selected member slot (leader selects; then KICK acts on them). */
    @Nullable
    private UUID selectedMember;
    /** Invite popup state. */
    private boolean inviteOpen;
    /**
     * Never null; submitInvite trims it and sends nothing when it is blank.
     */
    private String inviteText = "";
    /** Autocomplete suggestions for the invite popup, drawn as a small dropdown
     *  listbox beneath the field. Refreshed as the typed text changes. */
    private final List<String> inviteSuggestions = new ArrayList<>();
    /** Index of the suggestion under the cursor, or -1. Updated in
     *  {@link #drawInviteOverlay} so {@link #method_25402} can fill in the name. */
    private int hoveredInviteSuggestion = -1;

    /** Per-key FloatingState so the 3D bob animates smoothly. */
    private final Map<Integer, FloatingState> pokemonStates = new HashMap<>();

    /**
     * PokemonRenderHelper.init() runs before any renderPokemon call, but renderPokemon still
     * checks isAvailable() and falls back to a letter when it reports false.
     */
    public RaidPartyScreen() {
        super(class_2561.method_43470("Raid Party"));
        PokemonRenderHelper.init();
    }

    @Override
    protected void method_25426() {
        // Centers the fixed-size box; for example, a 856 by 477 window gives guiLeft 200 and
        // guiTop 50. Every slot, button and popup coordinate is an offset from these two values.
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
    }

    /** The party state, or {@code null} when there is none — callers treat null
     *  as an empty party without leader privileges. */
    @Nullable
    private PersonalRaidNetwork.PartyState state() {
        return PersonalRaidClientData.getInstance().getPartyState();
    }

    /** Whether a slot's member row is the local viewer's — matched by UUID. */
    private boolean isSelf(PersonalRaidNetwork.PartyMemberEntry member) {
        class_310 mc = class_310.method_1551();
        class_746 self = mc.field_1724;
        // The local player is null-checked first, so with no player every row counts as someone
        // else's.
        return self != null && self.method_5667().equals(member.uuid());
    }

    /** Whether the signed-in player is this party's leader — matched by UUID,
     *  the same identity check as {@link #isSelf}. */
    private boolean viewerIsLeader(PersonalRaidNetwork.PartyState state) {
        class_310 mc = class_310.method_1551();
        class_746 self = mc.field_1724;
        if (self == null) return false;
        // Requires the viewer's own entry to carry the leader flag; if no member is flagged
        // leader, this is false for everyone.
        return state.members().stream().anyMatch(m ->
                m.leader() && m.uuid().equals(self.method_5667()));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Left empty; the dimming fill and PARTY_BG are drawn at the top of method_25394 instead.
     */
    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        // Translucent black over the whole window, behind the GUI box.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB4000000);

        ctx.method_25290(RaidTextures.PARTY_BG, guiLeft, guiTop, 0, 0,
                GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        PersonalRaidNetwork.PartyState party = state();
        // With no party, members is empty and isLeader is false, so all five rows draw as empty
        // and only the non-leader controls appear.
        List<PersonalRaidNetwork.PartyMemberEntry> members = party != null ? party.members() : List.of();
        boolean isLeader = party != null && viewerIsLeader(party);

        // Always five rows; members beyond the fifth are never drawn.
        for (int i = 0; i < 5; i++) {
            drawSlot(ctx, party, members, i, isLeader, mouseX, mouseY, partialTick);
        }
        // The preview needs the party's tier and boss data, so it is skipped entirely when there
        // is no party.
        if (party != null) drawRaidPreview(ctx, party, partialTick);
        drawButtons(ctx, party, isLeader, mouseX, mouseY);
        drawLegend(ctx, isLeader);

        // Drawn after the slots and buttons so its dimming layer and z offset sit over them.
        if (inviteOpen) drawInviteOverlay(ctx, mouseX, mouseY);

        super.method_25394(ctx, mouseX, mouseY, partialTick);

        // Warn when a sent action got no server reply in time, and clear the
        // pending flag once any response lands after the action.
        checkPendingResponse();
        // Drawn last so the toast lands after every other layer of this draw.
        drawErrorPopup(ctx);
    }

    /** Short in-flight window after which a silent action is assumed lost. */
    private static final long RESPONSE_TIMEOUT_MS = 2500L;
    /** System-clock millis of the last sent mutation awaiting a server reply, or 0 when idle. */
    private long pendingActionAt;
    /**
     * Action name quoted in the timeout message, for example "Kick".
     */
    private String pendingActionLabel = "";

    /** A pop-up error message drawn over the GUI; it clears after four seconds. */
    private String errorMessage = "";
    /**
     * System-clock millis at which the toast stops drawing; showError sets it to now + 4000.
     */
    private long errorUntil;
    /**
     * Shared by the invite popup frame and its dropdown width; POPUP_H also places the dropdown 2
     * pixels below the frame.
     */
    private static final int POPUP_W = 237;
    private static final int POPUP_H = 66;

    /** Marks that a mutation was just sent and its reply is now expected. */
    private void awaitServer(String actionLabel) {
        // Only one action is tracked. A second call overwrites the first one's time and label, so
        // only the latest action is checked for a reply.
        pendingActionAt = System.currentTimeMillis();
        pendingActionLabel = actionLabel;
    }

    /** Shows a popup error, replacing any that's already up. */
    private void showError(String message) {
        this.errorMessage = message;
        this.errorUntil = System.currentTimeMillis() + 4000L;
        // The error sound is skipped when there is no client or local player, but the message is
        // still set and drawn.
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.method_1483().method_4873(class_1109
                    .method_4758(class_3417.field_15008, 1.0F));
        }
    }

    /** A server reply arrived after the last action → clear the pending flag.
     *  Otherwise shows an error once the timeout has passed. */
    private void checkPendingResponse() {
        // Zero means nothing is pending. Every branch that resolves the wait resets it to zero, so
        // the error fires at most once per action.
        if (pendingActionAt <= 0L) return;
        // Any reply stamped at or after the send time counts, even one that this action did not
        // cause.
        if (PersonalRaidClientData.getInstance().getLastServerResponseAt() >= pendingActionAt) {
            pendingActionAt = 0L;
            return;
        }
        // Example: an action sent at t = 10000 that gets no reply shows the toast on the first
        // draw after t = 12500.
        if (System.currentTimeMillis() - pendingActionAt > RESPONSE_TIMEOUT_MS) {
            pendingActionAt = 0L;
            showError("No response from the server for \"" + pendingActionLabel + "\"!");
        }
    }

    private void drawErrorPopup(class_332 ctx) {
        // Nothing is drawn once the four seconds have passed, or if no message was ever set.
        if (System.currentTimeMillis() >= errorUntil || errorMessage.isEmpty()) return;
        // Centered toast drawn on a high z so it floats above the GUI and the
        // player entities.
        int textW = this.field_22793.method_1727(errorMessage) + 16;
        int x = guiLeft + (GUI_WIDTH - textW) / 2;
        int y = guiTop + 150;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 400);
        // A 1-pixel red border, made by filling a rectangle one pixel larger on every side and
        // then drawing the dark body over it.
        ctx.method_25294(x - 1, y - 1, x + textW + 1, y + 17, COL_RED);
        ctx.method_25294(x, y, x + textW, y + 16, 0xF0200A0A);
        text(ctx, errorMessage, x + 8, y + 4, COL_RED, 1.0F, true);
        ctx.method_51448().method_22909();
    }

    // --- Member slots --------------------------------------------------------------

    private void drawSlot(class_332 ctx, @Nullable PersonalRaidNetwork.PartyState party,
                          List<PersonalRaidNetwork.PartyMemberEntry> members,
                          int index, boolean isLeader, int mouseX, int mouseY, float partialTick) {
        int x = guiLeft + SLOT_X;
        // Example: index 2 draws at guiTop + 52 + 108 = guiTop + 160.
        int y = guiTop + SLOT_FIRST_Y + index * SLOT_PITCH;

        if (index < members.size()) {
            PersonalRaidNetwork.PartyMemberEntry member = members.get(index);
            // equals against a null selectedMember is false, so no row is tinted when nothing is
            // selected.
            boolean selected = member.uuid().equals(selectedMember);
            if (selected) {
                ctx.method_25294(x + 1, y + 1, x + SLOT_W - 1, y + SLOT_H - 1, 0x30FF5050);
            }
            if (member.leader()) {
                ctx.method_25290(RaidTextures.PARTY_CROWN, x + 6, y + 23, 0, 0, 12, 10, 12, 10);
            }
            drawPlayerEntity(ctx, member.uuid(), x + 45, y + 49, 20.0F);
            text(ctx, member.name(), x + 70, y + 10, COL_TEXT, 1.0F, true);
            // A level of zero or below hides the level line.
            if (member.leadPokemonLevel() > 0) {
                text(ctx, "Lv. " + member.leadPokemonLevel(), x + 70, y + 22, COL_DIM, 0.5F, false);
            }
            if (member.ready()) {
                ctx.method_25290(RaidTextures.PARTY_READY_TEXT, x + 195, y + 6, 0, 0, 49, 13, 49, 13);
            } else {
                ctx.method_25290(RaidTextures.PARTY_NOT_READY_ICON, x + 195, y + 6, 0, 0, 13, 13, 13, 13);
                text(ctx, "NOT READY", x + 210, y + 10, COL_RED, 0.5F, false);
            }
            // The per-row kick button appears only to the leader and never on a leader's row;
            // method_25402 repeats its rectangle for the hit test.
            if (isLeader && !member.leader()) {
                boolean hovered = inRect(mouseX, mouseY, x + 202, y + 30, 42, 16);
                ctx.method_25290(hovered ? RaidTextures.PARTY_KICK_PRESS : RaidTextures.PARTY_KICK,
                        x + 202, y + 30, 0, 0, 42, 16, 42, 16);
            }
        } else {
            ctx.method_25290(RaidTextures.PARTY_EMPTY_ICON, x + 30, y + 10, 0, 0, 29, 29, 29, 29);
            ctx.method_25290(RaidTextures.PARTY_EMPTY_TEXT, x + 74, y + 12, 0, 0, 66, 7, 66, 7);
            // Only the first empty row gets an invite button, so with two members it sits on row
            // index 2.
            if (isLeader && index == members.size()) {
                boolean hovered = inRect(mouseX, mouseY, x + 183, y + 17, 59, 18);
                ctx.method_25290(hovered ? RaidTextures.PARTY_INVITE_PRESS : RaidTextures.PARTY_INVITE,
                        x + 183, y + 17, 0, 0, 59, 18, 59, 18);
            }
        }
    }

    /** Renders a player's avatar into the slot. */
    private void drawPlayerEntity(class_332 ctx, UUID playerUuid, int x, int y, float scale) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        // Only players present in the client world as class_742 are drawn; otherwise the slot
        // shows no avatar.
        class_1657 entity = client.field_1687.method_18470(playerUuid);
        if (!(entity instanceof class_742 player)) return;
        float bodyYaw = player.field_6283;
        float entityYaw = player.method_36454();
        float entityPitch = player.method_36455();
        float headYawPrev = player.field_6259;
        float headYaw = player.field_6241;
        // The entity is the live world instance. Its rotation is overwritten to a fixed angle for
        // the portrait and restored at the end; without the restore, the player's in-world
        // rotation would stay changed.
        player.field_6283 = 205.0F;
        player.method_36456(205.0F);
        player.method_36457(0.0F);
        player.field_6241 = player.method_36454();
        player.field_6259 = player.method_36454();

        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        matrices.method_22904(x, y, 50);
        // Translated to z 50 and scaled by the given size (20 from drawSlot). The half-turn about
        // Z and the negated z scale are paired, so changing only one of them mis-orients the
        // model.
        matrices.method_22905(scale, scale, -scale);
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI);
        matrices.method_22907(rotation);
        class_308.method_34742();
        class_898 dispatcher = client.method_1561();
        // Switched off before the draw and back on after the try block, so it is restored even
        // when drawing throws.
        dispatcher.method_3948(false);
        class_4597.class_4598 entityVcp = client.method_22940().method_23000();
        // A failure while drawing is swallowed and leaves the slot without an avatar; the pops and
        // the rotation restore below still run.
        try {
            dispatcher.method_3954(player, 0, 0, 0, 0.0F, 1.0F, matrices, entityVcp, 0xF000F0);
            // Flushes the buffered entity geometry right away, before lighting and the matrix
            // stack are reset.
            entityVcp.method_22993();
        } catch (Exception ignored) {
        }
        dispatcher.method_3948(true);
        class_308.method_24211();
        matrices.method_22909();

        player.field_6283 = bodyYaw;
        player.method_36456(entityYaw);
        player.method_36457(entityPitch);
        player.field_6259 = headYawPrev;
        player.field_6241 = headYaw;
    }

    // --- Raid preview + controls ------------------------------------------------------------

    private void drawRaidPreview(class_332 ctx, PersonalRaidNetwork.PartyState party, float partialTick) {
        // Clamped to 1..6 so every tier - 1 index into FALLBACK_SPECIES and the RaidClientTables
        // arrays stays in range.
        int tier = Math.max(1, Math.min(6, party.tier()));
        // The star strip is 10 pixels per star minus the trailing gap, right-aligned at x 424;
        // tier 3 gives 29 pixels starting at guiLeft + 395.
        int starsW = tier * 10 - 1;
        ctx.method_25290(RaidTextures.stars(tier), guiLeft + 424 - starsW, guiTop + 62, 0, 0,
                starsW, 8, starsW, 8);

        // The featured boss; falls back to a per-tier showcase species when the
        // server sent none.
        String bossSpecies = party.bossSpecies();
        if (bossSpecies == null || bossSpecies.isEmpty()) {
            // Example: a tier-4 party with no boss species picks index 3.
            bossSpecies = FALLBACK_SPECIES[tier - 1];
        }
        // Key 100 gives this preview its own FloatingState and selects the larger 8.8 scale in
        // renderPokemon.
        renderPokemon(ctx, bossSpecies, party.bossShiny(),
                guiLeft + 322, guiTop + 62, 100, partialTick);

        ctx.method_25290(RaidTextures.PARTY_DIFF_EMPTY, guiLeft + 359, guiTop + 84, 0, 0,
                72, 6, 72, 6);
        int segments = RaidClientTables.difficultySegments(tier);
        // The fill is 9 pixels per segment over the 72-pixel empty bar, so 8 segments fill it
        // completely and 4 fill half of it.
        int fillW = segments * 9;
        ctx.method_25290(RaidTextures.difficultyBar(segments, false), guiLeft + 359, guiTop + 84, 0, 0,
                fillW, 6, fillW, 6);

        ctx.method_25290(RaidTextures.PARTY_PORTAL_20, guiLeft + 359, guiTop + 98, 0, 0,
                16, 20, 16, 20);
        text(ctx, "TIER " + tier, guiLeft + 379, guiTop + 100, COL_AMBER, 0.5F, false);

        // The boss's HP pool, only once the server has sent it (zero hides the line).
        if (party.killsRequired() > 0) {
            // Grouping separators follow the default locale; for example, 12500 shows as 12,500 in
            // English.
            text(ctx, "HP: " + String.format("%,d", party.killsRequired()),
                    guiLeft + 379, guiTop + 110, COL_TEXT, 0.5F, false);
        }

        // At least 1, so an empty member list cannot divide by zero.
        int members = Math.max(1, party.members().size());
        // Integer division splits the tier's table value per member and truncates: a value of 1000
        // over 3 members shows 333.
        int valor = RaidClientTables.VALOR[tier - 1] / members;
        // The essence figure is shown whole and is not divided by party size.
        int essence = RaidClientTables.ESSENCE_POOL[tier - 1];
        ctx.method_25290(RaidTextures.PARTY_VALOR, guiLeft + 299, guiTop + 163, 0, 0, 23, 25, 23, 25);
        text(ctx, valor + "", guiLeft + 302, guiTop + 190, COL_AMBER, 0.5F, false);
        ctx.method_25290(RaidTextures.PARTY_ESSENCE, guiLeft + 351, guiTop + 163, 0, 0, 17, 25, 17, 25);
        text(ctx, "x" + essence, guiLeft + 349, guiTop + 190, 0xFFB07BF0, 0.5F, false);
        ctx.method_25290(RaidTextures.PARTY_BOX, guiLeft + 396, guiTop + 163, 0, 0, 26, 25, 26, 25);
        // Only the top tier labels the box "shard".
        text(ctx, tier == 6 ? "shard" : "catch", guiLeft + 396, guiTop + 190, COL_DIM, 0.5F, false);
    }

    private void drawButtons(class_332 ctx, @Nullable PersonalRaidNetwork.PartyState party, boolean isLeader,
                             int mouseX, int mouseY) {
        // Leaders get four fixed buttons. Everyone else gets a single ready toggle at the Ready
        // Check position, so in method_25402 that rectangle means a different action depending on
        // role.
        if (isLeader) {
            drawButton(ctx, RaidTextures.PARTY_INVITE, RaidTextures.PARTY_INVITE_PRESS,
                    guiLeft + PANEL_X, guiTop + INVITE_Y, 59, 18, mouseX, mouseY);
            // Starts 55 pixels to the right while Invite is 59 wide, so the two overlap by 4
            // pixels. method_25402 tests Invite first, so a click in the overlap opens Invite.
            drawButton(ctx, RaidTextures.PARTY_KICK_SELECTED, RaidTextures.PARTY_KICK_SELECTED_PRESS,
                    guiLeft + PANEL_X + 55, guiTop + INVITE_Y, 91, 18, mouseX, mouseY);
            drawButton(ctx, RaidTextures.PARTY_READY_CHECK, RaidTextures.PARTY_READY_CHECK_PRESS,
                    guiLeft + PANEL_X, guiTop + READY_CHECK_Y, 146, 18, mouseX, mouseY);
            drawButton(ctx, RaidTextures.PARTY_START_RAID, RaidTextures.PARTY_START_RAID_PRESS,
                    guiLeft + PANEL_X, guiTop + START_Y, 146, 18, mouseX, mouseY);
        } else {
            PersonalRaidNetwork.PartyMemberEntry self = selfEntry(party);
            // A viewer missing from the member list is treated as not ready and offered SET READY.
            boolean myReady = self != null && self.ready();
            boolean toggleHover = inRect(mouseX, mouseY, guiLeft + PANEL_X, guiTop + READY_CHECK_Y, 146, 18);
            ctx.method_25294(guiLeft + PANEL_X, guiTop + READY_CHECK_Y, guiLeft + PANEL_X + 146,
                    guiTop + READY_CHECK_Y + 18,
                    toggleHover ? 0xFF2E2E5E : 0xFF1C1C3A);
            String label = myReady ? "SET NOT READY" : "SET READY";
            // The label is centered in the 146-pixel toggle using the font's measured width.
            text(ctx, label, guiLeft + PANEL_X + (146 - this.field_22793.method_1727(label)) / 2,
                    guiTop + READY_CHECK_Y + 5, myReady ? COL_RED : COL_GREEN, 1.0F, true);
        }
        // Back is drawn for every role, at the same rectangle that method_25402 tests.
        drawButton(ctx, RaidTextures.PARTY_BACK, RaidTextures.PARTY_BACK_PRESS,
                guiLeft + PANEL_X + 23, guiTop + 332, 59, 18, mouseX, mouseY);
    }

    @Nullable
    private PersonalRaidNetwork.PartyMemberEntry selfEntry(@Nullable PersonalRaidNetwork.PartyState party) {
        if (party == null) return null;
        class_746 self = class_310.method_1551().field_1724;
        if (self == null) return null;
        // Returns the first UUID match, or null when the local player is not in the party.
        return party.members().stream()
                .filter(m -> m.uuid().equals(self.method_5667()))
                .findFirst().orElse(null);
    }

    private void drawLegend(class_332 ctx, boolean isLeader) {
        ctx.method_25290(RaidTextures.PARTY_READY_ICON, guiLeft + 26, guiTop + 336, 0, 0, 13, 13, 13, 13);
        text(ctx, "READY", guiLeft + 42, guiTop + 340, COL_GREEN, 0.5F, false);
        ctx.method_25290(RaidTextures.PARTY_NOT_READY_ICON, guiLeft + 113, guiTop + 336, 0, 0, 13, 13, 13, 13);
        text(ctx, "NOT READY", guiLeft + 129, guiTop + 340, COL_RED, 0.5F, false);
        ctx.method_25290(RaidTextures.PARTY_INFO_ICON, guiLeft + 204, guiTop + 336, 0, 0, 13, 13, 13, 13);
        // The hint text follows the viewer's role, matching the click behaviour in method_25402.
        text(ctx, isLeader ? "Click a member, then KICK" : "Click your slot to ready up",
                guiLeft + 220, guiTop + 340, COL_DIM, 0.5F, false);
    }

    // --- Invite popup ------------------------------------------------------------------------

    // Popup geometry (gui-relative), placed to match the PARTY_INVITE_POPUP frame.
    private int popupX() { return guiLeft + 109; }
    /**
     * Offsets 109 and 155 position the 237-pixel frame; 109 + 237 / 2 is about 228, half of 456,
     * so it sits horizontally centered. Every popup hit test derives from these offsets.
     */
    private int popupY() { return guiTop + 155; }

    private boolean inPopupInvite(double mouseX, double mouseY) {
        // Must match the INVITE button drawn at x + 7, y + 42 in drawInviteOverlay.
        return inRect(mouseX, mouseY, popupX() + 7, popupY() + 42, 59, 18);
    }

    private boolean inPopupClose(double mouseX, double mouseY) {
        return inRect(mouseX, mouseY, popupX() + 182, popupY() + 42, 48, 18);
    }

    private void drawInviteOverlay(class_332 ctx, int mouseX, int mouseY) {
        int x = popupX();
        int y = popupY();
        ctx.method_51448().method_22903();
        // Lifted to z 400 so the popup and dropdown draw over the slot avatars, which render at z
        // 50.
        ctx.method_51448().method_46416(0, 0, 400);
        // Dims only the GUI box, not the whole window.
        ctx.method_25294(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 0xA0000000);
        ctx.method_25290(RaidTextures.PARTY_INVITE_POPUP, x, y, 0, 0, POPUP_W, POPUP_H, POPUP_W, POPUP_H);

        // Name field with a blinking cursor, drawn over the frame's field well.
        text(ctx, inviteText + (System.currentTimeMillis() / 500 % 2 == 0 ? "_" : ""),
                x + 13, y + 29, COL_TEXT, 1.0F, false);

        drawButton(ctx, RaidTextures.PARTY_INVITE, RaidTextures.PARTY_INVITE_PRESS,
                x + 7, y + 42, 59, 18, mouseX, mouseY);
        drawButton(ctx, RaidTextures.PARTY_POPUP_CLOSE, RaidTextures.PARTY_POPUP_CLOSE_PRESS,
                x + 182, y + 42, 48, 18, mouseX, mouseY);

        // Autocomplete dropdown — a small listbox of name suggestions beneath the
        // popup. Clicking a suggestion completes the field; method_25402 checks
        // {@link #hoveredInviteSuggestion} (set here each render) for a hit.
        hoveredInviteSuggestion = -1;
        // The hover index is reset to -1 above on every draw, so it only survives while the
        // pointer stays on a row and the dropdown is shown.
        if (!inviteSuggestions.isEmpty()) {
            int rowH = 13;
            int sx = x + 9;
            int sw = POPUP_W - 18;
            // The dropdown starts 2 pixels under the frame, clear of the popup's own buttons, and
            // grows 13 pixels per suggestion; five suggestions need 67 pixels.
            int sy = y + POPUP_H + 2;
            int rows = inviteSuggestions.size();
            ctx.method_25294(sx - 1, sy - 1, sx + sw + 1, sy + rows * rowH + 3, 0xFF414E78);
            ctx.method_25294(sx, sy, sx + sw, sy + rows * rowH + 2, 0xF0080C1E);
            for (int i = 0; i < rows; i++) {
                int ry = sy + 1 + i * rowH;
                // Hover uses the row band inset by one pixel on each side, matching the highlight
                // fill.
                boolean hover = mouseX >= sx + 1 && mouseX < sx + sw - 1
                        && mouseY >= ry && mouseY < ry + rowH;
                if (hover) {
                    hoveredInviteSuggestion = i;
                    ctx.method_25294(sx + 1, ry, sx + sw - 1, ry + rowH, 0x502E5EFF);
                }
                String name = inviteSuggestions.get(i);
                // The already-typed prefix in green, the tail that completes on
                // Tab in the normal text colour.
                String prefix = name.substring(0, Math.min(inviteText.length(), name.length()));
                String suffix = name.substring(prefix.length());
                text(ctx, prefix, sx + 4, ry + 3, COL_GREEN, 1.0F, true);
                // The tail starts where the prefix's measured width ends, so both parts read as
                // one word.
                text(ctx, suffix, sx + 4 + this.field_22793.method_1727(prefix), ry + 3, COL_TEXT, 1.0F, true);
            }
        }
        ctx.method_51448().method_22909();
    }

    /** Submits the typed invite and closes the popup — Enter and the INVITE button. */
    private void submitInvite() {
        // Blank input sends nothing and starts no timeout, but the popup still closes.
        if (!inviteText.isBlank()) {
            PersonalRaidNetwork.invitePlayer(inviteText.trim());
            awaitServer("Invite");
        }
        inviteOpen = false;
    }

    // --- Pokémon preview rendering ----------------------------------------------------------

    private void renderPokemon(class_332 ctx, String species, boolean shiny,
                               int x, int y, int indexKey, float partialTick) {
        // A null or empty species draws nothing, not even the letter fallback.
        if (species == null || species.isEmpty()) return;
        try {
            if (!PokemonRenderHelper.isAvailable()) {
                drawPokemonFallback(ctx, species, x, y);
                return;
            }
            class_2960 speciesId = class_2960.method_60654(species);
            // One state per key survives across draws, so the bobbing animation continues instead
            // of restarting.
            FloatingState state = pokemonStates.computeIfAbsent(
                    indexKey, k -> new FloatingState());
            // Shiny is passed as the only aspect; a non-shiny call clears any aspects left from
            // earlier draws.
            state.setCurrentAspects(shiny ? Set.of("shiny") : Set.of());

            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            mat.method_22904(x, y, 0);
            // Boss preview is larger than the per-member icons.
            float modelScale = indexKey >= 100 ? 8.8F : 6.0F;
            mat.method_22905(modelScale, modelScale, 1.0F);
            // A fixed tilt of 13 degrees about X and 35 degrees about Y gives a three-quarter
            // view.
            Quaternionf rot = new Quaternionf().rotationXYZ(
                    (float) Math.toRadians(13),
                    (float) Math.toRadians(35),
                    0);
            try {
                PokemonRenderHelper.draw(speciesId, mat, rot, state, partialTick);
            } finally {
                mat.method_22909();
            }
        } catch (Exception e) {
            // Any exception in parsing the id or drawing the model drops back to the letter
            // fallback.
            drawPokemonFallback(ctx, species, x, y);
        }
    }

    private void drawPokemonFallback(class_332 ctx, String species, int x, int y) {
        // Strips the namespace before the first colon: "cobblemon:snorlax" becomes "snorlax" and
        // draws "S", raised 4 pixels from y.
        String name = species.contains(":")
                ? species.substring(species.indexOf(':') + 1) : species;
        // The English locale keeps uppercasing independent of the user's locale; an empty name
        // such as "cobblemon:" shows "?".
        String first = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(Locale.ENGLISH);
        ctx.method_25300(this.field_22793, first, x, y - 4, COL_TEXT);
    }

    // --- Input & helpers --------------------------------------------------------------------

    private void drawButton(class_332 ctx, class_2960 normal, class_2960 pressed,
                            int x, int y, int w, int h, int mouseX, int mouseY) {
        // Hover swaps in the pressed texture; the click itself is handled separately in
        // method_25402.
        boolean hovered = inRect(mouseX, mouseY, x, y, w, h);
        ctx.method_25290(hovered ? pressed : normal, x, y, 0, 0, w, h, w, h);
    }

    private void text(class_332 ctx, String s, int x, int y, int color, float scale, boolean shadow) {
        // Translating to x, y before scaling anchors the text at that point, so a 0.5 scale halves
        // the glyph size without moving the text's origin.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(scale, scale, 1.0F);
        ctx.method_51439(this.field_22793, class_2561.method_43470(s), 0, 0, color, shadow);
        ctx.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While the popup is open every click is consumed, so nothing under it reacts; only the
        // left button triggers an action.
        if (inviteOpen) {
            if (button == 0) {
                // The dropdown hit comes from the index saved by the last drawInviteOverlay. It is
                // bounds-checked because typing may have shortened the list since then.
                if (hoveredInviteSuggestion >= 0 && hoveredInviteSuggestion < inviteSuggestions.size()) {
                    click();
                    inviteText = inviteSuggestions.get(hoveredInviteSuggestion);
                    // Recomputed for the completed name, which narrows the list to names starting
                    // with it.
                    refreshInviteSuggestions();
                } else if (inPopupInvite(mouseX, mouseY)) {
                    click();
                    submitInvite();
                } else if (inPopupClose(mouseX, mouseY)) {
                    click();
                    inviteOpen = false;
                }
            }
            return true;
        }
        // Any button other than the left one goes to the superclass untouched.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        PersonalRaidNetwork.PartyState party = state();
        // Recomputed exactly as in method_25394, so hit-testing sees the same roles and rows that
        // were drawn.
        List<PersonalRaidNetwork.PartyMemberEntry> members = party != null ? party.members() : List.of();
        boolean isLeader = party != null && viewerIsLeader(party);

        // Member slot interactions.
        for (int i = 0; i < 5; i++) {
            int x = guiLeft + SLOT_X;
            int y = guiTop + SLOT_FIRST_Y + i * SLOT_PITCH;
            // A click inside any row ends handling with true, even when it triggers no action.
            if (!inRect(mouseX, mouseY, x, y, SLOT_W, SLOT_H)) continue;
            if (i < members.size()) {
                PersonalRaidNetwork.PartyMemberEntry member = members.get(i);
                // Order matters: the kick button is tested first, then the viewer's own row
                // toggles ready, and only then does a leader select. A leader clicking their own
                // row therefore toggles ready rather than selecting it.
                if (isLeader && !member.leader()
                        && inRect(mouseX, mouseY, x + 202, y + 30, 42, 16)) {
                    click();
                    PersonalRaidNetwork.kickMember(member.uuid());
                    // Clears the selection, since the kicked member may have been the selected
                    // one.
                    selectedMember = null;
                } else if (isSelf(member)) {
                    click();
                    PersonalRaidNetwork.toggleReady();
                } else if (isLeader) {
                    click();
                    // Clicking the selected row again deselects it.
                    selectedMember = member.uuid().equals(selectedMember) ? null : member.uuid();
                }
            } else if (isLeader && i == members.size()
                    && inRect(mouseX, mouseY, x + 183, y + 17, 59, 18)) {
                click();
                openInvite();
            }
            return true;
        }

        // Action buttons.
        if (isLeader) {
            if (inRect(mouseX, mouseY, guiLeft + PANEL_X, guiTop + INVITE_Y, 59, 18)) {
                click();
                // Five members fill every row, so Invite shows an error instead of opening the
                // popup.
                if (members.size() >= 5) {
                    showError("Your raid party is full!");
                } else {
                    openInvite();
                }
                return true;
            }
            if (inRect(mouseX, mouseY, guiLeft + PANEL_X + 55, guiTop + INVITE_Y, 91, 18)) {
                click();
                if (selectedMember == null) {
                    showError("Click a member slot first to select them!");
                } else {
                    PersonalRaidNetwork.kickMember(selectedMember);
                    awaitServer("Kick");
                    selectedMember = null;
                }
                return true;
            }
            if (inRect(mouseX, mouseY, guiLeft + PANEL_X, guiTop + READY_CHECK_Y, 146, 18)) {
                click();
                PersonalRaidNetwork.readyCheck();
                awaitServer("Ready Check");
                return true;
            }
            if (inRect(mouseX, mouseY, guiLeft + PANEL_X, guiTop + START_Y, 146, 18)) {
                click();
                // Checked against the member list this client last received; any member who is not
                // ready blocks the request with a toast.
                if (party != null && party.members().stream().anyMatch(m -> !m.ready())) {
                    showError("Not everyone is ready yet!");
                } else {
                    PersonalRaidNetwork.startRaid();
                    awaitServer("Start Raid");
                }
                return true;
            }
        } else {
            // Non-leaders use the Ready Check rectangle for their own toggle.
            if (inRect(mouseX, mouseY, guiLeft + PANEL_X, guiTop + READY_CHECK_Y, 146, 18)) {
                click();
                PersonalRaidNetwork.toggleReady();
                awaitServer("Ready");
                return true;
            }
        }
        // Back button requests a fresh sync, then reopens the portal
        if (inRect(mouseX, mouseY, guiLeft + PANEL_X + 23, guiTop + 332, 59, 18)) {
            click();
            // The sync request goes out first, and this screen is replaced immediately without
            // waiting for the reply.
            PersonalRaidNetwork.requestSync();
            class_310.method_1551().method_1507(new RaidPortalScreen());
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Resets the text, suggestions and hover so an earlier session leaves nothing behind, and
     * requests player names through ClanNetwork so PlayerClanData can feed the dropdown.
     */
    private void openInvite() { inviteOpen = true; inviteText = ""; inviteSuggestions.clear(); hoveredInviteSuggestion = -1; ClanNetwork.requestPlayerNames(); }

    /** Recomputes the autocomplete dropdown from the current typed text — known
     *  player names not already in the party that start with {@link #inviteText}
     *  case-insensitively, capped at five. Skipped on an empty field. */
    private void refreshInviteSuggestions() {
        inviteSuggestions.clear();
        // An empty field shows no dropdown, rather than every known name.
        if (inviteText.isEmpty()) return;
        PersonalRaidNetwork.PartyState state = state();
        HashSet<String> partyNames = new HashSet<>();
        if (state != null) {
            for (PersonalRaidNetwork.PartyMemberEntry m : state.members()) {
                // Lowercased with the English locale on both sides, so the comparisons ignore
                // case.
                partyNames.add(m.name().toLowerCase(Locale.ENGLISH));
            }
        }
        String lower = inviteText.toLowerCase(Locale.ENGLISH);
        for (String name : PlayerClanData.getInstance()
                .getAllPlayerNames()) {
            if (!name.toLowerCase(Locale.ENGLISH).startsWith(lower)) continue;
            if (partyNames.contains(name.toLowerCase(Locale.ENGLISH))) continue;
            inviteSuggestions.add(name);
            // Order follows getAllPlayerNames: the first five matches are kept, and the first of
            // them is what Tab picks.
            if (inviteSuggestions.size() >= 5) break;
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (inviteOpen) {
            // Accepts at most 16 characters made of letters, digits and underscores; any other
            // character is dropped but still consumed. isLetterOrDigit also admits non-ASCII
            // letters.
            if (inviteText.length() < 16 && (Character.isLetterOrDigit(chr) || chr == '_')) {
                inviteText += chr;
                refreshInviteSuggestions();
            }
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (inviteOpen) {
            // Every key is consumed while the popup is open, and super is never reached, so Escape
            // closes only the popup.
            switch (keyCode) {
                // Enter, numpad Enter
                case 257, 335 -> {
                    submitInvite();
                }
                // Backspace
                case 259 -> {
                    if (!inviteText.isEmpty()) {
                        inviteText = inviteText.substring(0, inviteText.length() - 1);
                        refreshInviteSuggestions();
                    }
                }
                // Escape
                case 256 -> inviteOpen = false;
                // Tab
                case 258 -> {
                    if (!inviteSuggestions.isEmpty()) {
                        // Tab takes the first suggestion whole and replaces whatever was typed.
                        inviteText = inviteSuggestions.get(0);
                        refreshInviteSuggestions();
                    }
                }
                default -> { }
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private boolean inRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open bounds: x is inside and x + w is not, so two adjacent rectangles never both
        // match on their shared edge.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private void click() {
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }
}
