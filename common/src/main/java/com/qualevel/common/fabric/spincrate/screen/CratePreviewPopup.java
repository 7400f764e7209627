/*
 * Draws and drives a modal preview layered over another screen: the host calls openPokemon or
 * openCosmetic, then forwards render and each mouse and key event while isVisible is true, and
 * close runs the supplied callback. Layout is recomputed from the screen size on every render and
 * click by centering the 220x231 background, so render and mouseClicked must be given the same
 * screen dimensions. Pokémon previews build a fresh aspect set each frame from the base aspects,
 * the shiny toggle and the chosen form. Cosmetic previews pose the client player and may swap a
 * tool stack into its main hand, restoring both after drawing. Drag and scroll state is shared by
 * both modes.
 */
package com.qualevel.common.fabric.spincrate.screen;

import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.cosmetic.CosmeticCategory;
import com.qualevel.common.fabric.cosmetic.CosmeticType;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetic;
import com.qualevel.common.fabric.guide.screen.widgets.ModelViewerOverlay;
import com.qualevel.common.fabric.screen.PokemonRenderHelper;
import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_898;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

/**
 * In-screen, drop-in modal that previews a Pokémon or a cosmetic in close-up:
 * a drag-to-rotate, scroll-to-zoom 3D view on top of a dimmed background, with
 * Pokémon form/shiny/mega controls that reuse {@link ModelViewerOverlay}'s
 * species lookup and {@link FloatingState} aspect rendering.
 */
public class CratePreviewPopup {

    private static final String NS = "atlas-common-fabric";
    /**
     * Resolves a texture under the NS namespace inside textures/crates, so "popup_close.png"
     * becomes textures/crates/popup_close.png.
     */
    private static class_2960 tex(String path) { return class_2960.method_60655(NS, "textures/crates/" + path); }
    private static final class_2960 TEX_BG = tex("popup_background.png");
    private static final class_2960 TEX_CLOSE = tex("popup_close.png");
    private static final class_2960 TEX_CLOSE_PRESS = tex("popup_close_press.png");
    private static final class_2960 TEX_SHINY_ON = tex("popup_shiny_on.png");
    private static final class_2960 TEX_SHINY_OFF = tex("popup_shiny_off.png");
    private static final class_2960 TEX_MEGA_ON = tex("popup_mega_on.png");
    private static final class_2960 TEX_MEGA_OFF = tex("popup_mega_off.png");

    // All in screen pixels against the 220x231 background texture. The model
    // area (INNER_*) is the 200x200 window in the background image.
    private static final int BG_W = 220, BG_H = 231;
    /**
     * Offsets are added to the background's top-left corner (bx, by); on a 480-wide screen bx is
     * (480 - 220) / 2 = 130, so the model window spans x 140 to 340.
     */
    private static final int INNER_X = 10, INNER_Y = 21, INNER_SIZE = 200;
    private static final int BTN_SIZE = 19;
    private static final int CLOSE_X = 195, CLOSE_Y = 1;
    private static final int SHINY_X = 14, SHINY_Y = 26;
    private static final int MEGA_X = 14, MEGA_Y = 49;
    /**
     * Multiplied by zoomLevel, so the player draws at 55 at zoom 1 and about 22 at the 0.4
     * minimum.
     */
    private static final float PLAYER_SCALE = 55.0F;

    /**
     * NONE means hidden; every input handler returns false in NONE so the host screen handles the
     * event itself.
     */
    private enum Mode {NONE, POKEMON, COSMETIC}

    private Mode mode = Mode.NONE;
    private Runnable onClose = () -> {};

    // POKEMON mode state
    @Nullable private class_2960 speciesId;
    /**
     * Caller-supplied aspects, kept apart from the per-frame set so toggling shiny or forms never
     * changes them.
     */
    private final Set<String> baseAspects = new HashSet<>();
    @Nullable private FloatingState floatingState;
    private boolean shinyEnabled;
    private List<ModelViewerOverlay.FormEntry> forms = List.of();
    /**
     * -1 selects the base form; 0 and up index into forms.
     */
    private int formIndex = -1;

