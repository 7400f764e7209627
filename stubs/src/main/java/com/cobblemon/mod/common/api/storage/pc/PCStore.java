// Stand-in for Cobblemon's PCStore: a player's PC, its boxes of Pokémon.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.IntStream;

public class PCStore extends PokemonStore<PCPosition> {

    private final UUID uuid;
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(UUID uuid, int boxes) {
        this.uuid = uuid;
        for (int i = 0; i < boxes; i++) {
            this.boxes.add(new PCBox());
        }
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public List<PCBox> getBoxes() {
        return this.boxes;
    }

    @Override
    public Pokemon get(PCPosition position) {
        return this.boxes.get(position.box()).get(position.slot());
    }

    /** Puts the Pokémon in the first free slot, and tells it where it is; false when the PC is full. */
    public boolean add(Pokemon pokemon) {
        for (int box = 0; box < this.boxes.size(); box++) {
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                if (this.boxes.get(box).get(slot) == null) {
                    // Fills the slot without telling any observing client, unlike Cobblemon's
                    // PCStore, which sends the change to the players viewing that PC.
                    this.boxes.get(box).set(slot, pokemon);
                    pokemon.getStoreCoordinates().set(new StoreCoordinates<>(this, new PCPosition(box, slot)));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return this.boxes.stream()
                .flatMap(box -> IntStream.range(0, PCBox.POKEMON_PER_BOX).mapToObj(box::get))
                .filter(Objects::nonNull)
                .iterator();
    }
}
