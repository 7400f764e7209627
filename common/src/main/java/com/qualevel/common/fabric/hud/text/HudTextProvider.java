/*
 * Keeps the texts the server places on the HUD, by id, and draws each one where it stands. An
 * update packet places or replaces a text, an update-content packet changes the text under a known
 * id and keeps its place, and a remove packet takes it off. The packet listener hands the packets
 * over on the network thread while the HUD draws on the render thread, so every method holds the
 * provider's lock.
 */
package com.qualevel.common.fabric.hud.text;

import com.qualevel.common.fabric.hud.HudRenderer;
import com.qualevel.common.fabric.hud.text.packet.HudTextRemovePacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdateContentPacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdatePacket;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public final class HudTextProvider implements HudRenderer {

    private final Map<String, HudText> texts = new LinkedHashMap<>();

    public synchronized void handleUpdatePacket(@NotNull HudTextUpdatePacket packet) {
        this.texts.put(packet.getId(), new HudText(packet.getText(), packet.getX(), packet.getY()));
    }

    /**
     * Only a text already shown changes; an unknown id has no place to stand, so it is ignored.
     */
    public synchronized void handleUpdateContentPacket(@NotNull HudTextUpdateContentPacket packet) {
        this.texts.computeIfPresent(packet.getId(), (id, shown) -> new HudText(packet.getText(), shown.x(), shown.y()));
    }

    public synchronized void handleRemovePacket(@NotNull HudTextRemovePacket packet) {
        this.texts.remove(packet.getId());
    }

    @Override
    public synchronized void render(@NotNull class_332 graphics, class_9779 deltaTracker) {
        for (HudText text : this.texts.values()) {
            graphics.method_25303(class_310.method_1551().field_1772, text.text(), text.x(), text.y(), 0xFFFFFF);
        }
    }

    /**
     * One text and its top-left corner in scaled pixels.
     */
    private record HudText(String text, int x, int y) {
    }
}