    // COSMETIC mode state
    @Nullable private Map<CosmeticCategory, EquippedCosmetic> previewedCosmetics;
    @Nullable private class_1799 toolStack;

    // Shared 3D rotation/zoom state - driven by dragging/scrolling the model pane.
    private float rotationYaw;
    /**
     * Pitch in degrees; dragging clamps it to between -45 and 45, and reset restores 13.
     */
    private float rotationPitch = 13f;
    private float zoomLevel = 1f;
    private boolean dragging;
    private double lastDragX, lastDragY;

    // Close button held down; the popup closes when the mouse is released over it.
    private boolean closePressed;

    // Form dropdown (POKEMON mode).
    private static final int DROPDOWN_ITEM_H = 14;
    private boolean formDropdownOpen;
    private int hoveredFormOption = -1;
    private int dropdownWidth = 90; // recomputed each render - sized to the longest form name so nothing is truncated

    /**
     * Resets shared state first, then fills Pokémon state; if lookupFormsFor returns an empty
     * list, the form button and dropdown are never shown. Shiny and form selection always start
     * cleared, and the model starts turned 35 degrees.
     */
    public void openPokemon(class_2960 speciesId, Set<String> aspects, Runnable onClose) {
        reset(onClose);
        this.mode = Mode.POKEMON;
        this.speciesId = speciesId;
        this.baseAspects.clear();
        this.baseAspects.addAll(aspects);
        this.floatingState = new FloatingState();
        this.forms = ModelViewerOverlay.lookupFormsFor(speciesId, baseAspects);
        this.formIndex = -1;
        this.shinyEnabled = false;
        this.rotationYaw = 35f;
    }

    /**
     * Cosmetic previews start with zero yaw and pitch, overriding the 13-degree pitch that reset
     * sets.
     */
    public void openCosmetic(Cosmetic cosmetic, Runnable onClose) {
        reset(onClose);
        this.mode = Mode.COSMETIC;
        this.rotationYaw = 0f;
        this.rotationPitch = 0f;
        if (cosmetic.getCategory() == CosmeticCategory.TOOL) {
            // Tools are previewed as a held item stack rather than an equipped cosmetic.
            this.previewedCosmetics = null;
            // createToolPreviewStack may return null, in which case the player is drawn holding
            // its own item.
            this.toolStack = createToolPreviewStack(cosmetic);
        } else {
            // A single-entry map keyed by the cosmetic's own category, with null passed as the
            // second EquippedCosmetic argument.
            this.previewedCosmetics = Map.of(
                    cosmetic.getCategory(),
                    new EquippedCosmetic(cosmetic, null)
            );
            this.toolStack = null;
        }
    }

    /**
     * Shared by both open methods so a reopened popup starts with no drag, pressed close button,
     * open dropdown or leftover cosmetic state; PokemonRenderHelper.init() runs on every open.
     */
    private void reset(Runnable onClose) {
        this.onClose = onClose;
        this.zoomLevel = 1f;
        this.rotationPitch = 13f;
        this.dragging = false;
        this.closePressed = false;
        this.formDropdownOpen = false;
        this.hoveredFormOption = -1;
        this.previewedCosmetics = null;
        this.toolStack = null;
        PokemonRenderHelper.init();
    }

    /**
     * State is cleared before onClose runs, so the callback sees isVisible() return false. Shiny,
     * form and species fields are left as they are until the next openPokemon overwrites them.
     */
    public void close() {
        this.mode = Mode.NONE;
        this.dragging = false;
        this.previewedCosmetics = null;
        this.toolStack = null;
        this.onClose.run();
    }

    public boolean isVisible() {
        return mode != Mode.NONE;
    }

    /**
     * The cosmetic combination this popup is previewing, or null when this isn't
     * a cosmetic preview.
     */
    @Nullable
    public Map<CosmeticCategory, EquippedCosmetic> getPreviewedCosmetics() {
        // Tool cosmetics keep previewedCosmetics null, so this returns null for them as well; the
        // returned view cannot be written to.
        return mode == Mode.COSMETIC && previewedCosmetics != null
                ? Collections.unmodifiableMap(previewedCosmetics) : null;
    }

