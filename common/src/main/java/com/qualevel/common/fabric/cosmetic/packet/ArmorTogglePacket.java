/*
 * Tells the client that a player turned the armor of one slot off (disabled) or back on, so that
 * slot shows the player's cosmetic or armor. Written as the player's UUID, the slot's category
 * ordinal and the flag; the buffer constructor reads them in that order.
 */
package com.qualevel.common.fabric.cosmetic.packet;

import com.qualevel.common.fabric.cosmetic.CosmeticCategory;
import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class ArmorTogglePacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<ArmorTogglePacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "armor_toggle"));

    public static final class_9139<class_2540, ArmorTogglePacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            ArmorTogglePacket::new
    );

    private final UUID playerUuid;
    private final CosmeticCategory slot;
    private final boolean disabled;

    public ArmorTogglePacket(class_2540 buf) {
        this.playerUuid = buf.method_10790();
        this.slot = CosmeticCategory.values()[buf.method_10816()];
        this.disabled = buf.readBoolean();
    }

    public ArmorTogglePacket(@NotNull UUID playerUuid, @NotNull CosmeticCategory slot, boolean disabled) {
        this.playerUuid = Objects.requireNonNull(playerUuid);
        this.slot = Objects.requireNonNull(slot);
        this.disabled = disabled;
    }

    @NotNull public UUID getPlayerUuid() { return playerUuid; }
    @NotNull public CosmeticCategory getSlot() { return slot; }
    public boolean isDisabled() { return disabled; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10797(playerUuid);
        buf.method_10804(slot.ordinal());
        buf.method_52964(disabled);
    }
}
