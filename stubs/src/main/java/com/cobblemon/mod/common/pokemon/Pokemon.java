// Stand-in for Cobblemon's Pokemon: one Pokémon with its species, form, level, shininess, status, ability, item, aspects and moves, where it is stored, saved as NBT.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5455;

public class Pokemon {

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form = new FormData();
    private String nickname;
    private int level = 1;
    private Gender gender = Gender.GENDERLESS;
    private PersistentStatusContainer status;
    private Ability ability = new Ability();
    private class_1799 heldItem = class_1799.field_8037;
    private int speed;
    private Set<String> aspects = new LinkedHashSet<>();
    private MoveSet moveSet = new MoveSet();
    private boolean shiny;
    private Set<String> forcedAspects = new LinkedHashSet<>();
    private final transient SettableObservable<StoreCoordinates<?>> storeCoordinates = new SettableObservable<>(null);

    public UUID getUuid() {
        return this.uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    public boolean getShiny() {
        return this.shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public void setForcedAspects(Set<String> forcedAspects) {
        this.forcedAspects = new LinkedHashSet<>(forcedAspects);
    }

    /** Where the Pokémon is stored; null inside while it is in no store. */
    public SettableObservable<StoreCoordinates<?>> getStoreCoordinates() {
        return this.storeCoordinates;
    }

    /** Writes the UUID, species, level and shininess. */
    public class_2487 saveToNBT(class_5455 registryAccess, class_2487 nbt) {
        nbt.method_25927("UUID", this.uuid);
        nbt.method_10582("Species", this.species.getResourceIdentifier().toString());
        nbt.method_10569("Level", this.level);
        nbt.method_10556("Shiny", this.shiny);
        return nbt;
    }

    /** Reads what saveToNBT writes; an unknown species fails. */
    public Pokemon loadFromNBT(class_5455 registryAccess, class_2487 nbt) {
        this.uuid = nbt.method_25926("UUID");
        this.species = Objects.requireNonNull(PokemonSpecies.getByIdentifier(class_2960.method_60654(nbt.method_10558("Species"))),
                nbt.method_10558("Species"));
        this.level = nbt.method_10550("Level");
        this.shiny = nbt.method_10577("Shiny");
        return this;
    }

    public Species getSpecies() {
        return this.species;
    }

    public FormData getForm() {
        return this.form;
    }

    /** Null when the Pokémon has no nickname. */
    public class_5250 getNickname() {
        return this.nickname == null ? null : class_2561.method_43470(this.nickname);
    }

    public int getLevel() {
        return this.level;
    }

    public Gender getGender() {
        return this.gender;
    }

    /** Null when the Pokémon has no persistent status. */
    public PersistentStatusContainer getStatus() {
        return this.status;
    }

    public Ability getAbility() {
        return this.ability;
    }

    public class_1799 heldItem() {
        return this.heldItem == null ? class_1799.field_8037 : this.heldItem;
    }

    public int getSpeed() {
        return this.speed;
    }

    /** Its own aspects, those forced on it, and "shiny" when it is. */
    public Set<String> getAspects() {
        Set<String> all = new LinkedHashSet<>(this.aspects);
        all.addAll(this.forcedAspects);
        if (this.shiny) {
            all.add("shiny");
        }
        return all;
    }

    public MoveSet getMoveSet() {
        return this.moveSet;
    }
}
