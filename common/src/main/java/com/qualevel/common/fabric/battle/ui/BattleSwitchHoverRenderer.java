/*
 * Draws a floating info panel beside a party tile while a switch target is being picked, sized up
 * front by panelHeight and then filled top to bottom by render with a running cursor. Opponents
 * are read from the current client battle, and every effectiveness figure comes from
 * TypeEffectiveness.against in both directions: this Pokémon's moves against each opponent, and
 * each opponent's types against this Pokémon. drawPill, drawMoveRow and drawPanel paint the
 * 1px-cornered rectangles, and the helpers at the end map multipliers to text and colours.
 * panelHeight must add exactly the same steps that render adds to its cursor, or the background
 * box and the contents drift apart.
 */
package com.qualevel.common.fabric.battle.ui;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Renders the info panel shown next to a party tile while choosing a switch: a Moves header,
 * one row per move with name and PP plus its effectiveness against the active opponents, an
 * Ability / Speed row, a {@code vs <opponent>} row with the opponent's types against this
 * Pokémon, then the held item box and the type icon.
 */
@Environment(EnvType.CLIENT)
public final class BattleSwitchHoverRenderer {
    /**
     * Only static helpers; never instantiated.
     */
    private BattleSwitchHoverRenderer() {
    }

    /**
     * Horizontal gap between the Ability and Speed pills; it is also reserved beside the PP cap
     * when move names are trimmed.
     */
    private static final int COLUMN_GAP = 5;
    private static final int COLOR_BACKGROUND = 0xFF676767;
    private static final int COLOR_EDGE = 0xFF2F2F2F;
    private static final int COLOR_OUTLINE = 0xFF8D8D8D;
    private static final int COLOR_PILL_LABEL = 0xFF2F2F2F;
    private static final int COLOR_PILL_ROW = 0xFF3D3D3D;
    private static final int COLOR_PILL_CAP = 0xFF4B4B4B;

    /**
     * TILE_WIDTH decides which side of the tile the panel goes on and how far away it sits;
     * PANEL_WIDTH fixes every inner width below.
     */
    private static final int TILE_WIDTH = 94;
    private static final int TILE_HEIGHT = 29;
    private static final int PANEL_WIDTH = 119;

    private static final class_2960 QUESTION_MARK = BattleUiOverlayRenderer.tex("question_mark.png");
    private static final class_2960 PARTY_PANEL = BattleUiOverlayRenderer.tex("expanded_pokemon_info_center_inactive.png");

