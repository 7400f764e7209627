/*
 * Draws the battle UI's picture of the running battle on the HUD: the turn, the weather, terrain
 * and room, and the timer across the top; side one's teams down the left and side two's down the
 * right, one row per Pokémon with its level, health and status, followed by the effects on that
 * side. It also holds the small drawing helpers the battle panels share: scaled and right-aligned
 * text, labels, type colours, trimming to a width, and scaled textures under this mod's battle
 * GUI textures.
 */
package com.qualevel.common.fabric.battle.ui;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public final class BattleUiOverlayRenderer {
    private static final String ELLIPSIS = "...";
    private static final int MARGIN = 6;
    private static final int TOP = 6;
    private static final int LINE = 10;
    private static final int TEAM_WIDTH = 200;
    private static final int WHITE = 0xFFFFFF;
    private static final int HEADER = 0xFFD84A;
    private static final int DIM = 0x9A9A9A;

    /** The usual colour of each type, by its lowercase name. */
    private static final Map<String, Integer> TYPE_COLORS = Map.ofEntries(
            Map.entry("normal", 0xA8A77A), Map.entry("fire", 0xEE8130), Map.entry("water", 0x6390F0),
            Map.entry("electric", 0xF7D02C), Map.entry("grass", 0x7AC74C), Map.entry("ice", 0x96D9D6),
            Map.entry("fighting", 0xC22E28), Map.entry("poison", 0xA33EA1), Map.entry("ground", 0xE2BF65),
            Map.entry("flying", 0xA98FF3), Map.entry("psychic", 0xF95587), Map.entry("bug", 0xA6B91A),
            Map.entry("rock", 0xB6A136), Map.entry("ghost", 0x735797), Map.entry("dragon", 0x6F35FC),
            Map.entry("dark", 0x705746), Map.entry("steel", 0xB7B7CE), Map.entry("fairy", 0xD685AD));

    private static boolean registered;

    private BattleUiOverlayRenderer() {
    }

    public static void register() {
        if (registered) return;
        registered = true;
        HudRenderCallback.EVENT.register((context, tickCounter) -> render(context));
    }

    private static void render(class_332 context) {
        if (!BattleUiClientState.isActive() || class_310.method_1551().field_1724 == null) return;
        BattleUiNetwork.InfoPayload info = BattleUiClientState.getInfo();
        if (info != null) {
            StringBuilder field = new StringBuilder("Turn " + info.turn());
            for (BattleUiNetwork.EffectEntry effect : List.of(info.weather(), info.terrain(), info.room())) {
                if (effect.active()) field.append(" - ").append(effectName(effect));
            }
            drawUiText(context, class_2561.method_43470(field.toString()), context.method_51421() / 2.0F, TOP, 1.0F, WHITE, true);
        }
        int timer = BattleUiClientState.getTimerRemainingSeconds();
        if (timer > 0) {
            drawUiText(context, class_2561.method_43470(String.format(Locale.ROOT, "%d:%02d", timer / 60, timer % 60)), context.method_51421() / 2.0F, TOP + LINE, 1.0F, HEADER, true);
        }

        float leftY = TOP;
        float rightY = TOP;
        for (BattleUiNetwork.TeamPayload team : BattleUiClientState.getTeams()) {
            if (team.sideOne()) {
                leftY = drawTeam(context, team, MARGIN, leftY);
            } else {
                rightY = drawTeam(context, team, context.method_51421() - MARGIN - TEAM_WIDTH, rightY);
            }
        }
        if (info != null) {
            drawEffects(context, info.sideOneEffects(), MARGIN, leftY);
            drawEffects(context, info.sideTwoEffects(), context.method_51421() - MARGIN - TEAM_WIDTH, rightY);
        }
    }

    private static float drawTeam(class_332 context, BattleUiNetwork.TeamPayload team, float x, float y) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        drawUiText(context, label(team.actorName()), x, y, 1.0F, HEADER, false);
        y += LINE;
        for (BattleUiNetwork.PokemonEntry pokemon : team.pokemon()) {
            String row;
            if (!pokemon.revealed()) {
                row = "???";
            } else {
                // Own Pokémon carry their health in points; others as a fraction, shown in percent.
                String hp = pokemon.flatHp()
                        ? Math.round(pokemon.hp()) + "/" + Math.round(pokemon.maxHp())
                        : Math.round(pokemon.maxHp() > 0 ? 100.0F * pokemon.hp() / pokemon.maxHp() : 0.0F) + "%";
                row = (pokemon.active() ? "> " : "") + cleanPokemonName(pokemon.displayName()) + " Lv. " + pokemon.level() + "  " + hp
                        + (pokemon.status().isEmpty() ? "" : " " + pokemon.status().toUpperCase(Locale.ROOT));
            }
            int color = pokemon.fainted() ? DIM : pokemon.revealed() ? typeColor(pokemon.primaryType()) : WHITE;
            drawUiText(context, class_2561.method_43470(trim(textRenderer, row, TEAM_WIDTH)), x, y, 1.0F, color, false);
            y += LINE;
        }
        return y + LINE / 2.0F;
    }

    private static void drawEffects(class_332 context, List<BattleUiNetwork.EffectEntry> effects, float x, float y) {
        for (BattleUiNetwork.EffectEntry effect : effects) {
            if (!effect.active()) continue;
            drawUiText(context, class_2561.method_43470(effectName(effect)), x, y, 1.0F, DIM, false);
            y += LINE;
        }
    }

    private static String effectName(BattleUiNetwork.EffectEntry effect) {
        return effect.label().isBlank() ? effect.id() : effect.label();
    }

    /** A texture under this mod's battle GUI textures. */
    public static class_2960 tex(String name) {
        return class_2960.method_60655("atlas-common-fabric", "textures/gui/battle/" + name);
    }

    /** Draws text at the given scale with its top-left, or its top centre when centered, at x, y. */
    public static void drawUiText(class_332 context, class_2561 text, float x, float y, float scale, int rgb, boolean centered) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        int left = centered ? -textRenderer.method_27525(text) / 2 : 0;
        context.method_51439(textRenderer, text, left, 0, 0xFF000000 | rgb, false);
        matrices.method_22909();
    }

    /** Draws text at the given scale so that it ends at rightX. */
    public static void drawRightText(class_332 context, class_2561 text, float rightX, float y, float scale, int rgb) {
        int width = class_310.method_1551().field_1772.method_27525(text);
        drawUiText(context, text, rightX - width * scale, y, scale, rgb, false);
    }

    /** A panel heading. */
    public static class_2561 label(String text) {
        return class_2561.method_43470(text);
    }

    /** The colour of a type by its name, in any case; white for an unknown or blank type. */
    public static int typeColor(String type) {
        return type == null ? WHITE : TYPE_COLORS.getOrDefault(type.toLowerCase(Locale.ROOT), WHITE);
    }

    /** The text as it is when it fits in unscaledMax pixels, else cut to fit with "..." at its end. */
    public static String trim(class_327 textRenderer, String text, int unscaledMax) {
        if (textRenderer.method_1727(text) <= unscaledMax) return text;
        return textRenderer.method_27523(text, unscaledMax - textRenderer.method_1727(ELLIPSIS)) + ELLIPSIS;
    }

    /** A Pokémon name without formatting codes or surrounding blanks. */
    public static String cleanPokemonName(String name) {
        return name == null ? "" : name.replaceAll("§.", "").strip();
    }

    /** Draws the whole texWidth by texHeight texture into a width by height box at x, y, scaled about that corner. */
    public static void drawScaledTexture(class_332 context, class_2960 texture, float x, float y, int width, int height, int texWidth, int texHeight, float scale) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        context.method_25293(texture, 0, 0, width, height, 0.0F, 0.0F, texWidth, texHeight, texWidth, texHeight);
        matrices.method_22909();
    }
}