    private void drawTex(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        GuiUtilsKt.blitk(ctx.method_51448(), texture, x, y, h, w, 0, 0, w, h, 0, 1, 1, 1, 1f, true, 1f);
    }

    public void render(class_332 ctx, class_327 textRenderer, int screenWidth, int screenHeight,
                       int mouseX, int mouseY, float delta) {
        if (mode == Mode.NONE) return;

        ctx.method_51448().method_22903();
        // Everything the popup draws is lifted by 200 on z inside one method_22903/method_22909
        // pair that closes at the end of render.
        ctx.method_51448().method_46416(0, 0, 200);

        // Dims the whole screen behind the background, not just the popup's area.
        ctx.method_25294(0, 0, screenWidth, screenHeight, 0xB4000000);

        int bx = (screenWidth - BG_W) / 2;
        int by = (screenHeight - BG_H) / 2;
        drawTex(ctx, TEX_BG, bx, by, BG_W, BG_H);

        // Both model renders are clipped to the 200x200 inner window until method_44380, so zoomed
        // or rotated models cannot spill onto the frame or buttons.
        ctx.method_44379(bx + INNER_X, by + INNER_Y, bx + INNER_X + INNER_SIZE, by + INNER_Y + INNER_SIZE);
        if (mode == Mode.POKEMON) {
            drawPokemon(ctx, bx, by, delta);
        } else {
            // Anchored at the model's feet rather than the window's center, so
            // the whole model fits inside the clipped area.
            drawPlayerEntity(ctx, bx + INNER_X + INNER_SIZE / 2, by + INNER_Y + INNER_SIZE / 2 + 55);
        }
        ctx.method_44380();

        // The pressed texture shows only between a left press on the close button and the
        // following release.
        drawTex(ctx, closePressed ? TEX_CLOSE_PRESS : TEX_CLOSE, bx + CLOSE_X, by + CLOSE_Y, BTN_SIZE, BTN_SIZE);

        if (mode == Mode.POKEMON) {
            drawTex(ctx, shinyEnabled ? TEX_SHINY_ON : TEX_SHINY_OFF, bx + SHINY_X, by + SHINY_Y, BTN_SIZE, BTN_SIZE);
            if (!forms.isEmpty()) {
                // Keep the highlighted texture while the dropdown is open, so the
                // button's state still reads at a glance.
                drawTex(ctx, (formIndex < 0 && !formDropdownOpen) ? TEX_MEGA_OFF : TEX_MEGA_ON,
                        bx + MEGA_X, by + MEGA_Y, BTN_SIZE, BTN_SIZE);
                // The selected form's name appears beside the button only while the dropdown is
                // closed, because the open dropdown covers that spot.
                if (formIndex >= 0 && !formDropdownOpen) {
                    ctx.method_51433(textRenderer, forms.get(formIndex).name(),
                            bx + MEGA_X + BTN_SIZE + 4, by + MEGA_Y + 6, 0xFF64C8FF, true);
                }
            }
        }

        if (formDropdownOpen && !forms.isEmpty()) {
            // Drawn above everything else in the popup.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 300);
            // Placed 2 pixels right of the form button and top-aligned with it; mouseClicked
            // rebuilds this same rectangle from the same constants.
            renderFormDropdown(ctx, textRenderer, bx + MEGA_X + BTN_SIZE + 2, by + MEGA_Y, mouseX, mouseY);
            ctx.method_51448().method_22909();
        }

        ctx.method_51448().method_22909();
    }

