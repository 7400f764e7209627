/*
 * The block entity of a station: the Pokémon tethered to it, each as a StationTethering (its UUID,
 * species, aspects, shininess and the Pokémon's data as SNBT), in the order they were tethered.
 * They are saved under "tethers" and sent to clients, where StationBlockEntityRenderer draws each
 * one wandering on the platform. Every change marks the entity dirty and sends it on.
 */
package com.qualevel.common.fabric.block.station.entity;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;
import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;
import com.qualevel.common.fabric.block.station.block.StationBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StationBlockEntity extends AnimatedBlockEntity {

    /** NBT type id of a compound, the type of the tether list's entries. */
    private static final int COMPOUND_TYPE = 10;

    private final List<StationTethering> tetheredPokemon = new ArrayList<>();

    public StationBlockEntity(@NotNull final class_2338 pos, @NotNull final class_2680 state) {
        super(AtlasBlockRegistry.STATION_BLOCK_ENTITY_TYPE, pos, state);
    }

    /**
     * One tethered Pokémon. The species is a full identifier ("cobblemon:bulbasaur"); aspects are
     * comma-separated, null when there are none; pokemonData is the Pokémon's NBT as SNBT, null
     * when not kept.
     */
    public record StationTethering(@NotNull UUID pokemonId, @NotNull String species, @Nullable String aspects, boolean shiny,
                                   @Nullable String pokemonData) {
    }

    /** The tethered Pokémon, read-only. */
    @NotNull
    public List<StationTethering> getTetheredPokemon() {
        return List.copyOf(this.tetheredPokemon);
    }

    /** How many Pokémon the station holds at most, as its block says. */
    public int getLimit() {
        return this.method_11010().method_26204() instanceof StationBlock station ? station.getTetherLimit() : 0;
    }

    public boolean isTethered(@NotNull final UUID pokemonId) {
        return this.tetheredPokemon.stream().anyMatch(tether -> tether.pokemonId().equals(pokemonId));
    }

    /** Tethers the Pokémon unless it already is or the station is full; false when it did not. */
    public boolean tether(@NotNull final StationTethering tether) {
        if (this.isTethered(tether.pokemonId()) || this.tetheredPokemon.size() >= this.getLimit()) {
            return false;
        }
        this.tetheredPokemon.add(tether);
        this.method_5431();
        return true;
    }

    /** Releases the Pokémon; false when it was not tethered here. */
    public boolean untether(@NotNull final UUID pokemonId) {
        if (!this.tetheredPokemon.removeIf(tether -> tether.pokemonId().equals(pokemonId))) {
            return false;
        }
        this.method_5431();
        return true;
    }

    @Override
    protected void method_11014(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        this.tetheredPokemon.clear();
        final class_2499 tethers = tag.method_10554("tethers", COMPOUND_TYPE);
        for (int i = 0; i < tethers.size(); i++) {
            final class_2487 tether = tethers.method_10602(i);
            this.tetheredPokemon.add(new StationTethering(
                    tether.method_25926("id"),
                    tether.method_10558("species"),
                    tether.method_10545("aspects") ? tether.method_10558("aspects") : null,
                    tether.method_10577("shiny"),
                    tether.method_10545("data") ? tether.method_10558("data") : null));
        }
    }

    @Override
    protected void method_11007(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        final class_2499 tethers = new class_2499();
        for (final StationTethering tethering : this.tetheredPokemon) {
            final class_2487 tether = new class_2487();
            tether.method_25927("id", tethering.pokemonId());
            tether.method_10582("species", tethering.species());
            if (tethering.aspects() != null) {
                tether.method_10582("aspects", tethering.aspects());
            }
            tether.method_10556("shiny", tethering.shiny());
            if (tethering.pokemonData() != null) {
                tether.method_10582("data", tethering.pokemonData());
            }
            tethers.add(tether);
        }
        tag.method_10566("tethers", tethers);
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @NotNull
    @Override
    public class_2487 method_16887(@NotNull final class_7225.class_7874 registries) {
        return this.method_38244(registries);
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // As the card display does: a change on the server is sent to the clients.
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 2);
        }
    }
}
