/*
 * Draws Cobblemon Pokémon in the mod's screens through Cobblemon's GUI model drawing: draw puts a
 * species model at the current matrix origin (callers translate, scale and catch failures), and
 * drawPartyPortrait fills a square box with a clipped portrait, never throwing. The aspects come
 * from the FloatingState. init looks Cobblemon's client drawing up once; isAvailable tells callers
 * whether it was found, so they can draw a fallback instead.
 */
package com.qualevel.common.fabric.screen;

import com.qualevel.common.fabric.AtlasMod;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Species;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public final class PokemonRenderHelper {

    /** Cobblemon's default profile scale. */
    private static final float PROFILE_SCALE = 20.0F;

    private static boolean initialized;
    private static boolean available;

    private PokemonRenderHelper() {}

    /** Looks Cobblemon's client model drawing up on the first call; later calls do nothing. */
    public static void init() {
        if (initialized) return;
        initialized = true;
        try {
            Class.forName("com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt");
            available = true;
        } catch (ClassNotFoundException | LinkageError e) {
            AtlasMod.LOGGER.error("Cobblemon model rendering is unavailable: {}", e.toString());
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    /** Draws the species model at the current origin of {@code matrices}, turned by {@code rotation}. */
    public static void draw(class_2960 speciesId, class_4587 matrices, Quaternionf rotation, FloatingState state, float partialTicks) {
        PokemonGuiUtilsKt.drawProfilePokemon(speciesId, matrices, rotation, PoseType.PROFILE, state, partialTicks,
                PROFILE_SCALE, true, false, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F);
    }

    /** Draws the species' portrait in the size × size box at x, y; an unknown species draws nothing. */
    public static void drawPartyPortrait(class_2960 speciesId, class_332 ctx, int x, int y, int size, FloatingState state, float delta) {
        if (!available) return;
        Species species = PokemonSpecies.getByIdentifier(speciesId);
        if (species == null) return;
        ctx.method_44379(x, y, x + size, y + size);
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        try {
            matrices.method_22904(x + size / 2.0, y + size / 2.0, 0.0);
            PokemonGuiUtilsKt.drawProfilePokemon(species.getResourceIdentifier(), matrices, new Quaternionf(), PoseType.PORTRAIT,
                    state, delta, size * 2.0F, true, false, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F);
        } catch (Exception e) {
            // A portrait that fails to draw is left out.
        } finally {
            matrices.method_22909();
            ctx.method_44380();
        }
    }
}
