/*
 * Asks the player for one line of text on the server's behalf: a title, a subtitle, a text box of
 * the size and maximum length the server chose, and a button. The button sends the text with the
 * screen's identifier and closes the screen; an empty text is refused, leaving the screen open,
 * unless the server allowed it. The box is focused from the start, so typing goes straight into it.
 */
package com.qualevel.common.fabric.screen.inputtext;

import com.qualevel.common.fabric.packet.AtlasModPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextPayloadPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public final class InputTextScreen extends class_437 {

    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;

    private final String identifier;
    private final class_2561 subtitle;
    private final String buttonText;
    private final int maximumTextLength;
    private final int textBoxWidth;
    private final int textBoxHeight;
    private final boolean allowEmpty;
    private class_342 textBox;

    public InputTextScreen(@NotNull String identifier, @NotNull String title, @NotNull String subtitle, @NotNull String buttonText,
                           int maximumTextLength, int textBoxWidth, int textBoxHeight, boolean allowEmpty) {
        super(class_2561.method_43470(title));
        this.identifier = identifier;
        this.subtitle = class_2561.method_43470(subtitle);
        this.buttonText = buttonText;
        this.maximumTextLength = maximumTextLength;
        this.textBoxWidth = textBoxWidth;
        this.textBoxHeight = textBoxHeight;
        this.allowEmpty = allowEmpty;
    }

    @Override
    protected void method_25426() {
        // Title at top, subtitle 14 below it, the box 32 below it and the button 8 under the box;
        // the whole block is centred on the screen.
        int top = (this.field_22790 - (32 + this.textBoxHeight + 8 + BUTTON_HEIGHT)) / 2;
        this.textBox = new class_342(this.field_22793, (this.field_22789 - this.textBoxWidth) / 2, top + 32,
                this.textBoxWidth, this.textBoxHeight, this.field_22785);
        this.textBox.method_1880(this.maximumTextLength);
        this.method_37063(this.textBox);
        this.method_37063(class_4185.method_46430(class_2561.method_43470(this.buttonText), button -> this.submit())
                .method_46434((this.field_22789 - BUTTON_WIDTH) / 2, top + 32 + this.textBoxHeight + 8, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
        this.method_25395(this.textBox);
    }

    private void submit() {
        String text = this.textBox.method_1882();
        if (text.isEmpty() && !this.allowEmpty) {
            return;
        }
        AtlasModPacket.sendToServer(new InputTextPayloadPacket(this.identifier, text));
        this.method_25419();
    }

    @Override
    public void method_25394(@NotNull class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int top = (this.field_22790 - (32 + this.textBoxHeight + 8 + BUTTON_HEIGHT)) / 2;
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top, 0xFFFFFF);
        context.method_27534(this.field_22793, this.subtitle, this.field_22789 / 2, top + 14, 0xAAAAAA);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
