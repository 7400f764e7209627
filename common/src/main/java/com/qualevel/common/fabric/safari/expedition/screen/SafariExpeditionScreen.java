/*
 * The safari expedition screen, in two modes. The overview shows the expedition profile (rank,
 * slots, boosters) and three columns: the balloons that can be prepared, the running expeditions
 * and the returned ones. While the server holds a builder open, the screen shows the builder
 * instead: the balloon's expedition and destination, the star level, the requirements, the booster
 * slots and the reward packages on the left; the chosen team, the party Pokémon that can join it,
 * the success chance and duration and the launch button on the right. Each control sends its
 * request; the server answers with a new builder sync. Everything is laid out in method_25426
 * from SafariExpeditionClientData, and refresh lays it out again when new data arrives.
 */
package com.qualevel.common.fabric.safari.expedition.screen;

import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ActiveExpeditionData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.BalloonOpportunityData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.BoosterCountData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.BuilderBoosterSlotData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.BuilderSelectedPokemonData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBoosterItem;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionBuilderData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionDefinitionData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionProfileData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionRewardItem;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionRewardPackage;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ExpeditionSyncData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.RequirementStatusData;
import com.qualevel.common.fabric.safari.expedition.SafariExpeditionModels.ReturnedExpeditionData;
import com.qualevel.common.fabric.safari.expedition.data.SafariExpeditionClientData;
import com.qualevel.common.fabric.safari.expedition.network.SafariExpeditionNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the safari expedition state from SafariExpeditionClientData. An open builder takes
 * precedence over the overview, and "Loading..." shows while neither has arrived. method_25426
 * turns that data into Line records, buttons and, in builder mode, an area portrait. method_25394
 * draws them and the last action result each frame. Every button only sends a request through
 * SafariExpeditionNetwork. The server's reply lands in the client data, and the receivers call
 * refresh so this layout is rebuilt.
 */
@Environment(EnvType.CLIENT)
public final class SafariExpeditionScreen extends class_437 {

    /**
     * LINE_H is the text row step. PORTRAIT is the side in pixels of the square destination image.
     */
    private static final int LINE_H = 11;
    private static final int PORTRAIT = 48;

    /**
     * Text rows built by method_25426. They are cleared on each layout so rows from the other mode
     * never linger.
     */
    private final List<Line> lines = new ArrayList<>();
    /**
     * Texture of the builder's destination portrait, or null when none should be drawn.
     */
    @Nullable
    private class_2960 portrait;

    public SafariExpeditionScreen() {
        super(class_2561.method_43470("Safari Expeditions"));
    }

    /** Lays the screen out again from the client data. */
    public void refresh() {
        // Rebuilds the widgets and reruns method_25426 against the current client data, switching
        // mode if the builder opened or closed.
        this.method_41843();
    }

    @Override
    protected void method_25426() {
        this.lines.clear();
        // Cleared each layout so a portrait from the builder isn't drawn over the overview after
        // the builder closes.
        this.portrait = null;
        SafariExpeditionClientData data = SafariExpeditionClientData.getInstance();
        // The builder is checked first, so a held-open builder hides the overview even when a sync
        // is present.
        if (data.getBuilder() != null) {
            this.builder(data.getBuilder());
        } else if (data.getSync() != null) {
            this.overview(data.getSync());
        } else {
            this.text(this.field_22789 / 2, 10, "Safari Expeditions", 0xFFFFFF, true);
            this.text(this.field_22789 / 2, 40, "Loading...", 0xAAAAAA, true);
        }
    }

