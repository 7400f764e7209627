// Stand-in for Cobblemon's GuiUtils.kt: blitk draws a region of a texture on the launcher's canvas at the matrix's transform.
package com.cobblemon.mod.common.api.gui;

import java.awt.geom.AffineTransform;

import launcher.Canvas;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

public final class GuiUtilsKt {

    private GuiUtilsKt() {
    }

    /** The region (uOffset, vOffset, width, height) of a textureWidth × textureHeight texture at (x, y), tinted, under the matrix scaled by scale. */
    public static void blitk(class_4587 matrixStack, class_2960 texture, Number x, Number y, Number height, Number width,
                             Number uOffset, Number vOffset, Number textureWidth, Number textureHeight, Number blitOffset,
                             Number red, Number green, Number blue, Number alpha, boolean blend, float scale) {
        matrixStack.method_22903();
        matrixStack.method_22905(scale, scale, 1.0F);
        Matrix4f m = matrixStack.method_23760().method_23761();
        AffineTransform transform = new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
        Canvas canvas = Canvas.current();
        canvas.texture(transform, canvas.scissor(), texture, x.doubleValue(), y.doubleValue(), width.doubleValue(), height.doubleValue(),
                uOffset.doubleValue(), vOffset.doubleValue(), width.doubleValue(), height.doubleValue(),
                textureWidth.doubleValue(), textureHeight.doubleValue(),
                new float[] {red.floatValue(), green.floatValue(), blue.floatValue(), alpha.floatValue()});
        matrixStack.method_22909();
    }
}