    /**
     * Does nothing without a local player or a Pokémon; tileX and tileY are the tile's top-left
     * corner in screen pixels.
     */
    public static void render(class_332 context, float tileX, float tileY, Pokemon pokemon) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || pokemon == null) return;

        List<Opponent> opponents = opponents(mc);
        List<Move> moves = pokemon.getMoveSet().getMoves();
        boolean hasOpponent = !opponents.isEmpty();
        // Computed before drawing so the panel can be centred and clamped before any row is
        // placed.
        int panelHeight = panelHeight(moves, opponents);
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();

        // Put the panel on the outer side of the tile, judged by the tile's horizontal midpoint,
        // and only keep it on-screen.
        boolean leftSide = tileX + TILE_WIDTH / 2.0F < screenWidth / 2.0F;
        // Example: screen width 400 and tileX 50 give a midpoint of 97 < 200, so the panel goes
        // left at 50 - 119 - 4 = -73, which the clamp raises to 2; the Math.max keeps the range
        // valid when the screen is narrower than the panel.
        int panelX = Math.round(leftSide ? tileX - PANEL_WIDTH - 4 : tileX + TILE_WIDTH + 4);
        panelX = class_3532.method_15340(panelX, 2, Math.max(2, screenWidth - PANEL_WIDTH - 2));
        // Centres the panel on the tile's vertical middle (14.5 is half of 29). Example: tileY 100
        // and height 128 give 100 + 14.5 - 64 = 50.5, rounded to 51, then clamped to keep 4px from
        // each screen edge.
        int panelY = Math.round(tileY + 14.5F - panelHeight / 2.0F);
        panelY = class_3532.method_15340(panelY, 4, Math.max(4, screenHeight - panelHeight - 4));

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Pushes the matrix stack and moves 300 units forward in z so the panel draws over the
        // tiles; the matching pop is the last step of render.
        matrices.method_46416(0.0F, 0.0F, 300.0F);

        drawPanel(context, panelX, panelY, PANEL_WIDTH, panelHeight);

        class_327 textRenderer = mc.field_1772;
        int pillX = panelX + 6;
        int pillW = PANEL_WIDTH - 12;
        int rightX = pillX + pillW;
        // cursor is always the top of the next row; each increment below must match one in
        // panelHeight.
        int cursor = panelY + 5;

        // Moves header pill with a centred label.
        drawPill(context, pillX, cursor, pillW, COLOR_EDGE, true, true);
        BattleUiOverlayRenderer.drawUiText(context, BattleUiOverlayRenderer.label("Moves"), panelX + PANEL_WIDTH / 2.0F, cursor + 1.5F, 0.5F, 0xffffff, true);
        cursor += 8;

        // An empty move set still gets one placeholder row with "?", the same 8px panelHeight
        // budgets for it.
        if (moves.isEmpty()) {
            drawMoveRow(context, pillX, cursor, pillW);
            BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470("?"), panelX + PANEL_WIDTH / 2.0F, cursor + 1.5F, 0.5F, 0xcccccc, true);
            cursor += 8;
        }

        for (Move move : moves) {
            boolean status = move.getDamageCategory() == DamageCategories.INSTANCE.getSTATUS();
            String moveType = move.getType().getName();
            int typeColor = BattleUiOverlayRenderer.typeColor(moveType);
            // Text is drawn at 0.5 scale, so the limit is doubled into unscaled pixels: (107 - 20
            // - 5) * 2 = 164, which keeps the name clear of the 20px PP cap.
            String name = BattleUiOverlayRenderer.trim(textRenderer, move.getDisplayName().getString(), (pillW - PP_CAP_WIDTH - COLUMN_GAP) * 2);

            // Move row: type-coloured name on the left, PP on the right.
            drawMoveRow(context, pillX, cursor, pillW);
            BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470(name), pillX + 3, cursor + 1.5F, 0.5F, typeColor, false);
            BattleUiOverlayRenderer.drawRightText(context, class_2561.method_43470(move.getCurrentPp() + "/" + move.getMaxPp()), rightX - 2.5F, cursor + 1.5F, 0.5F, 0xffffff);
            cursor += 8;

            // Status moves and battles with no living opponent get no effectiveness line, matching
            // panelHeight, which adds the 7px only for damaging moves with an opponent.
            if (!hasOpponent || status) continue;
            float[] values = new float[opponents.size()];
            for (int i = 0; i < values.length; i++) {
                Opponent opp = opponents.get(i);
                values[i] = TypeEffectiveness.against(move.getType(), opp.primaryType, opp.secondaryType);
            }
            // One opponent gets the full phrase; two get compact multipliers such as "×2 / ×0.5",
            // each advanced by half its unscaled width (0.5 scale) plus a 2px gap.
            if (values.length == 1) {
                BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470(effectivenessText(values[0])), pillX + 3, cursor + 0.5F, 0.5F, effectivenessColor(values[0]), false);
            } else {
                float sx = pillX + 3;
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470("/"), sx, cursor + 0.5F, 0.5F, 0x999999, false);
                        sx += textRenderer.method_1727("/") * 0.5F + 2;
                    }
                    String token = "×" + formatMultiplier(values[i]);
                    BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470(token), sx, cursor + 0.5F, 0.5F, effectivenessColor(values[i]), false);
                    sx += textRenderer.method_1727(token) * 0.5F + 2;
                }
            }
            cursor += PILL_HEIGHT;
        }

        cursor += 2;
        // Two equal pills with the gap between: (107 - 5) / 2 = 51, and the right pill starts at
        // rightX - 51 so its right edge lines up with the move rows.
        int leftW = (pillW - COLUMN_GAP) / 2;
        int rightPillX = rightX - leftW;
        float leftMid = pillX + leftW / 2.0F;
        float rightMid = rightPillX + leftW / 2.0F;

        drawPill(context, pillX, cursor, leftW, COLOR_EDGE, true, false);
        drawPill(context, rightPillX, cursor, leftW, COLOR_EDGE, true, false);
        BattleUiOverlayRenderer.drawUiText(context, BattleUiOverlayRenderer.label("Ability"), leftMid, cursor + 1.5F, 0.5F, 0xffffff, true);
        BattleUiOverlayRenderer.drawUiText(context, BattleUiOverlayRenderer.label("Speed"), rightMid, cursor + 1.5F, 0.5F, 0xffffff, true);
        // 7px for the label row, then 10px after the values row: 7 for the pill plus a 3px gap.
        cursor += PILL_HEIGHT;
        drawPill(context, pillX, cursor, leftW, COLOR_PILL_CAP, false, true);
        drawPill(context, rightPillX, cursor, leftW, COLOR_PILL_CAP, false, true);
        // The ability's display name is resolved as a translation key before trimming, so the
        // width check sees the shown text.
        String ability = class_2561.method_43471(pokemon.getAbility().getDisplayName()).getString();
        BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470(BattleUiOverlayRenderer.trim(textRenderer, ability, leftW * 2 - 6)), leftMid, cursor + 1.5F, 0.5F, 0xf0f0f0, true);
        BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470(String.valueOf(pokemon.getSpeed())), rightMid, cursor + 1.5F, 0.5F, 0xf0f0f0, true);
        cursor += 10;

        ElementalType primary = pokemon.getForm().getPrimaryType();
        ElementalType secondary = pokemon.getForm().getSecondaryType();
        // One header and one token row per opponent, with a 1px gap before every block but the
        // first; this is the (size - 1) term in panelHeight.
        for (int i = 0; i < opponents.size(); i++) {
            Opponent opponent = opponents.get(i);
            if (i > 0) cursor += 1;

            // "vs <name>" header, then the opponent's types as attacks against this Pokémon.
            drawPill(context, pillX, cursor, pillW, COLOR_EDGE, true, false);
            // 200 unscaled pixels is 100 on screen at 0.5 scale.
            String vs = BattleUiOverlayRenderer.trim(textRenderer, "vs " + BattleUiOverlayRenderer.cleanPokemonName(opponent.name), 200);
            BattleUiOverlayRenderer.drawUiText(context, BattleUiOverlayRenderer.label(vs), panelX + PANEL_WIDTH / 2.0F, cursor + 1.5F, 0.5F, 0xffffff, true);
            cursor += PILL_HEIGHT;
            drawPill(context, pillX, cursor, pillW, COLOR_PILL_CAP, false, true);
            // A null secondary type adds no token, so mono-type opponents show a single entry.
            List<Token> tokens = new ArrayList<>();
            appendDefensiveToken(tokens, opponent.primaryType, primary, secondary);
            appendDefensiveToken(tokens, opponent.secondaryType, primary, secondary);
            float tokenWidth = 0;
            for (Token token : tokens) tokenWidth += textRenderer.method_1727(token.text) * 0.5F + 4;
            // Each token adds its width plus 4, so the trailing 4 is removed before centring.
            // Example: tokens 30 and 40 wide unscaled give 15 + 4 + 20 + 4 = 43, less 4 is 39, so
            // drawing starts 19.5px left of the panel centre.
            float defX = panelX + PANEL_WIDTH / 2.0F - Math.max(0, tokenWidth - 4) / 2.0F;
            for (Token token : tokens) {
                BattleUiOverlayRenderer.drawUiText(context, class_2561.method_43470(token.text), defX, cursor + 1.5F, 0.5F, token.color, false);
                defX += textRenderer.method_1727(token.text) * 0.5F + 4;
            }
            cursor += PILL_HEIGHT;
        }

        // The 3px gap and the 26px item block are the last two terms in panelHeight.
        cursor += 3;
        drawHeldItemAndTypes(context, pokemon, panelX, cursor, primary, secondary);
        matrices.method_22909();
    }

    /**
     * secondaryType may be null; appendDefensiveToken skips it.
     */
    private record Opponent(String name, ElementalType primaryType, ElementalType secondaryType) {
    }

    private record Token(String text, int color) {
    }

    /**
     * Mirrors render's cursor steps. Example: four moves, three damaging, one opponent: 13 + 4 * 8
     * + 3 * 7 = 66, + 19 = 85, + 14 = 99, + 29 = 128.
     */
    private static int panelHeight(List<Move> moves, List<Opponent> opponents) {
        boolean hasOpponent = !opponents.isEmpty();
        int h = 5 + 8;
        if (moves.isEmpty()) h += 8;
        else for (Move move : moves) {
            boolean status = move.getDamageCategory() == DamageCategories.INSTANCE.getSTATUS();
            h += 8;
            if (hasOpponent && !status) h += 7;
        }
        h += 2 + 7 + 10;
        // The (size - 1) pixels are the gaps between opponent blocks.
        if (!opponents.isEmpty()) h += opponents.size() * (7 + 7) + (opponents.size() - 1);
        h += 3 + 26;
        return h;
    }

    private static void drawHeldItemAndTypes(class_332 context, Pokemon pokemon, int x, int blockY, ElementalType primary, ElementalType secondary) {
        // Draws a 68×18 strip of the party panel sheet starting at v = 89, shifted 1px left so it
        // sits flush with the panel's inner edge.
        context.method_25293(PARTY_PANEL, x - 1, blockY, 68, 18, 0.0F, 89.0F, 68, 18, 137, 112);
        BattleUiOverlayRenderer.drawUiText(context, BattleUiOverlayRenderer.label("Held Item"), x + 39, blockY + 10.5F, 0.5F, 0xffffff, true);
        class_1799 held = pokemon.heldItem();
        // An empty stack shows the question-mark icon instead of an item.
        if (held.method_7960()) {
            BattleUiOverlayRenderer.drawScaledTexture(context, QUESTION_MARK, x + 5, blockY + 3.5F, 10, 11, 16, 16, 1.0F);
        } else {
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            // The item is drawn at 95% size, and its position is divided by 0.95 so it still lands
            // at x + 3, y + 2 on screen. Example: x = 10 gives 13 / 0.95 = 13.68, rounded to 14,
            // which is 13.3 after scaling.
            matrices.method_22905(0.95F, 0.95F, 0.95F);
            context.method_51427(held, Math.round((x + 3) / 0.95F), Math.round((blockY + 2) / 0.95F));
            matrices.method_22909();
        }

        // The type icon is drawn only when the form has a primary type; secondary may be null.
        if (primary != null) {
            TypeIcon type = new TypeIcon(x + PANEL_WIDTH - 35.5F, blockY - 1, primary, secondary, true, false, 15.0F, 7.5F, 1.0F);
            type.render(context);
        }
    }

    /**
     * Turns one opponent type into a "Type ×n" token scored as an attack on this Pokémon's two
     * types; a null type adds nothing.
     */
    private static void appendDefensiveToken(List<Token> out, ElementalType attackType, ElementalType primary, ElementalType secondary) {
        if (attackType == null) return;
        float multiplier = TypeEffectiveness.against(attackType, primary, secondary);
        String name = attackType.getDisplayName().getString();
        out.add(new Token(name + " ×" + formatMultiplier(multiplier), defensiveColor(multiplier)));
    }

    // Up to two living active Pokémon on the side that does not contain the local player.
    private static List<Opponent> opponents(class_310 mc) {
        // Always returns a list, which is empty outside a battle or without a player.
        List<Opponent> out = new ArrayList<>();
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null || mc.field_1724 == null) return out;
        // Our side is side1 if one of its actors has the player's UUID, otherwise side2; the
        // opposing side is whichever one that is not.
        ClientBattleSide ours = containsPlayer(battle.getSide1(), mc) ? battle.getSide1() : battle.getSide2();
        ClientBattleSide side = ours == battle.getSide1() ? battle.getSide2() : battle.getSide1();
        for (ActiveClientBattlePokemon active : side.getActiveClientBattlePokemon()) {
            ClientBattlePokemon bp = active == null ? null : active.getBattlePokemon();
            // Empty slots and fainted Pokémon (HP 0 or below) are not counted.
            if (bp == null || bp.getHpValue() <= 0) continue;
            FormData form;
            // If the form lookup from the current aspects throws, that opponent is skipped rather
            // than failing the whole render.
            try {
                form = bp.getSpecies().getForm(bp.getState().getCurrentAspects());
            } catch (Exception ignored) {
                continue;
            }
            out.add(new Opponent(bp.getDisplayName().getString(), form.getPrimaryType(), form.getSecondaryType()));
            // Stops at two, so at most two effectiveness values appear per move and two vs blocks
            // are drawn.
            if (out.size() >= 2) break;
        }
        return out;
    }

    /**
     * Needs a non-null player, which both callers check first.
     */
    private static boolean containsPlayer(ClientBattleSide side, class_310 mc) {
        for (ClientBattleActor actor : side.getActors()) {
            if (actor.getUuid().equals(mc.field_1724.method_5667())) return true;
        }
        return false;
    }

    /**
     * Ranges: 0 or below, below 0.5, below 1, above 1, else exactly 1. Example: 0.25 gives "Barely
     * effective (×0.25)".
     */
    private static String effectivenessText(float multiplier) {
        if (multiplier <= 0) return "No effect (×0)";
        if (multiplier < 0.5F) return "Barely effective (×" + formatMultiplier(multiplier) + ")";
        if (multiplier < 1) return "Not very effective (×" + formatMultiplier(multiplier) + ")";
        if (multiplier > 1) return "Super effective! (×" + formatMultiplier(multiplier) + ")";
        return "Effective (×1)";
    }

    /**
     * Same bands as effectivenessText, with 4 and above getting its own green apart from 2.
     */
    private static int effectivenessColor(float multiplier) {
        if (multiplier <= 0) return 0x8899AA;
        if (multiplier < 0.5F) return 0xFF6B4A;
        if (multiplier < 1) return 0xffaa33;
        if (multiplier >= 4) return 0x33FF88;
        if (multiplier > 1) return 0x55FF55;
        return 0xd8d8d8;
    }

    /**
     * Seen from the defender, so the colours are reversed: resisted is green, super effective is
     * red, and immune is blue.
     */
    private static int defensiveColor(float multiplier) {
        if (multiplier <= 0) return 0x66CCFF;
        if (multiplier < 1) return 0x55FF55;
        if (multiplier > 1) return 0xFF5555;
        return 0xd8d8d8;
    }

    /**
     * Whole numbers print without decimals (2.0 gives "2"); others are cut to four characters, so
     * 0.25 stays "0.25" and 0.125 becomes "0.12".
     */
    private static String formatMultiplier(float multiplier) {
        if (multiplier == Math.floor(multiplier)) return String.valueOf((int) multiplier);
        String value = String.valueOf(multiplier);
        return value.length() > 4 ? value.substring(0, 4) : value;
    }

    /**
     * Dark border, grey fill, then a lighter 1px outline inset by one pixel; the outline segments
     * stop 2px from each end, so the inner corner pixels keep the fill colour.
     */
    private static void drawPanel(class_332 context, int x, int y, int w, int h) {
        context.method_25294(x, y, x + w, y + h, COLOR_EDGE);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, COLOR_BACKGROUND);
        context.method_25294(x + 2, y + 1, x + w - 2, y + 2, COLOR_OUTLINE);
        context.method_25294(x + 2, y + h - 2, x + w - 2, y + h - 1, COLOR_OUTLINE);
        context.method_25294(x + 1, y + 2, x + 2, y + h - 2, COLOR_OUTLINE);
        context.method_25294(x + w - 2, y + 2, x + w - 1, y + h - 2, COLOR_OUTLINE);
    }

    /**
     * The same 20 is subtracted when move names are trimmed in render.
     */
    private static final int PP_CAP_WIDTH = 20;
    private static final int PILL_HEIGHT = 7;

    private static int cornerColor(int fill) {
        // Lighter corner pixel for each pill fill so the 1px corners read as rounded.
        if (fill == COLOR_EDGE) return 0xFF4B4B4B;
        if (fill == COLOR_PILL_ROW) return 0xFF555555;
        // Fills other than the two named ones, including COLOR_PILL_CAP, get the lightest corner.
        return 0xFF5D5D5D;
    }

    /**
     * Every pill is PILL_HEIGHT tall; roundTop and roundBottom choose which pair of corner pixels
     * gets the lighter shade.
     */
    private static void drawPill(class_332 context, int x, int y, int w, int fill, boolean roundTop, boolean roundBottom) {
        context.method_25294(x, y, x + w, y + PILL_HEIGHT, fill);
        int corner = cornerColor(fill);
        if (roundTop) {
            context.method_25294(x, y, x + 1, y + 1, corner);
            context.method_25294(x + w - 1, y, x + w, y + 1, corner);
        }
        if (roundBottom) {
            context.method_25294(x, y + PILL_HEIGHT - 1, x + 1, y + PILL_HEIGHT, corner);
            context.method_25294(x + w - 1, y + PILL_HEIGHT - 1, x + w, y + PILL_HEIGHT, corner);
        }
    }

    /**
     * Left corners use the row fill's corner shade and right corners the cap's, the same values
     * cornerColor gives for those fills.
     */
    private static void drawMoveRow(class_332 context, int x, int y, int w) {
        // Row fill with a lighter PP cap on the right end.
        context.method_25294(x, y, x + w, y + PILL_HEIGHT, COLOR_PILL_ROW);
        context.method_25294(x + w - PP_CAP_WIDTH, y, x + w, y + PILL_HEIGHT, COLOR_PILL_CAP);
        // soft 1px outer corners so the rows read as rounded
        context.method_25294(x, y, x + 1, y + 1, 0xFF555555);
        context.method_25294(x, y + PILL_HEIGHT - 1, x + 1, y + PILL_HEIGHT, 0xFF555555);
        context.method_25294(x + w - 1, y, x + w, y + 1, 0xFF5D5D5D);
        context.method_25294(x + w - 1, y + PILL_HEIGHT - 1, x + w, y + PILL_HEIGHT, 0xFF5D5D5D);
    }

}