    /**
     * Lays out the overview: title, profile lines, then three equal columns for balloons, running
     * and returned expeditions.
     */
    private void overview(ExpeditionSyncData sync) {
        int center = this.field_22789 / 2;
        this.text(center, 10, "Safari Expeditions", 0xFFFFFF, true);
        ExpeditionProfileData profile = sync.profile();
        if (profile != null) {
            this.text(center, 26, "Rank " + profile.rank() + "   XP " + profile.rankXp() + "/" + profile.nextRankXp()
                    + "   Slots " + (profile.activeSlotsUsed() + profile.returnedSlotsUsed()) + "/" + profile.availableSlots(), 0xFFD750, true);
            // The booster line is left out when the profile has no booster list or an empty one.
            if (profile.boosters() != null && !profile.boosters().isEmpty()) {
                this.text(center, 38, "Boosters: " + profile.boosters().stream()
                        .map(booster -> booster.item().displayName() + " x" + booster.count()).collect(Collectors.joining(", ")), 0xCCCCCC, true);
            }
        }
        // Splits the screen into thirds with 10 px insets. At width 600, columns start at 10, 210
        // and 410 and each is 180 wide.
        int columnW = this.field_22789 / 3 - 20;
        int balloonsX = 10;
        int activeX = this.field_22789 / 3 + 10;
        int returnedX = 2 * this.field_22789 / 3 + 10;
        int top = 56;

        this.text(balloonsX, top, "Balloons", 0xFFFFFF, false);
        int y = top + 14;
        for (BalloonOpportunityData opportunity : list(sync.opportunities())) {
            ExpeditionDefinitionData expedition = opportunity.balloon().expedition();
            // Balloon text is trimmed 64 px short of the column to leave room for the 58 px
            // Prepare button at its right edge.
            this.text(balloonsX, y, this.trim(expedition.displayName() + " [" + expedition.tier().displayName() + "]", columnW - 64),
                    expedition.tier().color(), false);
            this.text(balloonsX, y + LINE_H, this.trim(opportunity.balloon().areaName() + " - " + opportunity.statusText(), columnW - 64),
                    0xAAAAAA, false);
            // Read into a local so the button lambda sends this balloon's id.
            String balloonId = opportunity.balloon().balloonId();
            class_4185 prepare = this.method_37063(class_4185.method_46430(class_2561.method_43470("Prepare"),
                    button -> SafariExpeditionNetwork.requestOpenBuilder(balloonId)).method_46434(balloonsX + columnW - 58, y, 58, 20).method_46431());
            // Prepare is shown for every balloon but can be pressed only when the server says it
            // can start.
            prepare.field_22763 = opportunity.canStart();
            y += 30;
        }
        // Placed after the loop, so with no balloons the message lands on the first row.
        if (list(sync.opportunities()).isEmpty()) {
            this.text(balloonsX, y, "No balloons nearby", 0xAAAAAA, false);
        }

        this.text(activeX, top, "Running", 0xFFFFFF, false);
        y = top + 14;
        // Running rows are 26 px: name with one star per star level, then success chance and
        // remaining time.
        for (ActiveExpeditionData run : list(sync.activeRuns())) {
            this.text(activeX, y, this.trim(run.expedition().displayName() + " " + "\u2605".repeat(run.starLevel()), columnW),
                    run.expedition().tier().color(), false);
            this.text(activeX, y + LINE_H, "Success " + run.successChance() + "% - returns in "
                    + minutes((run.completesAt() - System.currentTimeMillis()) / 60_000L), 0xAAAAAA, false);
            y += 26;
        }
        if (list(sync.activeRuns()).isEmpty()) {
            this.text(activeX, y, "None running", 0xAAAAAA, false);
        }

        this.text(returnedX, top, "Returned", 0xFFFFFF, false);
        y = top + 14;
        for (ReturnedExpeditionData run : list(sync.returnedRuns())) {
            this.text(returnedX, y, this.trim(run.expedition().displayName() + (run.success() ? " - Success" : " - Failed"), columnW),
                    run.success() ? 0x55FF55 : 0xFF5555, false);
            this.text(returnedX, y + LINE_H, this.trim(rewards(run.rewardItems()), columnW), 0xAAAAAA, false);
            y += 26;
        }
        if (list(sync.returnedRuns()).isEmpty()) {
            this.text(returnedX, y, "None returned", 0xAAAAAA, false);
        }
    }

