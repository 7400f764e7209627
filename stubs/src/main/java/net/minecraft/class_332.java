// Stand-in for Minecraft 1.21.1 DrawContext (intermediary class_332): draws fills, texts, textures and items on the launcher's canvas.
package net.minecraft;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import launcher.Canvas;

import org.joml.Matrix4f;

public class class_332 {

    private final Canvas canvas;
    private final class_4587 matrices = new class_4587();
    private final Deque<Shape> scissors = new ArrayDeque<>();
    private final float[] shaderColor = {1, 1, 1, 1};

    public class_332(Canvas canvas) {
        this.canvas = canvas;
    }

    public int method_51421() {
        return this.canvas.width();
    }

    public int method_51443() {
        return this.canvas.height();
    }

    public class_4587 method_51448() {
        return this.matrices;
    }

    private AffineTransform transform() {
        Matrix4f m = this.matrices.method_23760().method_23761();
        return new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
    }

    private Shape clip() {
        return this.scissors.peek();
    }

    /**
     * Only texture draws use this color here; in the game the shader color also tints fills and
     * text.
     */
    public void method_51422(float red, float green, float blue, float alpha) {
        this.shaderColor[0] = red;
        this.shaderColor[1] = green;
        this.shaderColor[2] = blue;
        this.shaderColor[3] = alpha;
    }

    /** In 1.21.1 the scissor is in screen pixels: the matrices do not move it. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Area area = new Area(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
        if (this.clip() != null) {
            area.intersect(new Area(this.clip()));
        }
        this.scissors.push(area);
        this.canvas.scissor(this.clip());
    }

    public void method_44380() {
        this.scissors.pop();
        this.canvas.scissor(this.clip());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.canvas.fill(this.transform(), this.clip(), x1, y1, x2, y2, color);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        int height = Math.max(1, y2 - y1);
        for (int y = y1; y < y2; y++) {
            float t = (y - y1) / (float) height;
            this.method_25294(x1, y, x2, y + 1, mix(colorStart, colorEnd, t));
        }
    }

    private static int mix(int from, int to, float t) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            color |= Math.round(a + (b - a) * t) << shift;
        }
        return color;
    }

    public void method_25292(int x1, int x2, int y, int color) {
        this.method_25294(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void method_25301(int x, int y1, int y2, int color) {
        this.method_25294(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        this.method_25294(x, y, x + width, y + 1, color);
        this.method_25294(x, y + height - 1, x + width, y + height, color);
        this.method_25294(x, y + 1, x + 1, y + height - 1, color);
        this.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** Draws styled characters run by run in their own colors, and records the whole text once. */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        AffineTransform transform = this.transform();
        String plain = class_5481.plain(text);
        if (plain.isEmpty()) {
            return x;
        }
        this.canvas.record(transform, plain, x, y);
        int[] cursor = {x};
        StringBuilder run = new StringBuilder();
        int[] runColor = {color};
        int[] runStart = {x};
        text.accept((index, style, codePoint) -> {
            int styled = style.method_10973() == null ? color : (color & 0xFF000000) | style.method_10973().method_27716();
            if (styled != runColor[0] && !run.isEmpty()) {
                this.canvas.text(transform, this.clip(), run.toString(), runStart[0], y, runColor[0], shadow);
                run.setLength(0);
                runStart[0] = cursor[0];
            }
            runColor[0] = styled;
            run.appendCodePoint(codePoint);
            cursor[0] += class_327.advance(codePoint, style.method_10984());
            return true;
        });
        this.canvas.text(transform, this.clip(), run.toString(), runStart[0], y, runColor[0], shadow);
        return cursor[0] + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return this.method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : this.method_51439(textRenderer, class_2561.method_43470(text), x, y, color, shadow);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return this.method_51433(textRenderer, text, x, y, color, true);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return this.method_51439(textRenderer, text, x, y, color, true);
    }

    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return this.method_51430(textRenderer, text, x, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        this.method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        class_5481 ordered = text.method_30937();
        this.method_51430(textRenderer, ordered, centerX - textRenderer.method_30880(ordered) / 2, y, color, true);
    }

    public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) {
        this.method_51430(textRenderer, text, centerX - textRenderer.method_30880(text) / 2, y, color, true);
    }

    public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        for (class_5481 line : textRenderer.method_1728(text, width)) {
            this.method_51430(textRenderer, line, x, y, color, false);
            y += textRenderer.field_2000;
        }
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        this.canvas.texture(this.transform(), this.clip(), texture, x, y, width, height, u, v, regionWidth, regionHeight,
                textureWidth, textureHeight, this.shaderColor);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        this.method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        this.method_25293(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        // Here the sprite is read whole from its own file and stretched; the game takes it from
        // the GUI atlas and follows any nine-slice or tile scaling in its metadata.
        class_2960 texture = class_2960.method_60655(sprite.method_12836(), "textures/gui/sprites/" + sprite.method_12832() + ".png");
        this.method_25293(texture, x, y, width, height, 0, 0, width, height, width, height);
    }

    public void method_25298(int x, int y, int z, int width, int height, class_1058 sprite) {
        this.method_25293(sprite.texture, x, y, width, height, 0, 0, width, height, width, height);
    }

    /** An item is drawn as its texture, or a placeholder square, of 16 pixels. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        // Only a flat texture from textures/item is drawn here, where the game renders the item's
        // model, so block items are not drawn as in the game.
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        class_2960 texture = id == null ? class_2960.method_60655("minecraft", "textures/item/unknown.png")
                : class_2960.method_60655(id.method_12836(), "textures/item/" + id.method_12832() + ".png");
        this.method_25293(texture, x, y, 16, 16, 0, 0, 16, 16, 16, 16);
    }

    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Only the count is drawn here; the game also draws the durability bar and cooldown
        // overlay.
        if (stack != null && stack.method_7947() > 1) {
            String count = String.valueOf(stack.method_7947());
            this.method_51433(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFF, true);
        }
    }

    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        this.method_51438(textRenderer, stack.method_7964(), x, y);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        this.method_51434(textRenderer, List.of(text), x, y);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        this.method_51447(textRenderer, lines.stream().map(class_2561::method_30937).toList(), x, y);
    }

    /** A tooltip: a dark box beside the point with one line of text a row. */
    public void method_51447(class_327 textRenderer, List<? extends class_5481> lines, int x, int y) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (class_5481 line : lines) {
            width = Math.max(width, textRenderer.method_30880(line));
        }
        // The box here stays right of and above the point even past the screen edge, and has no
        // border; the game moves the tooltip to fit and draws a border.
        int left = x + 12;
        int top = y - 12;
        // Height here is ten pixels a line less two, so three lines give 28; the game gives 30,
        // leaving two pixels under the first line.
        int height = lines.size() * 10 - 2;
        this.method_25294(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        for (class_5481 line : lines) {
            this.method_51430(textRenderer, line, left, top, 0xFFFFFFFF, true);
            top += 10;
        }
    }

    /**
     * Does nothing here; the game's version flushes its buffered draws.
     */
    public void method_51452() {
    }
}
