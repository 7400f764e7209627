/*
 * Carries the answer of the text-input screen to the server: the identifier the screen was opened
 * with and the text entered.
 */
package com.qualevel.common.fabric.screen.inputtext.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class InputTextPayloadPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<InputTextPayloadPacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "input_text_payload"));

    /**
     * CODEC hands encoding to write and decoding to the buffer constructor, so these two members
     * fix the wire format and must stay in step.
     */
    public static final class_9139<class_2540, InputTextPayloadPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new InputTextPayloadPacket(buf)
    );

    private final String identifier;
    private final String text;

    /**
     * Reads the identifier and then the text, the same order write uses; if either side changes
     * that order, the two strings arrive swapped.
     */
    public InputTextPayloadPacket(class_2540 buf) {
        this.identifier = buf.method_19772();
        this.text = buf.method_19772();
    }

    /**
     * Both arguments go through Objects.requireNonNull, so a null throws NullPointerException here
     * rather than failing later in write.
     */
    public InputTextPayloadPacket(@NotNull String identifier, @NotNull String text) {
        this.identifier = Objects.requireNonNull(identifier);
        this.text = Objects.requireNonNull(text);
    }

    @NotNull public String getIdentifier() { return identifier; }
    @NotNull public String getText() { return text; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(identifier);
        buf.method_10814(text);
    }
}
