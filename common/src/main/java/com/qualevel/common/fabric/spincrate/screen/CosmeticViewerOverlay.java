/*
 * Holds the state for previewing one cosmetic and draws it as a modal panel over the screen. open
 * stores either a one-entry category map for the local player's override or an item stack for
 * tools, and resets the view; close clears both and runs the callback. render draws the panel and
 * calls drawPlayerEntity, which changes the local player's rotation and main-hand stack, renders
 * the player, then restores them. The mouse and key handlers adjust yaw, pitch and zoom, which are
 * read on every frame, and they return false while hidden so callers can pass the event on.
 */
package com.qualevel.common.fabric.spincrate.screen;

import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.cosmetic.CosmeticCategory;
import com.qualevel.common.fabric.cosmetic.CosmeticType;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetic;
import com.qualevel.common.fabric.guide.screen.GuideColors;

import java.util.Collections;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

/**
 * 3D preview overlay for spin crate cosmetic rewards: left-click drag to rotate,
 * scroll to zoom, ESC to close.
 *
 * <p>For non-tool categories the local player entity is rendered with the
 * previewed cosmetic exposed through {@link #getPreviewedCosmetics}. Tools
 * render the item itself held in the main hand.
 */
public class CosmeticViewerOverlay {

    /**
     * Side of the square preview box in pixels, centred on screen; on a screen 854 wide, boxX is
     * (854 - 200) / 2 = 327.
     */
    private static final int BOX_SIZE = 200;

    /** Base model scale; also used as the vertical offset of the model below the box center. */
    private static final float MODEL_BASE_SCALE = 55f;

    /**
     * Only open sets this true. render, every input handler and getPreviewedCosmetics do nothing,
     * or return null or false, while it is false.
     */
    private boolean visible;
    @Nullable private Cosmetic cosmetic;
    /** Skin overrides applied to the local player while the overlay is open. */
    @Nullable private Map<CosmeticCategory, EquippedCosmetic> previewedCosmetics;
    /** For TOOL cosmetics — item rendered in the player's main hand. */
    @Nullable private class_1799 toolStack;
    /**
     * Starts as a no-op so that close called before any open still has something to run.
     */
    private Runnable onClose = () -> {};

    /**
     * Degrees with no bound; pitch is kept in [-30, 30] by mouseDragged and zoom in [0.5, 3] by
     * mouseScrolled.
     */
    private float rotationYaw;
    private float rotationPitch;
    private float zoomLevel = 1f;
    /**
     * Only a press inside the box sets this; lastDragX and lastDragY hold the previous pointer
     * position, so each drag event applies just the movement since the last one.
     */
    private boolean dragging;
    private double lastDragX;
    private double lastDragY;

    /**
     * Calling this while already open replaces the cosmetic and callback without running the old
     * callback, and resets rotation and zoom so an earlier preview's view does not carry over.
     */
    public void open(Cosmetic cosmetic, Runnable onClose) {
        this.cosmetic = cosmetic;
        this.onClose = onClose;
        this.visible = true;
        this.rotationYaw = 0;
        this.rotationPitch = 0;
        this.zoomLevel = 1f;
        this.dragging = false;

        // A tool gets no category override and is shown as an item in the hand instead;
        // createToolPreviewStack can return null, and then the player keeps its current hand item.
        if (cosmetic.getCategory() == CosmeticCategory.TOOL) {
            this.previewedCosmetics = null;
            this.toolStack = createToolPreviewStack(cosmetic);
        } else {
            // One immutable entry, keyed by the cosmetic's own category.
            this.previewedCosmetics = Map.of(
                cosmetic.getCategory(),
                new EquippedCosmetic(cosmetic, null)
            );
            this.toolStack = null;
        }
    }

    /**
     * Preview data is cleared before onClose runs, so getPreviewedCosmetics already returns null
     * inside the callback.
     */
    public void close() {
        this.visible = false;
        this.dragging = false;
        this.previewedCosmetics = null;
        this.toolStack = null;
        onClose.run();
    }

    public boolean isVisible() { return visible; }

