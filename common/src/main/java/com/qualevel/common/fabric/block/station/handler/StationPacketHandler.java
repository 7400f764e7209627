/*
 * The server side of the station packets, which AtlasModServerPacketListener posts on
 * AtlasEventBus. Adding looks the Pokémon up in the sender's PC and tethers it to the station,
 * unless it is already tethered or the station is full; removing releases one Pokémon, or all.
 * Each Pokémon tethered or released is answered with StationPokemonAddedPacket or
 * StationPokemonRemovedPacket, so the sender's open station screen follows; a packet for a
 * position that holds no station or lies beyond the sender's reach, or for a Pokémon not in the
 * sender's PC, does nothing, so a player releases only their own Pokémon.
 */
package com.qualevel.common.fabric.block.station.handler;

import com.qualevel.common.event.AtlasEventBus;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;
import com.qualevel.common.fabric.block.station.packet.client.StationOpenPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonAddedPacket;
import com.qualevel.common.fabric.block.station.packet.client.StationPokemonRemovedPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationAddPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemoveAllPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemovePokemonPacket;
import com.qualevel.common.fabric.cobblemon.PokemonStoreLookup;
import com.qualevel.common.fabric.packet.event.AtlasModPacketServerEvent;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StationPacketHandler {

    /** How far from a station's centre, in blocks, a player may stand to use it, as for a container. */
    private static final double REACH = 8.0;

    private StationPacketHandler() {
    }

    public static void register() {
        AtlasEventBus.subscribe(AtlasModPacketServerEvent.class, StationPacketHandler::handle);
    }

    private static void handle(@NotNull AtlasModPacketServerEvent event) {
        if (event.packet() instanceof StationAddPokemonPacket packet) {
            StationBlockEntity station = station(event, packet.getStationPos());
            Pokemon pokemon = inPc(event, packet.getPokemonId());
            if (station != null && pokemon != null && station.tether(tethering(event, pokemon))) {
                event.packetSender().sendPacket(new StationPokemonAddedPacket(new StationOpenPacket.StationPokemonDataDTO(pokemon.getUuid())));
            }
        } else if (event.packet() instanceof StationRemovePokemonPacket packet) {
            StationBlockEntity station = station(event, packet.getStationPos());
            if (station != null && inPc(event, packet.getPokemonId()) != null && station.untether(packet.getPokemonId())) {
                event.packetSender().sendPacket(new StationPokemonRemovedPacket(packet.getPokemonId()));
            }
        } else if (event.packet() instanceof StationRemoveAllPokemonPacket packet) {
            StationBlockEntity station = station(event, packet.getStationPos());
            if (station != null) {
                for (StationBlockEntity.StationTethering tether : station.getTetheredPokemon()) {
                    UUID pokemonId = tether.pokemonId();
                    if (inPc(event, pokemonId) != null && station.untether(pokemonId)) {
                        event.packetSender().sendPacket(new StationPokemonRemovedPacket(pokemonId));
                    }
                }
            }
        }
    }

    @Nullable
    private static StationBlockEntity station(@NotNull AtlasModPacketServerEvent event, @NotNull class_2338 pos) {
        class_3218 world = event.player().method_51469();
        class_243 center = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        if (event.player().method_19538().method_1022(center) > REACH) {
            return null;
        }
        return world.method_8321(pos) instanceof StationBlockEntity station ? station : null;
    }

    /** The Pokémon in the sender's PC, or null when it is not there. */
    @Nullable
    private static Pokemon inPc(@NotNull AtlasModPacketServerEvent event, @NotNull UUID pokemonId) {
        return PokemonStoreLookup.find(Cobblemon.INSTANCE.getStorage().getPC(event.player()), pokemonId);
    }

    /** The Pokémon as a station keeps it: its species, its aspects, whether it is shiny, and its data. */
    @NotNull
    private static StationBlockEntity.StationTethering tethering(@NotNull AtlasModPacketServerEvent event, @NotNull Pokemon pokemon) {
        String aspects = String.join(",", pokemon.getAspects());
        return new StationBlockEntity.StationTethering(
                pokemon.getUuid(),
                pokemon.getSpecies().getResourceIdentifier().toString(),
                aspects.isEmpty() ? null : aspects,
                pokemon.getShiny(),
                pokemon.saveToNBT(event.server().method_30002().method_30349(), new class_2487()).toString());
    }
}
