/*
 * Test scaffolding until AtlasMod, AtlasClientMod, AtlasServerMod and the client packet listener
 * are in the build, started with the launcher's `init`: init() registers the blocks and the
 * stand-alone payload types as AtlasMod does, and the server receivers as AtlasServerMod does
 * (AtlasModServerPacketListener.register()); initClient() registers the station renderer as
 * AtlasClientMod will and the station receivers as AtlasModClientPacketListener does.
 */
package com.qualevel.common.fabric.block.station;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;
import com.qualevel.common.fabric.block.station.client.StationRenderClientState;
import com.qualevel.common.fabric.block.station.packet.client.StationClosePacket;
import com.qualevel.common.fabric.block.station.packet.client.StationOpenPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonAddedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonRemovedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationRenderStatePacket;
import com.qualevel.common.fabric.block.station.packet.server.StationAddPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemoveAllPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemovePokemonPacket;
import com.qualevel.common.fabric.block.station.render.StationBlockEntityRenderer;
import com.qualevel.common.fabric.item.AtlasItemRegistry;
import com.qualevel.common.fabric.packet.PokemonCosmeticPacket;
import com.qualevel.common.fabric.packet.listener.AtlasModServerPacketListener;
import com.qualevel.common.fabric.pc.packet.BulkSealPokemonPacket;
import com.qualevel.common.fabric.pc.packet.DuplicatePCPokemonPacket;
import com.qualevel.common.fabric.pc.packet.SealPokemonPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextPayloadPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorActionPacket;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_5616;

public final class StationsStart {

    public static void init() {
        AtlasItemRegistry.initialize();
        PayloadTypeRegistry.playC2S().register(InputTextPayloadPacket.PACKET_ID, InputTextPayloadPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(PokemonCosmeticPacket.PACKET_ID, PokemonCosmeticPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(SealPokemonPacket.PACKET_ID, SealPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(BulkSealPokemonPacket.PACKET_ID, BulkSealPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(DuplicatePCPokemonPacket.PACKET_ID, DuplicatePCPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(StationAddPokemonPacket.PACKET_ID, StationAddPokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(StationRemovePokemonPacket.PACKET_ID, StationRemovePokemonPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(StationRemoveAllPokemonPacket.PACKET_ID, StationRemoveAllPokemonPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationOpenPacket.PACKET_ID, StationOpenPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationClosePacket.PACKET_ID, StationClosePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationPokemonAddedPacket.PACKET_ID, StationPokemonAddedPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationPokemonRemovedPacket.PACKET_ID, StationPokemonRemovedPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StationRenderStatePacket.PACKET_ID, StationRenderStatePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcEditorActionPacket.PACKET_ID, NpcEditorActionPacket.CODEC);
        AtlasModServerPacketListener.register();
    }

    public static void initClient() {
        class_5616.method_32144(AtlasBlockRegistry.STATION_BLOCK_ENTITY_TYPE, context -> new StationBlockEntityRenderer());
        ClientPlayNetworking.registerGlobalReceiver(StationOpenPacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() ->
                ctx.client().method_1507(new PCGUI(
                        CobblemonClient.INSTANCE.getStorage().getPcStores().get(ctx.client().field_1724.method_5667()),
                        CobblemonClient.INSTANCE.getStorage().getParty(),
                        new StationPCGUIConfiguration(packet.getStationId(), packet.getLimit(), new SettableObservable<>(packet.getTetheredPokemon()),
                                packet.getPermissions(), packet.getStationPos()),
                        CobblemonClient.INSTANCE.getLastPcBoxViewed(), new LinkedHashSet<>()))));
        ClientPlayNetworking.registerGlobalReceiver(StationClosePacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() -> {
            if (ctx.client().field_1755 instanceof PCGUI gui) {
                gui.getConfiguration().getExitFunction().invoke(gui);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(StationPokemonAddedPacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() -> {
            if (ctx.client().field_1755 instanceof PCGUI gui && gui.getConfiguration() instanceof StationPCGUIConfiguration config) {
                List<StationOpenPacket.StationPokemonDataDTO> list = new ArrayList<>(config.getStationedPokemon().get());
                list.add(packet.getPokemonData());
                config.getStationedPokemon().set(list);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(StationPokemonRemovedPacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() -> {
            if (ctx.client().field_1755 instanceof PCGUI gui && gui.getConfiguration() instanceof StationPCGUIConfiguration config) {
                List<StationOpenPacket.StationPokemonDataDTO> list = new ArrayList<>(config.getStationedPokemon().get());
                list.removeIf(data -> data.pokemonId().equals(packet.getPokemonId()));
                config.getStationedPokemon().set(list);
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(StationRenderStatePacket.PACKET_ID, (packet, ctx) -> ctx.client().execute(() ->
                StationRenderClientState.setStationPokemonRenderingEnabled(packet.isEnabled())));
    }
}