    /**
     * The set of cosmetics to apply as a skin override on the local player while
     * the overlay is open. Returns null when not visible or when the previewed
     * cosmetic is a tool (the item rides the player's hand instead).
     */
    @Nullable
    public Map<CosmeticCategory, EquippedCosmetic> getPreviewedCosmetics() {
        return visible && previewedCosmetics != null ? Collections.unmodifiableMap(previewedCosmetics) : null;
    }

    /** Renders the overlay panel and 3D model. */
    public void render(class_332 ctx, class_327 textRenderer, int screenWidth, int screenHeight, int mouseX, int mouseY, float delta) {
        if (!visible) return;

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 200);

        // Dim the background
        ctx.method_25294(0, 0, screenWidth, screenHeight, GuideColors.color(0, 0, 0, 180));

        // Same geometry as in mouseClicked; the click tests only line up with the drawing if both
        // receive the same screen size.
        int boxX = (screenWidth - BOX_SIZE) / 2;
        int boxY = (screenHeight - BOX_SIZE) / 2;

        // Border + background
        ctx.method_25294(boxX - 2, boxY - 2, boxX + BOX_SIZE + 2, boxY + BOX_SIZE + 2, GuideColors.BORDER);
        ctx.method_25294(boxX, boxY, boxX + BOX_SIZE, boxY + BOX_SIZE, GuideColors.CARD_BG);

        // Clip to the box so rotated model can't draw outside
        ctx.method_44379(boxX, boxY, boxX + BOX_SIZE, boxY + BOX_SIZE);

        // On a 600-high screen boxY is 200, so the model is centred at y = 200 + 100 + 55 = 355.
        drawPlayerEntity(ctx, boxX + BOX_SIZE / 2, boxY + BOX_SIZE / 2 + (int) MODEL_BASE_SCALE);

        // Ends the clipping begun above, before the hint text and close glyph are drawn.
        ctx.method_44380();

        // Hint text below the box
        ctx.method_25300(textRenderer, "Left drag: rotate • Scroll: zoom • ESC to close",
            screenWidth / 2, boxY + BOX_SIZE + 8, GuideColors.TEXT_DIM);

        // Close X
        int closeX = boxX + BOX_SIZE - 10;
        // Hover area runs from closeX - 2 to closeX + 10 and from closeY - 2 to closeY + 12; with
        // boxX 327, closeX is 517 and x from 515 to 526 counts. mouseClicked repeats this test.
        int closeY = boxY + 2;
        boolean closeHovered = mouseX >= closeX - 2 && mouseX < closeX + 10
            && mouseY >= closeY - 2 && mouseY < closeY + 12;
        ctx.method_51433(textRenderer, "×", closeX, closeY,
            closeHovered ? GuideColors.TEXT_WHITE : GuideColors.TEXT_DIM, true);

