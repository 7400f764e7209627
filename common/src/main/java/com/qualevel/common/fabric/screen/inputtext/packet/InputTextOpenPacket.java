/*
 * Asks the client to open the text-input screen: the identifier its answer comes back under, the
 * title, subtitle and button text, the longest text the box takes, the box's size in pixels and
 * whether an empty text may be sent. The codec ties write to the buffer constructor, and both
 * handle the fields in the same order.
 */
package com.qualevel.common.fabric.screen.inputtext.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * A payload that only carries values: it is built either from its arguments or from a buffer, and
 * it holds no logic beyond writing itself.
 */
public final class InputTextOpenPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<InputTextOpenPacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "input_text_open"));

    /**
     * The decoder reads the fields in exactly the order write puts them: four strings, then three
     * ints, then a boolean. Adding, removing or reordering a field on one side only would shift
     * every later value.
     */
    public static final class_9139<class_2540, InputTextOpenPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new InputTextOpenPacket(buf)
    );

    private final String identifier;
    private final String title;
    private final String subtitle;
    private final String buttonText;
    private final int maximumTextLength;
    private final int textBoxWidth;
    private final int textBoxHeight;
    private final boolean allowEmpty;

    /**
     * Values read from the buffer are taken exactly as sent; this constructor checks no value.
     */
    public InputTextOpenPacket(class_2540 buf) {
        this.identifier = buf.method_19772();
        this.title = buf.method_19772();
        this.subtitle = buf.method_19772();
        this.buttonText = buf.method_19772();
        this.maximumTextLength = buf.readInt();
        this.textBoxWidth = buf.readInt();
        this.textBoxHeight = buf.readInt();
        this.allowEmpty = buf.readBoolean();
    }

    public InputTextOpenPacket(@NotNull String identifier,
                               @NotNull String title,
                               @NotNull String subtitle,
                               @NotNull String buttonText,
                               int maximumTextLength,
                               int textBoxWidth,
                               int textBoxHeight,
                               boolean allowEmpty) {
        // A null string fails here with a NullPointerException, so write never meets a null.
        this.identifier = Objects.requireNonNull(identifier);
        this.title = Objects.requireNonNull(title);
        this.subtitle = Objects.requireNonNull(subtitle);
        this.buttonText = Objects.requireNonNull(buttonText);
        // The three ints and the flag pass through unchecked; no range is checked here.
        this.maximumTextLength = maximumTextLength;
        this.textBoxWidth = textBoxWidth;
        this.textBoxHeight = textBoxHeight;
        this.allowEmpty = allowEmpty;
    }

    @NotNull public String getIdentifier() { return identifier; }
    @NotNull public String getTitle() { return title; }
    @NotNull public String getSubtitle() { return subtitle; }
    @NotNull public String getButtonText() { return buttonText; }
    public int getMaximumTextLength() { return maximumTextLength; }
    public int getTextBoxWidth() { return textBoxWidth; }
    public int getTextBoxHeight() { return textBoxHeight; }
    public boolean isAllowEmpty() { return allowEmpty; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        // This order must stay the same as the buffer constructor's reads.
        buf.method_10814(identifier);
        buf.method_10814(title);
        buf.method_10814(subtitle);
        buf.method_10814(buttonText);
        buf.method_53002(maximumTextLength);
        buf.method_53002(textBoxWidth);
        buf.method_53002(textBoxHeight);
        buf.method_52964(allowEmpty);
    }
}
