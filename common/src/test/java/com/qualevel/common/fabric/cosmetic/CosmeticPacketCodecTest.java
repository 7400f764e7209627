/*
 * Round-trips the cosmetic manifest, the equipped-cosmetics update and the armor toggle packets
 * through their codecs, then compares what comes back field by field. Display models are compared
 * through describe, which reads either a bedrock model or a custom one via fold, so both kinds of
 * model cross the codec. One item registered for the class serves both as the custom cosmetic's
 * type and as the base of its stack.
 */
package com.qualevel.common.fabric.cosmetic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.qualevel.common.fabric.cosmetic.packet.ArmorTogglePacket;
import com.qualevel.common.fabric.cosmetic.packet.ClientboundEquippedCosmeticsUpdatePacket;
import com.qualevel.common.fabric.cosmetic.packet.CosmeticManifestPacket;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class CosmeticPacketCodecTest {

    /**
     * Registered once, when the class loads, under a test-only namespace, so the custom model's
     * type and stack refer to an entry in the registry.
     */
    private static final class_1792 SWORD = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("cosmetic-test", "sword"), new class_1792(new class_1792.class_1793()));
    private static final UUID PLAYER = UUID.fromString("0b7c6a55-21a1-4f7e-9d4c-5a1b2c3d4e5f");

    /**
     * Encodes into a fresh buffer and decodes from the same one, then asserts nothing is left
     * unread. A codec that writes bytes it never reads back fails here even when the decoded
     * fields match.
     */
    private static <T> T roundTrip(class_9139<? super class_9129, T> codec, T packet) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, packet);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable());
        return decoded;
    }

    /** What a cosmetic's display model holds, as the callers read it with fold. */
    private static List<Object> describe(Cosmetic cosmetic) {
        // Arrays.asList is needed because the hat's animation is null and List.of rejects null
        // elements. The custom branch compares the stack by its text and by whether it still
        // carries the component the test sets on it.
        return cosmetic.getDisplayModel().fold(
                bedrock -> Arrays.asList(cosmetic.getId(), cosmetic.getCategory(), bedrock.getModel(), bedrock.getTexture(), bedrock.getAnimation()),
                custom -> Arrays.asList(cosmetic.getId(), cosmetic.getCategory(), custom.getType().getPreviewItem(), custom.getSteveModelId(),
                        custom.getSteveStack().toString(), custom.getSteveStack().method_57826(class_9334.field_49637)));
    }

    @Test
    void cosmeticsAndWhatPlayersWearComeBackWhole() {
        class_1799 steve = new class_1799(SWORD);
        // A component on the stack checks that the custom model's stack keeps its components
        // through the codec, not only its item.
        steve.method_57379(class_9334.field_49637, new class_9280(7));
        // The hat has a null animation and the wings have one, so the optional animation field is
        // checked both absent and present.
        Cosmetic hat = new Cosmetic("top_hat", CosmeticCategory.HEAD, CosmeticDisplayModel.bedrock(new BedrockCosmeticModel(
                class_2960.method_60654("atlas:geo/top_hat"), class_2960.method_60654("atlas:textures/top_hat.png"), null)));
        Cosmetic blade = new Cosmetic("blade", CosmeticCategory.TOOL, CosmeticDisplayModel.custom(new CustomCosmeticModel(new CosmeticType(SWORD), 7, steve)));
        Cosmetic wings = new Cosmetic("wings", CosmeticCategory.CHEST, CosmeticDisplayModel.bedrock(new BedrockCosmeticModel(
                class_2960.method_60654("atlas:geo/wings"), class_2960.method_60654("atlas:textures/wings.png"), class_2960.method_60654("atlas:flap"))));

        List<Cosmetic> manifest = roundTrip(CosmeticManifestPacket.CODEC, new CosmeticManifestPacket(List.of(hat, blade, wings))).getCosmetics();
        // The lists are compared position by position, so the manifest must come back in the order
        // it was sent.
        assertEquals(List.of(describe(hat), describe(blade), describe(wings)), manifest.stream().map(CosmeticPacketCodecTest::describe).toList());

        // HEAD carries the variant red and TOOL a null variant, so both cases of the optional
        // variant are encoded. FEET is the only disabled slot.
        Map<CosmeticCategory, EquippedCosmetic> worn = new EnumMap<>(CosmeticCategory.class);
        worn.put(CosmeticCategory.HEAD, new EquippedCosmetic(hat, "red"));
        worn.put(CosmeticCategory.TOOL, new EquippedCosmetic(blade, null));
        EquippedCosmetics update = roundTrip(ClientboundEquippedCosmeticsUpdatePacket.CODEC, new ClientboundEquippedCosmeticsUpdatePacket(List.of(
                new EquippedCosmetics(PLAYER, worn, EnumSet.of(CosmeticCategory.FEET))))).getUpdates().get(0);
        assertEquals(PLAYER, update.getPlayer());
        assertEquals(EnumSet.of(CosmeticCategory.FEET), update.getDisabledSlots());
        assertEquals(List.of(describe(hat), "red", describe(blade)), List.of(describe(update.getCosmetics().get(CosmeticCategory.HEAD).getCosmetic()),
                update.getCosmetics().get(CosmeticCategory.HEAD).getVariant(), describe(update.getCosmetics().get(CosmeticCategory.TOOL).getCosmetic())));
        // A null variant must decode as null, not as an empty string.
        assertNull(update.getCosmetics().get(CosmeticCategory.TOOL).getVariant());

        ArmorTogglePacket toggle = roundTrip(ArmorTogglePacket.CODEC, new ArmorTogglePacket(PLAYER, CosmeticCategory.LEGS, true));
        // The UUID, slot and flag are compared as one list, so a lost or swapped field fails.
        assertEquals(List.of(PLAYER, CosmeticCategory.LEGS, true), List.of(toggle.getPlayerUuid(), toggle.getSlot(), toggle.isDisabled()));
    }
}
