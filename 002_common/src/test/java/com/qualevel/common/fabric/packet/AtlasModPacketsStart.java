/*
 * Test scaffolding until AtlasMod, AtlasClientMod and the packet listeners are in the build, started
 * with the launcher's `init`: init() registers the stand-alone payload types as AtlasMod does and
 * the server receivers as AtlasModServerPacketListener does; initClient() registers the client
 * receivers of the HUD text, text-input, NPC-editor and cosmetic packets as
 * AtlasModClientPacketListener does, and draws the HUD text provider on the HUD.
 */
package com.qualevel.common.fabric.packet;

import com.qualevel.common.event.AtlasEventBus;
import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.cosmetic.CosmeticRepository;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetics;
import com.qualevel.common.fabric.cosmetic.EquippedCosmeticsRepository;
import com.qualevel.common.fabric.cosmetic.packet.ArmorTogglePacket;
import com.qualevel.common.fabric.cosmetic.packet.ClientboundEquippedCosmeticsUpdatePacket;
import com.qualevel.common.fabric.cosmetic.packet.CosmeticManifestPacket;
import com.qualevel.common.fabric.hud.text.HudTextProvider;
import com.qualevel.common.fabric.hud.text.packet.HudTextRemovePacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdateContentPacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdatePacket;
import com.qualevel.common.fabric.packet.event.AtlasModPacketServerEvent;
import com.qualevel.common.fabric.pc.packet.BulkSealPokemonPacket;
import com.qualevel.common.fabric.pc.packet.DuplicatePCPokemonPacket;
import com.qualevel.common.fabric.pc.packet.SealPokemonPacket;
import com.qualevel.common.fabric.screen.inputtext.InputTextScreen;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextOpenPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextPayloadPacket;
import com.qualevel.common.fabric.screen.npceditor.NpcEditorScreen;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorActionPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorOpenPacket;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;

public final class AtlasModPacketsStart {

    private static final HudTextProvider HUD_TEXT_PROVIDER = new HudTextProvider();

    public static void init() {
        PayloadTypeRegistry.playS2C().register(HudTextRemovePacket.PACKET_ID, HudTextRemovePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(HudTextUpdateContentPacket.PACKET_ID, HudTextUpdateContentPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(HudTextUpdatePacket.PACKET_ID, HudTextUpdatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(InputTextOpenPacket.PACKET_ID, InputTextOpenPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(InputTextPayloadPacket.PACKET_ID, InputTextPayloadPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(PokemonCosmeticPacket.PACKET_ID, PokemonCosmeticPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(SealPokemonPacket.PACKET_ID, SealPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(BulkSealPokemonPacket.PACKET_ID, BulkSealPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(DuplicatePCPokemonPacket.PACKET_ID, DuplicatePCPokemonPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcEditorOpenPacket.PACKET_ID, NpcEditorOpenPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcEditorActionPacket.PACKET_ID, NpcEditorActionPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(CosmeticManifestPacket.PACKET_ID, CosmeticManifestPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(ClientboundEquippedCosmeticsUpdatePacket.PACKET_ID, ClientboundEquippedCosmeticsUpdatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(ArmorTogglePacket.PACKET_ID, ArmorTogglePacket.CODEC);
        for (class_8710.class_9154<? extends AtlasModPacket> id : List.of(InputTextPayloadPacket.PACKET_ID, NpcEditorActionPacket.PACKET_ID,
                PokemonCosmeticPacket.PACKET_ID, SealPokemonPacket.PACKET_ID, BulkSealPokemonPacket.PACKET_ID, DuplicatePCPokemonPacket.PACKET_ID)) {
            registerServerHandler(id);
        }
    }

    private static <T extends AtlasModPacket> void registerServerHandler(class_8710.class_9154<T> id) {
        ServerPlayNetworking.registerGlobalReceiver(id, (packet, ctx) ->
                AtlasEventBus.post(new AtlasModPacketServerEvent(packet, ctx.server(), ctx.player(), ctx.responseSender())));
    }

    public static void initClient() {
        ClientPlayNetworking.registerGlobalReceiver(HudTextRemovePacket.PACKET_ID, (packet, ctx) -> HUD_TEXT_PROVIDER.handleRemovePacket(packet));
        ClientPlayNetworking.registerGlobalReceiver(HudTextUpdateContentPacket.PACKET_ID, (packet, ctx) -> HUD_TEXT_PROVIDER.handleUpdateContentPacket(packet));
        ClientPlayNetworking.registerGlobalReceiver(HudTextUpdatePacket.PACKET_ID, (packet, ctx) -> HUD_TEXT_PROVIDER.handleUpdatePacket(packet));
        ClientPlayNetworking.registerGlobalReceiver(InputTextOpenPacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() ->
                ctx.client().method_1507(new InputTextScreen(packet.getIdentifier(), packet.getTitle(), packet.getSubtitle(), packet.getButtonText(),
                        packet.getMaximumTextLength(), packet.getTextBoxWidth(), packet.getTextBoxHeight(), packet.isAllowEmpty()))));
        ClientPlayNetworking.registerGlobalReceiver(NpcEditorOpenPacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() ->
                ctx.client().method_1507(new NpcEditorScreen(packet))));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> EquippedCosmeticsRepository.INSTANCE.clear());
        ClientPlayNetworking.registerGlobalReceiver(CosmeticManifestPacket.PACKET_ID, (packet, ctx) -> {
            for (Cosmetic cosmetic : packet.getCosmetics()) CosmeticRepository.INSTANCE.register(cosmetic);
        });
        ClientPlayNetworking.registerGlobalReceiver(ClientboundEquippedCosmeticsUpdatePacket.PACKET_ID, (packet, ctx) -> {
            for (EquippedCosmetics update : packet.getUpdates()) EquippedCosmeticsRepository.INSTANCE.getPlayerCosmetics().put(update.getPlayer(), update);
        });
        ClientPlayNetworking.registerGlobalReceiver(ArmorTogglePacket.PACKET_ID, (packet, ctx) -> {
            EquippedCosmetics equipped = EquippedCosmeticsRepository.INSTANCE.getOrCreate(packet.getPlayerUuid());
            if (packet.isDisabled()) equipped.disableSlot(packet.getSlot());
            else equipped.enableSlot(packet.getSlot());
        });
        HudRenderCallback.EVENT.register(HUD_TEXT_PROVIDER::render);
    }
}
