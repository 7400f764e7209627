/*
 * Connects server-to-client packets to client-side state and screens: cosmetic registries, HUD
 * text, crate opening, the text-input and NPC-editor screens, and the station variant of the PC
 * GUI. register() must run once to install a disconnect hook and one receiver per packet id. Crate
 * and HUD-text receivers act first and then post an AtlasModPacketClientEvent through
 * callAtlasEvent, so bus listeners see a packet only after its handling has not thrown. Screen and
 * station receivers queue their work through client.execute. The station add/remove receivers
 * change the list held by the StationPCGUIConfiguration that the open-station receiver creates.
 */
package com.qualevel.common.fabric.packet.listener;

import com.qualevel.common.event.AtlasEventBus;
import com.qualevel.common.fabric.AtlasClientMod;
import com.qualevel.common.fabric.block.crate.packet.CrateOpenPacket;
import com.qualevel.common.fabric.block.station.StationPCGUIConfiguration;
import com.qualevel.common.fabric.block.station.client.StationRenderClientState;
import com.qualevel.common.fabric.block.station.packet.client.StationClosePacket;
import com.qualevel.common.fabric.block.station.packet.client.StationOpenPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonAddedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonRemovedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationRenderStatePacket;
import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.cosmetic.CosmeticRepository;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetics;
import com.qualevel.common.fabric.cosmetic.EquippedCosmeticsRepository;
import com.qualevel.common.fabric.cosmetic.packet.ArmorTogglePacket;
import com.qualevel.common.fabric.cosmetic.packet.ClientboundEquippedCosmeticsUpdatePacket;
import com.qualevel.common.fabric.cosmetic.packet.CosmeticManifestPacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextRemovePacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdateContentPacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdatePacket;
import com.qualevel.common.fabric.packet.AtlasModPacket;
import com.qualevel.common.fabric.packet.event.AtlasModPacketClientEvent;
import com.qualevel.common.fabric.screen.inputtext.InputTextScreen;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextOpenPacket;
import com.qualevel.common.fabric.screen.npceditor.NpcEditorScreen;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorOpenPacket;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class AtlasModClientPacketListener {
    public static void register() {
        // Clearing station render state and equipped cosmetics on disconnect means data from one
        // server never carries into the next session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            StationRenderClientState.reset();
            EquippedCosmeticsRepository.INSTANCE.clear();
        });

        ClientPlayNetworking.registerGlobalReceiver(CosmeticManifestPacket.PACKET_ID, (packet, ctx) -> {
            // Each cosmetic in the manifest goes to CosmeticRepository one at a time; how a
            // repeated id is treated is left to register.
            for (Cosmetic cosmetic : packet.getCosmetics()) {
                CosmeticRepository.INSTANCE.register(cosmetic);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ClientboundEquippedCosmeticsUpdatePacket.PACKET_ID, (packet, ctx) -> {
            // Each update replaces the player's whole entry in the map, so if one packet holds two
            // updates for the same player, the later one wins.
            for (EquippedCosmetics update : packet.getUpdates())
                EquippedCosmeticsRepository.INSTANCE.getPlayerCosmetics()
                        .put(update.getPlayer(), update);
        });

        ClientPlayNetworking.registerGlobalReceiver(ArmorTogglePacket.PACKET_ID, (packet, ctx) -> {
            // getOrCreate lets a toggle arrive before any full cosmetics update for that player
            // without a missing entry.
            var equipped = EquippedCosmeticsRepository.INSTANCE
                    .getOrCreate(packet.getPlayerUuid());
            if (packet.isDisabled()) equipped.disableSlot(packet.getSlot());
            else equipped.enableSlot(packet.getSlot());
        });

        ClientPlayNetworking.registerGlobalReceiver(CrateOpenPacket.PACKET_ID, (packet, ctx) -> {
            // Every exception, checked ones included, is rethrown wrapped in a RuntimeException,
            // so the event is only posted if open() returned normally.
            try {
                packet.getBlockEntity().open();
                callAtlasEvent(packet, ctx);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(HudTextRemovePacket.PACKET_ID, (packet, ctx) -> {
            try {
                // The HUD text provider applies the change before listeners are told, so listeners
                // see the state after the packet.
                AtlasClientMod.getHudTextProvider().handleRemovePacket(packet);
                callAtlasEvent(packet, ctx);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(HudTextUpdateContentPacket.PACKET_ID, (packet, ctx) -> {
            try {
                AtlasClientMod.getHudTextProvider().handleUpdateContentPacket(packet);
                callAtlasEvent(packet, ctx);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(HudTextUpdatePacket.PACKET_ID, (packet, ctx) -> {
            try {
                AtlasClientMod.getHudTextProvider().handleUpdatePacket(packet);
                callAtlasEvent(packet, ctx);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(InputTextOpenPacket.PACKET_ID, (packet, ctx) -> {
            try {
                class_310 client = class_310.method_1551();
                // Only the scheduling sits inside the try; an exception thrown later by the queued
                // task is not caught here.
                client.execute(() ->
                    client.method_1507(new InputTextScreen(
                        packet.getIdentifier(),
                        packet.getTitle(),
                        packet.getSubtitle(),
                        packet.getButtonText(),
                        packet.getMaximumTextLength(),
                        packet.getTextBoxWidth(),
                        packet.getTextBoxHeight(),
                        packet.isAllowEmpty()
                    ))
                );
                // The event is posted right after the screen change is queued, so listeners can
                // run before the InputTextScreen is shown.
                callAtlasEvent(packet, ctx);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(NpcEditorOpenPacket.PACKET_ID, (packet, ctx) -> {
            try {
                class_310 client = class_310.method_1551();
                // No AtlasModPacketClientEvent is posted for this packet or for any of the station
                // packets below.
                client.execute(() ->
                    client.method_1507(new NpcEditorScreen(packet))
                );
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(StationOpenPacket.PACKET_ID, (packet, ctx) -> {
            try {
                class_310 client = class_310.method_1551();
                // The configuration and the screen are both built inside the queued task.
                client.execute(() -> {
                    // Create station configuration with the current tethered Pokémon
                    StationPCGUIConfiguration config = new StationPCGUIConfiguration(
                        packet.getStationId(),
                        packet.getLimit(),
                        new SettableObservable<>(packet.getTetheredPokemon()),
                        packet.getPermissions(),
                        packet.getStationPos()
                    );

                    // Open the PC GUI with station configuration
                    ClientPC clientPC = (ClientPC) CobblemonClient.INSTANCE.getStorage().getPcStores()
                            .get(client.field_1724.method_5667());

                    // The PC store is looked up by the key from field_1724.method_5667(), and the
                    // GUI reopens at the last box viewed.
                    client.method_1507(new PCGUI(
                        clientPC,
                        CobblemonClient.INSTANCE.getStorage().getParty(),
                        config,
                        CobblemonClient.INSTANCE.getLastPcBoxViewed(),
                            new LinkedHashSet<>()
                    ));
                });
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(StationClosePacket.PACKET_ID, (packet, ctx) -> {
            try {
                class_310 client = class_310.method_1551();
                client.execute(() -> {
                    // Close the PC GUI if it's open
                    class_437 currentScreen = client.field_1755;
                    // Nothing happens unless the current screen is a PCGUI; running the
                    // configuration's exit function closes it along the same path the GUI itself
                    // uses.
                    if (currentScreen instanceof PCGUI pcGui) {
                        // Use the configuration's exit function to properly close the GUI
                        pcGui.getConfiguration().getExitFunction().invoke(pcGui);
                    }
                });
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(StationPokemonAddedPacket.PACKET_ID, (packet, ctx) -> {
            try {
                class_310 client = class_310.method_1551();
                client.execute(() -> {
                    class_437 screen = client.field_1755;
                    // An added-Pokémon packet is dropped unless a PCGUI with a station
                    // configuration is the current screen; nothing is queued for later.
                    if (screen instanceof PCGUI pcGui) {
                        PCGUIConfiguration config = pcGui.getConfiguration();
                        if (config instanceof StationPCGUIConfiguration stationConfig) {
                            // Copying into a new ArrayList works even if the held list is
                            // unmodifiable, and set() receives a new list instead of a changed
                            // one. Example: held [A], packet B, set [A, B].
                            List<StationOpenPacket.StationPokemonDataDTO> currentList =
                                new ArrayList<>(stationConfig.getStationedPokemon().get());
                            currentList.add(packet.getPokemonData());
                            stationConfig.getStationedPokemon().set(currentList);
                        }
                    }
                });
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(StationPokemonRemovedPacket.PACKET_ID, (packet, ctx) -> {
            try {
                class_310 client = class_310.method_1551();
                client.execute(() -> {
                    class_437 screen = client.field_1755;
                    if (screen instanceof PCGUI pcGui) {
                        PCGUIConfiguration config = pcGui.getConfiguration();
                        if (config instanceof StationPCGUIConfiguration stationConfig) {
                            List<StationOpenPacket.StationPokemonDataDTO> currentList =
                                new ArrayList<>(stationConfig.getStationedPokemon().get());
                            // removeIf drops every entry whose pokemonId matches. Example: held
                            // [A, B], remove B, set [A]; remove C leaves the list unchanged and
                            // set() is skipped, so an unknown id triggers no update.
                            boolean removed = currentList.removeIf(data ->
                                data.pokemonId().equals(packet.getPokemonId()));
                            if (removed) {
                                stationConfig.getStationedPokemon().set(currentList);
                            }
                        }
                    }
                });
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(StationRenderStatePacket.PACKET_ID, (packet, ctx) -> {
            // This receiver takes the client from ctx rather than the static accessor and has no
            // try wrapper; the flag is only changed inside the queued task.
            ctx.client().execute(() -> {
                StationRenderClientState.setStationPokemonRenderingEnabled(packet.isEnabled());
            });
        });
    }

    /**
     * Bundles the packet, the client and the response sender into one event and posts it on
     * AtlasEventBus, so listeners can reply through the sender.
     */
    private static void callAtlasEvent(AtlasModPacket packet, ClientPlayNetworking.Context ctx) {
        class_310 client = ctx.client();
        PacketSender packetSender = ctx.responseSender();

        AtlasEventBus.post(new AtlasModPacketClientEvent(packet, client, packetSender));
    }
}