    private void renderFormDropdown(class_332 ctx, class_327 textRenderer, int ddX, int ddY, int mouseX, int mouseY) {
        // One extra row for the Base entry at index 0, ahead of the forms.
        int itemCount = 1 + forms.size();

        // Size to the longest label actually being shown instead of a fixed
        // width, so long form names don't get clipped off the right edge.
        int maxTextWidth = textRenderer.method_1727("Base");
        for (ModelViewerOverlay.FormEntry form : forms) {
            maxTextWidth = Math.max(maxTextWidth, textRenderer.method_1727(form.name()));
        }
        // Adds 12 pixels of padding to the widest label and never goes below 90; a 100-pixel name
        // gives 112.
        int ddW = Math.max(90, maxTextWidth + 12);
        // Stored because mouseClicked hit-tests against the width from the last render.
        dropdownWidth = ddW;
        // Rows start 2 pixels below the top and 4 pixels of space remain below the last row; with
        // two forms the height is 4 + 3 * 14 + 2 = 48.
        int ddH = 4 + itemCount * DROPDOWN_ITEM_H + 2;

        ctx.method_25294(ddX, ddY, ddX + ddW, ddY + ddH, 0xF50A0C14);
        ctx.method_49601(ddX, ddY, ddW, ddH, 0xC83C82C8);

        // Recomputed every frame from the mouse position; mouseClicked reads this value instead of
        // hit-testing rows itself, so a click picks the row hovered at the last render.
        hoveredFormOption = -1;
        for (int i = 0; i < itemCount; i++) {
            int itemY = ddY + 2 + i * DROPDOWN_ITEM_H;
            boolean hovered = mouseX >= ddX && mouseX < ddX + ddW && mouseY >= itemY && mouseY < itemY + DROPDOWN_ITEM_H;
            if (hovered) hoveredFormOption = i;

            int optionFormIndex = i - 1; // 0 = Base (shiny preserved), 1+ = forms[0..]
            boolean selected = optionFormIndex == formIndex;
            // The selected background wins over the hover background; the Base row
            // (optionFormIndex -1) counts as selected while formIndex is -1.
            if (selected) {
                ctx.method_25294(ddX + 1, itemY, ddX + ddW - 1, itemY + DROPDOWN_ITEM_H, 0x961E4664);
            } else if (hovered) {
                ctx.method_25294(ddX + 1, itemY, ddX + ddW - 1, itemY + DROPDOWN_ITEM_H, 0x96193246);
            }

            String label = i == 0 ? "Base" : forms.get(optionFormIndex).name();
            int textColor = selected ? 0xFF64C8FF : (hovered ? 0xFFF0F0F0 : 0xFFB4B4B4);
            ctx.method_51433(textRenderer, label, ddX + 4, itemY + 3, textColor, true);
        }
    }

    private void drawPokemon(class_332 ctx, int bx, int by, float delta) {
        // Skips silently when the render helper is unavailable or no Pokémon was opened.
        if (!PokemonRenderHelper.isAvailable() || speciesId == null || floatingState == null) return;

        try {
            // Starts from the base aspects, forces shiny on or off, strips every form's aspects,
            // then adds only the chosen form's, so a form aspect in the base set is dropped unless
            // that form is selected, and at most one form applies.
            Set<String> aspects = new HashSet<>(baseAspects);
            if (shinyEnabled) aspects.add("shiny"); else aspects.remove("shiny");
            for (ModelViewerOverlay.FormEntry form : forms) aspects.removeAll(form.aspects());
            if (formIndex >= 0) aspects.addAll(forms.get(formIndex).aspects());
            floatingState.setCurrentAspects(aspects);

            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            try {
                // Horizontally centered in the inner window, 10 pixels below its top.
                mat.method_22904(bx + INNER_X + INNER_SIZE / 2.0, by + INNER_Y + 10.0, 0.0);

                // Zoom 1 gives scale 20; the scroll clamp keeps it between 8 and 60.
                float scale = 20.0f * zoomLevel;
                mat.method_22905(scale, scale, 1.0f);

                Quaternionf rot = new Quaternionf();
                // Degrees from the drag state are converted to radians, with roll fixed at 0.
                rot.rotationXYZ((float) Math.toRadians(rotationPitch), (float) Math.toRadians(rotationYaw), 0f);
                PokemonRenderHelper.draw(speciesId, mat, rot, floatingState, delta);
            } finally {
                mat.method_22909();
            }
        } catch (Exception e) { }
    }

