/*
 * The Cobblemon PC screen's configuration for a station: the screen hides the party, Escape closes
 * it, and selecting a Pokémon of the PC acts on the station instead of picking it up. A Pokémon
 * not tethered is tethered (StationAddPokemonPacket) while the station has room and the player may
 * add; a tethered one is released (StationRemovePokemonPacket), or with shift held every one is
 * (StationRemoveAllPokemonPacket), when the player may remove. The list of tethered Pokémon is the
 * one the open packet brought; the added and removed packets replace it as the server answers.
 */
package com.qualevel.common.fabric.block.station;

import com.qualevel.common.fabric.block.station.packet.client.StationOpenPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationAddPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemoveAllPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemovePokemonPacket;
import com.qualevel.common.fabric.packet.AtlasModPacket;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import kotlin.Unit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class StationPCGUIConfiguration extends PCGUIConfiguration {

    /** The permission flag to tether Pokémon. */
    public static final int PERMISSION_ADD = 1;
    /** The permission flag to release Pokémon. */
    public static final int PERMISSION_REMOVE = 2;

    private final String stationId;
    private final int limit;
    private final SettableObservable<List<StationOpenPacket.StationPokemonDataDTO>> stationedPokemon;
    private final int permissions;
    private final class_2338 stationPos;

    public StationPCGUIConfiguration(@NotNull String stationId, int limit,
                                     @NotNull SettableObservable<List<StationOpenPacket.StationPokemonDataDTO>> stationedPokemon,
                                     int permissions, @NotNull class_2338 stationPos) {
        super(gui -> {
            gui.closeNormally();
            return Unit.INSTANCE;
        }, false, (gui, position, pokemon) -> {
            ((StationPCGUIConfiguration) gui.getConfiguration()).select(pokemon);
            return Unit.INSTANCE;
        });
        this.stationId = stationId;
        this.limit = limit;
        this.stationedPokemon = stationedPokemon;
        this.permissions = permissions;
        this.stationPos = stationPos;
    }

    @NotNull
    public String getStationId() {
        return this.stationId;
    }

    @NotNull
    public SettableObservable<List<StationOpenPacket.StationPokemonDataDTO>> getStationedPokemon() {
        return this.stationedPokemon;
    }

    private boolean isStationed(@NotNull Pokemon pokemon) {
        return this.stationedPokemon.get().stream().anyMatch(data -> data.pokemonId().equals(pokemon.getUuid()));
    }

    private void select(@Nullable Pokemon pokemon) {
        if (pokemon == null) {
            return;
        }
        if (this.isStationed(pokemon)) {
            if ((this.permissions & PERMISSION_REMOVE) == 0) {
                return;
            }
            AtlasModPacket.sendToServer(class_437.method_25442()
                    ? new StationRemoveAllPokemonPacket(this.stationPos)
                    : new StationRemovePokemonPacket(this.stationPos, pokemon.getUuid()));
        } else if ((this.permissions & PERMISSION_ADD) != 0 && this.stationedPokemon.get().size() < this.limit) {
            AtlasModPacket.sendToServer(new StationAddPokemonPacket(this.stationPos, pokemon.getUuid()));
        }
    }
}