    /**
     * Lays out the builder in two columns. The left has destination, stars, requirements, boosters
     * and reward packages. The right has the team, the party Pokémon that can join, the odds and
     * duration, and Launch.
     */
    private void builder(ExpeditionBuilderData builder) {
        ExpeditionDefinitionData expedition = builder.balloon().expedition();
        int center = this.field_22789 / 2;
        this.text(center, 10, expedition.displayName(), 0xFFFFFF, true);
        this.text(center, 22, expedition.tier().displayName() + " - " + expedition.areaName() + " - " + expedition.locationHint(),
                expedition.tier().color(), true);

        int left = 20;
        int columnW = this.field_22789 / 2 - 30;
        int y = 38;
        // Only expeditions with a destination get a portrait and name block. It pushes the rest
        // down by the portrait height plus 6.
        if (expedition.hasDestination()) {
            // The texture path is built from the portrait id. It is drawn in method_25394 at (20,
            // 38), the spot reserved here.
            this.portrait = class_2960.method_60655("atlas-common-fabric", "textures/safari/expedition/areas/" + expedition.portraitId() + ".png");
            // Destination text sits 8 px right of the portrait, at left + PORTRAIT + 8 = 76.
            this.text(left + PORTRAIT + 8, y + 8, expedition.destinationName(), 0xFFFFFF, false);
            this.text(left + PORTRAIT + 8, y + 8 + LINE_H, expedition.destinationRegion() == null ? "" : expedition.destinationRegion(), 0xAAAAAA, false);
            y += PORTRAIT + 6;
        }
        if (expedition.description() != null) {
            this.text(left, y, this.trim(expedition.description(), columnW), 0xCCCCCC, false);
            y += LINE_H + 4;
        }

        this.text(left, y + 6, "Stars", 0xFFD750, false);
        // One button per star level from 1 to MAX_STAR_LEVEL, on a 30 px step after the label.
        for (int star = 1; star <= SafariExpeditionModels.MAX_STAR_LEVEL; star++) {
            int level = star;
            class_4185 button = this.method_37063(class_4185.method_46430(class_2561.method_43470(star + "\u2605"),
                    pressed -> SafariExpeditionNetwork.requestBuilderSetStar(level)).method_46434(left + 40 + (star - 1) * 30, y, 28, 20).method_46431());
            // The current star level's button is disabled to mark it.
            button.field_22763 = star != builder.starLevel();
        }
        y += 26;

        this.text(left, y, "Requirements", 0xFFD750, false);
        y += LINE_H + 2;
        for (RequirementStatusData requirement : list(builder.requirements())) {
            this.text(left, y, (requirement.met() ? "\u2714 " : "\u2718 ") + requirement.label(), requirement.met() ? 0x55FF55 : 0xFF5555, false);
            y += LINE_H;
        }
        y += 4;

        this.text(left, y, "Boosters", 0xFFD750, false);
        y += LINE_H + 2;
        // Each booster slot's button shows the selected item. Pressing it asks for the next held
        // item, cycling through them.
        for (BuilderBoosterSlotData slot : list(builder.boosterSlots())) {
            this.text(left, y + 6, slot.slot().displayName(), 0xCCCCCC, false);
            // Computed at layout time, so each press sends the item that followed the selection
            // when this layout was built.
            ExpeditionBoosterItem next = nextBooster(slot);
            this.method_37063(class_4185.method_46430(class_2561.method_43470(slot.selectedItem() == null ? "None" : slot.selectedItem().displayName()),
                    button -> SafariExpeditionNetwork.requestBuilderSetBooster(slot.slot().ordinal(), next == null ? "" : next.name()))
                    .method_46434(left + 60, y, 170, 20).method_46431());
            y += 22;
        }
        y += 4;

        this.text(left, y, "Reward packages", 0xFFD750, false);
        y += LINE_H + 2;
        for (ExpeditionRewardPackage rewardPackage : list(expedition.rewardPackages())) {
            // Packages are identified to the server by their own index field, not their position
            // in the list.
            int index = rewardPackage.index();
            class_4185 choose = this.method_37063(class_4185.method_46430(class_2561.method_43470(index == builder.chosenPackageIndex() ? "Chosen" : "Choose"),
                    button -> SafariExpeditionNetwork.requestBuilderChoosePackage(index)).method_46434(left, y, 56, 20).method_46431());
            // The chosen package's button reads "Chosen" and is disabled.
            choose.field_22763 = index != builder.chosenPackageIndex();
            this.text(left + 62, y + 6, this.trim(rewards(rewardPackage.items()), columnW - 62), 0xCCCCCC, false);
            y += 22;
        }

        // The right column starts at the screen's middle plus 10 and restarts at the same top as
        // the left.
        int right = this.field_22789 / 2 + 10;
        y = 38;
        this.text(right, y, "Team " + builder.selectedCount() + "/" + builder.requiredTeamSize(), 0xFFD750, false);
        // Clear is raised 6 px so it lines up with the team heading's text.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Clear"),
                button -> SafariExpeditionNetwork.requestBuilderClear()).method_46434(right + columnW - 50, y - 6, 50, 20).method_46431());
        y += 16;
        // UUID strings of the chosen team, used below to leave those Pokémon out of the party
        // list.
        List<String> selectedIds = new ArrayList<>();
        // Each chosen member gets a 22 px row with a Remove button keyed by its Pokémon id.
        for (BuilderSelectedPokemonData selected : list(builder.selectedTeam())) {
            selectedIds.add(selected.pokemonId());
            this.text(right, y + 6, this.trim(selected.displayName() + " Lv " + selected.level() + (selected.shiny() ? " \u2605" : ""), columnW - 64),
                    0xFFFFFF, false);
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Remove"),
                    button -> SafariExpeditionNetwork.requestBuilderRemovePokemon(selected.pokemonId())).method_46434(right + columnW - 58, y, 58, 20).method_46431());
            y += 22;
        }
        y += 4;
        this.text(right, y, "Party", 0xFFD750, false);
        y += 14;
        for (Pokemon pokemon : partyPokemon()) {
            String id = pokemon.getUuid().toString();
            // Party Pokémon already on the team are skipped, so each one appears once: under the
            // team or under the party.
            if (selectedIds.contains(id)) {
                continue;
            }
            // The name comes from the species identifier's path run through prettifyKey, not a
            // display name.
            this.text(right, y + 6, this.trim(SafariExpeditionModels.prettifyKey(pokemon.getSpecies().getResourceIdentifier().method_12832())
                    + " Lv " + pokemon.getLevel(), columnW - 64), 0xCCCCCC, false);
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Add"),
                    button -> SafariExpeditionNetwork.requestBuilderAddPokemon(id)).method_46434(right + columnW - 58, y, 58, 20).method_46431());
            y += 22;
        }
        y += 6;
        // Shows base and final values side by side, so the effect of boosters and team is visible.
        this.text(right, y, "Success " + builder.baseSuccessChance() + "% \u2192 " + builder.finalSuccessChance() + "%", 0xFFFFFF, false);
        this.text(right, y + LINE_H, "Duration " + minutes(builder.baseDurationMinutes()) + " \u2192 " + minutes(builder.finalDurationMinutes()),
                0xFFFFFF, false);
        if (builder.statusText() != null) {
            // The status is green when launch is allowed and orange otherwise.
            this.text(right, y + 2 * LINE_H, this.trim(builder.statusText(), columnW), builder.canLaunch() ? 0x55FF55 : 0xFFB347, false);
        }
        class_4185 launch = this.method_37063(class_4185.method_46430(class_2561.method_43470("Launch"),
                button -> SafariExpeditionNetwork.requestBuilderLaunch()).method_46434(right, y + 3 * LINE_H + 4, 120, 20).method_46431());
        // Launch can be pressed only when the server says the builder can launch.
        launch.field_22763 = builder.canLaunch();
    }

    /** The item after the selected one among those the player holds, none after the last. */
    @Nullable
    private static ExpeditionBoosterItem nextBooster(BuilderBoosterSlotData slot) {
        // Only items with a count above zero take part in the cycle.
        List<ExpeditionBoosterItem> held = new ArrayList<>();
        for (BoosterCountData available : list(slot.availableItems())) {
            if (available.count() > 0) {
                held.add(available.item());
            }
        }
        // Finds the selection's place among held items. If nothing is selected, or the selected
        // item is no longer held, indexOf gives -1 and the cycle starts at the first held item.
        int at = slot.selectedItem() == null ? -1 : held.indexOf(slot.selectedItem());
        // With held [A, B, C], selected B gives C, selected C gives null, and no selection gives
        // A. No held items gives null.
        return at + 1 < held.size() ? held.get(at + 1) : null;
    }

    /** The Pokémon in the player's party, as the client holds it. */
    private static List<Pokemon> partyPokemon() {
        List<Pokemon> party = new ArrayList<>();
        // Party slots can be empty. The null check skips those.
        for (Pokemon pokemon : CobblemonClient.INSTANCE.getStorage().getParty().getSlots()) {
            if (pokemon != null) {
                party.add(pokemon);
            }
        }
        return party;
    }

    private static String rewards(@Nullable List<ExpeditionRewardItem> items) {
        // Joins items as "name xamount" with commas. A null list gives an empty string.
        return list(items).stream().map(item -> item.displayName() + " x" + item.amount()).collect(Collectors.joining(", "));
    }

    private static <T> List<T> list(@Nullable List<T> list) {
        // Lets the layout loop over fields the JSON left out, since Gson leaves a missing list
        // null.
        return list == null ? List.of() : list;
    }

    private static String minutes(long minutes) {
        // Clamps negatives to zero, then splits into hours and minutes. 90 gives "1h 30m", 45
        // gives "45m" and -5 gives "0m".
        long shown = Math.max(0, minutes);
        return (shown >= 60 ? shown / 60 + "h " : "") + shown % 60 + "m";
    }

    private String trim(String text, int width) {
        // Cuts text to fit the given pixel width in the screen's font.
        return this.field_22793.method_27523(text, width);
    }

    private void text(int x, int y, String text, int color, boolean centered) {
        this.lines.add(new Line(x, y, text, color, centered));
    }

    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (this.portrait != null) {
            // Drawn before the text rows, at the same (20, 38) the builder reserved beside the
            // destination name.
            context.method_25290(this.portrait, 20, 38, 0, 0, PORTRAIT, PORTRAIT, PORTRAIT, PORTRAIT);
        }
        for (Line line : this.lines) {
            if (line.centered()) {
                context.method_25300(this.field_22793, line.text(), line.x(), line.y(), line.color());
            } else {
                context.method_51433(this.field_22793, line.text(), line.x(), line.y(), line.color(), false);
            }
        }
        SafariExpeditionClientData data = SafariExpeditionClientData.getInstance();
        // The last action result stays at the bottom until replaced. It is green on success and
        // red otherwise.
        if (data.getResultMessage() != null) {
            context.method_25300(this.field_22793, data.getResultMessage(), this.field_22789 / 2, this.field_22790 - 20,
                    data.isResultSuccess() ? 0x55FF55 : 0xFF5555);
        }
    }

    @Override
    public boolean method_25421() {
        // Keeps the game running while the expedition screen is open.
        return false;
    }

    private record Line(int x, int y, String text, int color, boolean centered) {
    }
}
