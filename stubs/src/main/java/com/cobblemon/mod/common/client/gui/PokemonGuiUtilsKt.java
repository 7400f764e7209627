// Stand-in for Cobblemon's PokemonGuiUtils.kt: draws a species model in a GUI as a flat placeholder on the launcher's canvas, and notes "model <x> <y> <species> [aspects]" in the render output.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.entity.PoseType;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.TreeSet;

import launcher.Canvas;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {

    private PokemonGuiUtilsKt() {
    }

    /** The model at the matrix origin: a square half a block wide, of a color taken from the species, at the given scale. */
    public static void drawProfilePokemon(class_2960 species, class_4587 matrixStack, Quaternionf rotation, PoseType poseType,
                                          PosableState state, float partialTicks, float scale, boolean applyProfileTransform,
                                          boolean applyBaseScale, float r, float g, float b, float a, float headYaw, float headPitch) {
        Canvas canvas = Canvas.current();
        Matrix4f m = matrixStack.method_23760().method_23761();
        AffineTransform transform = new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
        int rgb = species.hashCode() & 0xFFFFFF;
        int color = Math.round(a * 255) << 24 | Math.round(((rgb >> 16) & 0xFF) * r) << 16
                | Math.round(((rgb >> 8) & 0xFF) * g) << 8 | Math.round((rgb & 0xFF) * b);
        float half = scale / 4;
        canvas.fill(transform, canvas.scissor(), -half, -half, half, half, color);
        Point2D at = transform.transform(new Point2D.Double(0, 0), null);
        StringBuilder line = new StringBuilder("model " + Math.round(at.getX()) + " " + Math.round(at.getY()) + " " + species);
        for (String aspect : new TreeSet<>(state.getCurrentAspects())) {
            line.append(' ').append(aspect);
        }
        canvas.note(line.toString());
    }
}