    private void drawPlayerEntity(class_332 ctx, int centerX, int centerY) {
        class_746 player = class_310.method_1551().field_1724;
        // With no client player there is nothing to draw, so the cosmetic pane stays empty.
        if (player == null) return;

        // These fields are saved here and written back at the end, so the preview pose never stays
        // on the live player.
        float oldBodyYaw = player.field_6283;
        float oldYaw = player.method_36454();
        float oldPitch = player.method_36455();
        float oldPrevHeadYaw = player.field_6259;
        float oldHeadYaw = player.field_6241;
        // Captured so the real held item can be put back after the preview render.
        class_1799 originalMainHand = player.method_6047().method_7972();

        // Body yaw, look yaw and both head yaw fields all receive the same 180 + rotationYaw
        // value, so head and body stay aligned while dragging.
        player.field_6283 = 180f + rotationYaw;
        player.method_36456(180f + rotationYaw);
        player.method_36457(rotationPitch);
        player.field_6241 = player.method_36454();
        player.field_6259 = player.method_36454();

        // The tool preview stack only lives in the main hand for this render.
        if (toolStack != null) {
            player.method_6122(class_1268.field_5808, toolStack);
        }

        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        matrices.method_22904(centerX, centerY, 50.0);
        float scaledSize = PLAYER_SCALE * zoomLevel;
        matrices.method_22905(scaledSize, scaledSize, -scaledSize);

        Quaternionf quaternionf = new Quaternionf().rotateZ((float) Math.PI);
        // The drag pitch tilts the whole model here, in addition to the pitch written to the
        // player.
        Quaternionf pitchQuat = new Quaternionf().rotateX(rotationPitch * ((float) Math.PI / 180f));
        quaternionf.mul(pitchQuat);
        matrices.method_22907(quaternionf);

        class_308.method_34742();
        class_898 dispatcher = class_310.method_1551().method_1561();
        // The camera rotation is the inverse of the pitch applied above.
        pitchQuat.conjugate();
        dispatcher.method_24196(pitchQuat);
        // No entity shadow in the GUI preview.
        dispatcher.method_3948(false);
        class_4597.class_4598 immediate = class_310.method_1551().method_22940().method_23000();
        // Exceptions from the entity render are caught so the shadow setting and the player's
        // fields are still restored below.
        try {
            dispatcher.method_3954(player, 0.0, 0.0, 0.0, 0.0f, 1f, matrices, immediate, 15728880);
            immediate.method_22993();
        } catch (Exception e) { }
        dispatcher.method_3948(true);
        class_308.method_24211();

        matrices.method_22909();

        player.field_6283 = oldBodyYaw;
        player.method_36456(oldYaw);
        player.method_36457(oldPitch);
        player.field_6259 = oldPrevHeadYaw;
        player.field_6241 = oldHeadYaw;
        // Puts back the captured copy of the main-hand stack whether or not a tool was swapped in.
        player.method_6122(class_1268.field_5808, originalMainHand);
    }

    @Nullable
    private static class_1799 createToolPreviewStack(Cosmetic cosmetic) {
        // Only custom display models produce a stack: bedrock models return null, and so does a
        // type with no preview item. The stack's component is set from the custom model's
        // getSteveModelId.
        return cosmetic.getDisplayModel().fold(
                bedrock -> null,
                custom -> {
                    CosmeticType type = custom.getType();
                    class_1792 previewItem = type.getPreviewItem();
                    if (previewItem == null) return null;
                    class_1799 stack = new class_1799(previewItem);
                    stack.method_57379(class_9334.field_49637, new class_9280(custom.getSteveModelId()));
                    return stack;
                }
        );
    }

    /**
     * Half-open rectangle: left and top edges hit, right and bottom edges do not, so a 19-pixel
     * button at x 209 covers 209 through 227.
     */
    private boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Hit tests run from the top layer down: open dropdown, close button, shiny, form button, then
     * the background for dragging; a left click outside all of them closes. Every click while
     * visible returns true, so the host never receives it.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        if (mode == Mode.NONE) return false;

        int bx = (screenWidth - BG_W) / 2;
        int by = (screenHeight - BG_H) / 2;

