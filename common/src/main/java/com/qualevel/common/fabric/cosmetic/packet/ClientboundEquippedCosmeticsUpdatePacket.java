/*
 * Tells the client what some players wear now; each update replaces all the client knew of that
 * player. Written as a count of updates, and for each: the player's UUID, the count of worn
 * cosmetics, each as its category ordinal, the whole cosmetic and its variant ("" for none), then
 * the count of disabled armor slots and their ordinals. The buffer constructor reads the same
 * order. Whole cosmetics travel rather than ids, so an update never depends on when the manifest
 * was handled; they need the registry buffer, as the manifest does.
 */
package com.qualevel.common.fabric.cosmetic.packet;

import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.cosmetic.CosmeticCategory;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetic;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetics;
import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class ClientboundEquippedCosmeticsUpdatePacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<ClientboundEquippedCosmeticsUpdatePacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "equipped_cosmetics_update"));

    public static final class_9139<class_9129, ClientboundEquippedCosmeticsUpdatePacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            ClientboundEquippedCosmeticsUpdatePacket::new
    );

    private final List<EquippedCosmetics> updates;

    public ClientboundEquippedCosmeticsUpdatePacket(class_9129 buf) {
        int count = buf.method_10816();
        this.updates = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            EquippedCosmetics update = new EquippedCosmetics(buf.method_10790());
            int worn = buf.method_10816();
            for (int k = 0; k < worn; k++) {
                CosmeticCategory category = CosmeticCategory.values()[buf.method_10816()];
                Cosmetic cosmetic = new Cosmetic(buf);
                String variant = buf.method_19772();
                update.getCosmetics().put(category, new EquippedCosmetic(cosmetic, variant.isEmpty() ? null : variant));
            }
            int disabled = buf.method_10816();
            for (int k = 0; k < disabled; k++) {
                update.disableSlot(CosmeticCategory.values()[buf.method_10816()]);
            }
            this.updates.add(update);
        }
    }

    public ClientboundEquippedCosmeticsUpdatePacket(@NotNull List<EquippedCosmetics> updates) {
        this.updates = List.copyOf(updates);
    }

    @NotNull public List<EquippedCosmetics> getUpdates() { return updates; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10804(updates.size());
        for (EquippedCosmetics update : updates) {
            buf.method_10797(update.getPlayer());
            buf.method_10804(update.getCosmetics().size());
            for (Map.Entry<CosmeticCategory, EquippedCosmetic> entry : update.getCosmetics().entrySet()) {
                buf.method_10804(entry.getKey().ordinal());
                entry.getValue().getCosmetic().write((class_9129) buf);
                buf.method_10814(entry.getValue().getVariant() != null ? entry.getValue().getVariant() : "");
            }
            buf.method_10804(update.getDisabledSlots().size());
            for (CosmeticCategory slot : update.getDisabledSlots()) {
                buf.method_10804(slot.ordinal());
            }
        }
    }
}
