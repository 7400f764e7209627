/*
 * Changes the text of one HUD text already shown, found by its id; where it stands is kept. The
 * codec ties write to the buffer constructor, and both handle the fields in the same order.
 */
package com.qualevel.common.fabric.hud.text.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class HudTextUpdateContentPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<HudTextUpdateContentPacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "hud_text_update_content"));

    public static final class_9139<class_2540, HudTextUpdateContentPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new HudTextUpdateContentPacket(buf)
    );

    private final String id;
    private final String text;

    public HudTextUpdateContentPacket(class_2540 buf) {
        this.id = buf.method_19772();
        this.text = buf.method_19772();
    }

    public HudTextUpdateContentPacket(@NotNull String id, @NotNull String text) {
        this.id = Objects.requireNonNull(id);
        this.text = Objects.requireNonNull(text);
    }

    @NotNull public String getId() { return id; }
    @NotNull public String getText() { return text; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(id);
        buf.method_10814(text);
    }
}