        ctx.method_51448().method_22909();
    }

    /**
     * Renders the local player entity at the given center. Tools are placed in
     * the main hand for the duration of the render; the player's rotation and
     * main-hand stack are restored afterwards.
     */
    private void drawPlayerEntity(class_332 ctx, int centerX, int centerY) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null) return;

        // Saves every player value that is changed below, so that all of them can be put back
        // after the render.
        float oldBodyYaw = player.field_6283;
        float oldYaw = player.method_36454();
        float oldPitch = player.method_36455();
        float oldPrevHeadYaw = player.field_6259;
        float oldHeadYaw = player.field_6241;
        class_1799 originalMainHand = player.method_6047().method_7972();

        // Apply rotation + show forward
        player.field_6283 = 180f + rotationYaw;
        player.method_36456(180f + rotationYaw);
        player.method_36457(rotationPitch);
        player.field_6241 = player.method_36454();
        player.field_6259 = player.method_36454();

        // The hand is restored below whether or not a tool was put into it.
        if (toolStack != null) {
            player.method_6122(class_1268.field_5808, toolStack);
        }

        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        matrices.method_22904(centerX, centerY, 50);
        // With zoom clamped to [0.5, 3], the scale runs from 27.5 to 165; the third axis is
        // negated.
        float scaledSize = MODEL_BASE_SCALE * zoomLevel;
        matrices.method_22905(scaledSize, scaledSize, -scaledSize);

        // A half turn about Z, then the pitch converted from degrees to radians; 30 degrees gives
        // about 0.5236.
        Quaternionf quaternionf = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf pitchQuat = new Quaternionf().rotateX(rotationPitch * 0.017453292f);
        quaternionf.mul(pitchQuat);
        matrices.method_22907(quaternionf);

        class_308.method_34742();
        var dispatcher = class_310.method_1551().method_1561();
        // The conjugate is the inverse of this unit rotation, so the dispatcher receives the
        // opposite of the pitch applied to the matrices.
        pitchQuat.conjugate();
        dispatcher.method_24196(pitchQuat);
        // Set to false only around this render; it is set back to true below.
        dispatcher.method_3948(false);

        var immediate = class_310.method_1551().method_22940().method_23000();
        // Exceptions are swallowed so the restore steps below always run and the player is never
        // left rotated or holding the preview tool.
        try {
            // 15728880 = full-bright packed light
            dispatcher.method_3954(
                player, 0, 0, 0, 0f, 1f, matrices,
                immediate, 15728880);
            immediate.method_22993();
        } catch (Exception ignored) {
            // Rendering failures are ignored.
        }

        dispatcher.method_3948(true);
        class_308.method_24211();
        matrices.method_22909();

        // Restore player state
        player.field_6283 = oldBodyYaw;
        player.method_36456(oldYaw);
        player.method_36457(oldPitch);
        player.field_6259 = oldPrevHeadYaw;
        player.field_6241 = oldHeadYaw;
        player.method_6122(class_1268.field_5808, originalMainHand);
    }

    /**
     * Resolves the cosmetic's item model into an item stack for hand preview.
     * Returns null for bedrock-prefab tools and for types without a preview item.
     */
    @Nullable
    private static class_1799 createToolPreviewStack(Cosmetic cosmetic) {
        // Bedrock models give null. Custom models give a stack of the type's preview item, with
        // component class_9334.field_49637 set from the Steve model id, or null when the type has
        // no preview item.
        return cosmetic.getDisplayModel().fold(
            bedrock -> null,
            custom -> {
                CosmeticType type = custom.getType();
                class_1792 previewItem = type.getPreviewItem();
                if (previewItem == null) return null;
                class_1799 stack = new class_1799(previewItem);
                stack.method_57379(class_9334.field_49637,
                    new class_9280(custom.getSteveModelId()));
                return stack;
            });
    }

    // --- Input ---

    public boolean mouseClicked(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        if (!visible) return false;

        int boxX = (screenWidth - BOX_SIZE) / 2;
        int boxY = (screenHeight - BOX_SIZE) / 2;

        // Close button
        if (button == 0) {
            int closeX = boxX + BOX_SIZE - 10;
            int closeY = boxY + 2;
            if (mouseX >= closeX - 2 && mouseX < closeX + 10
                && mouseY >= closeY - 2 && mouseY < closeY + 12) {
                close();
                return true;
            }
        }

        // Any button starts a drag, and mouseDragged does not check which button is held.
        if (mouseX >= boxX && mouseX < boxX + BOX_SIZE && mouseY >= boxY && mouseY < boxY + BOX_SIZE) {
            dragging = true;
            lastDragX = mouseX;
            lastDragY = mouseY;
            return true;
        }
        // Click outside the box — close
        if (button == 0) {
            close();
        }
        return true;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!visible || !dragging) return false;
        // For dx = 10 and dy = 20, yaw rises by 8 and pitch by 10, and pitch is then clamped to
        // ±30.
        float dx = (float) (mouseX - lastDragX);
        float dy = (float) (mouseY - lastDragY);
        rotationYaw += dx * 0.8f;
        rotationPitch = Math.max(-30f, Math.min(30f, rotationPitch + dy * 0.5f));
        lastDragX = mouseX;
        lastDragY = mouseY;
        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!visible) return false;
        // Clears dragging for any button and any position.
        dragging = false;
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double vertical) {
        if (!visible) return false;
        // Each unit of scroll changes zoom by 0.15; from 1.0, four steps up gives 1.6, and the
        // result is clamped to [0.5, 3].
        zoomLevel = Math.max(0.5f, Math.min(3.0f, zoomLevel + (float) vertical * 0.15f));
        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible) return false;
        if (keyCode == 256 /* GLFW_KEY_ESCAPE */) {
            close();
        }
        // Only ESC has an effect; every other key is swallowed so it does not reach the screen
        // underneath.
        return true; // consume all keys while open
    }
}
