/*
 * Places one text on the player's HUD: its id, the text and where it stands (x and y in scaled
 * pixels from the top-left corner). A text already shown under the same id is replaced. The codec
 * ties write to the buffer constructor, and both handle the fields in the same order.
 */
package com.qualevel.common.fabric.hud.text.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class HudTextUpdatePacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<HudTextUpdatePacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "hud_text_update"));

    public static final class_9139<class_2540, HudTextUpdatePacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new HudTextUpdatePacket(buf)
    );

    private final String id;
    private final String text;
    private final int x;
    private final int y;

    public HudTextUpdatePacket(class_2540 buf) {
        this.id = buf.method_19772();
        this.text = buf.method_19772();
        this.x = buf.readInt();
        this.y = buf.readInt();
    }

    public HudTextUpdatePacket(@NotNull String id, @NotNull String text, int x, int y) {
        this.id = Objects.requireNonNull(id);
        this.text = Objects.requireNonNull(text);
        this.x = x;
        this.y = y;
    }

    @NotNull public String getId() { return id; }
    @NotNull public String getText() { return text; }
    public int getX() { return x; }
    public int getY() { return y; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(id);
        buf.method_10814(text);
        buf.method_53002(x);
        buf.method_53002(y);
    }
}
