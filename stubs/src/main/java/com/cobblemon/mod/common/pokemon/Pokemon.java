// Stand-in for Cobblemon's Pokemon: one Pokémon with its species, form, level, status, ability, item, aspects and moves.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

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

    public UUID getUuid() {
        return this.uuid;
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

    public Set<String> getAspects() {
        return this.aspects;
    }

    public MoveSet getMoveSet() {
        return this.moveSet;
    }
}