        // Dropdown's own hit area can extend past the background rect's bounds, so
        // this has to be checked before the generic "outside the background
        // closes the popup" path below, or an open dropdown would close the
        // popup instead of just its option getting clicked.
        if (button == 0 && formDropdownOpen && !forms.isEmpty()) {
            // Same geometry as render, rebuilt from the constants and the width stored by the last
            // renderFormDropdown.
            int ddX = bx + MEGA_X + BTN_SIZE + 2;
            int ddY = by + MEGA_Y;
            int itemCount = 1 + forms.size();
            int ddH = 4 + itemCount * DROPDOWN_ITEM_H + 2;
            if (over(mouseX, mouseY, ddX, ddY, dropdownWidth, ddH) && hoveredFormOption >= 0) {
                // Row 0 gives -1 (Base), and row 2 gives formIndex 1, the second form.
                formIndex = hoveredFormOption - 1; // -1 for index 0 means "Base", matching formIndex's existing meaning
                playClick();
            }
            // Any left click while the dropdown is open closes it, inside or outside, without
            // reaching the other buttons.
            formDropdownOpen = false;
            return true;
        }

        if (button == 0) {
            if (over(mouseX, mouseY, bx + CLOSE_X, by + CLOSE_Y, BTN_SIZE, BTN_SIZE)) {
                // Only marks the press; the close itself waits for mouseReleased.
                closePressed = true;
                return true;
            }
            if (mode == Mode.POKEMON) {
                if (over(mouseX, mouseY, bx + SHINY_X, by + SHINY_Y, BTN_SIZE, BTN_SIZE)) {
                    shinyEnabled = !shinyEnabled;
                    playClick();
                    return true;
                }
                if (!forms.isEmpty() && over(mouseX, mouseY, bx + MEGA_X, by + MEGA_Y, BTN_SIZE, BTN_SIZE)) {
                    // Toggles, so a second click on the button closes the dropdown.
                    formDropdownOpen = !formDropdownOpen;
                    playClick();
                    return true;
                }
            }
        }

        // Any mouse button pressed on the background starts a drag, right clicks included; left
        // clicks on the buttons were already taken above.
        if (over(mouseX, mouseY, bx, by, BG_W, BG_H)) {
            dragging = true;
            lastDragX = mouseX;
            lastDragY = mouseY;
            return true;
        }

        // Outside everything worth interacting with - close.
        if (button == 0) close();
        return true;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (mode == Mode.NONE || !dragging) return false;
        // Yaw turns 0.8 degrees per horizontal pixel with no limit; pitch turns 0.5 degrees per
        // vertical pixel within ±45, so pitch 40 dragged 20 pixels down ends at 45, not 50.
        rotationYaw += (float)(mouseX - lastDragX) * 0.8f;
        rotationPitch = Math.max(-45f, Math.min(45f, rotationPitch + (float)(mouseY - lastDragY) * 0.5f));
        lastDragX = mouseX;
        lastDragY = mouseY;
        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        if (mode == Mode.NONE) return false;
        // Any release ends a drag, whichever button.
        dragging = false;
        if (closePressed) {
            closePressed = false;
            int bx = (screenWidth - BG_W) / 2;
            int by = (screenHeight - BG_H) / 2;
            // Closes only if the release is still over the button, so pressing and sliding off
            // cancels the close.
            if (over(mouseX, mouseY, bx + CLOSE_X, by + CLOSE_Y, BTN_SIZE, BTN_SIZE)) {
                playClick();
                close();
            }
        }
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double vertical) {
        if (mode == Mode.NONE) return false;
        // Each scroll unit changes zoom by 0.15 within 0.4 to 3.0; from 1, one step up gives 1.15,
        // and further steps stop at 3.
        zoomLevel = Math.max(0.4f, Math.min(3.0f, zoomLevel + (float) vertical * 0.15f));
        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (mode == Mode.NONE) return false;
        // GLFW_KEY_ESCAPE - close the topmost open layer only, so hitting Esc
        // with the dropdown visible doesn't also close the whole popup behind it.
        if (keyCode == 256) {
            if (formDropdownOpen) {
                formDropdownOpen = false;
            } else {
                close();
            }
        }
        return true; // swallow all input while visible
    }

    /**
     * Used for button clicks and dropdown picks; closing by Esc or by an outside click plays no
     * sound.
     */
    private static void playClick() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757(class_3417.field_15015.comp_349(), 1.0F, 0.8F)
        );
    }
}
