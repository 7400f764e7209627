// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, its Pokémon, tracked aspects, flags and pose, and its client delegate.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.api.scheduling.SchedulingTracker;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2941;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public class PokemonEntity extends class_1308 {

    private static final class_2940<Set<String>> ASPECTS = class_2945.method_12791(PokemonEntity.class, new class_2941<>() { });
    private static final class_2940<Boolean> UNBATTLEABLE = class_2945.method_12791(PokemonEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> HIDE_LABEL = class_2945.method_12791(PokemonEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> SHOULD_RENDER_NAME = class_2945.method_12791(PokemonEntity.class, class_2943.field_13323);
    private static final class_2940<PoseType> POSE_TYPE = class_2945.method_12791(PokemonEntity.class, new class_2941<>() { });

    private Pokemon pokemon;
    private int ticksLived;
    private boolean walking;
    private boolean flying;
    private final SchedulingTracker schedulingTracker = new SchedulingTracker();
    /**
     * The delegate is always a PokemonClientDelegate in this stub, whatever side the world is on,
     * while Cobblemon makes a client delegate only in a client world and a server delegate
     * otherwise.
     */
    private final PokemonSideDelegate delegate = new PokemonClientDelegate();

    public PokemonEntity(class_1937 world, Pokemon pokemon, class_1299<? extends PokemonEntity> type) {
        super(type, world);
        this.pokemon = pokemon;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(ASPECTS, Set.of());
        builder.method_56912(UNBATTLEABLE, false);
        builder.method_56912(HIDE_LABEL, false);
        builder.method_56912(SHOULD_RENDER_NAME, true);
        builder.method_56912(POSE_TYPE, PoseType.STAND);
    }

    public static class_2940<Set<String>> getASPECTS() {
        return ASPECTS;
    }

    public static class_2940<Boolean> getUNBATTLEABLE() {
        return UNBATTLEABLE;
    }

    public static class_2940<Boolean> getHIDE_LABEL() {
        return HIDE_LABEL;
    }

    public static class_2940<Boolean> getSHOULD_RENDER_NAME() {
        return SHOULD_RENDER_NAME;
    }

    public static class_2940<PoseType> getPOSE_TYPE() {
        return POSE_TYPE;
    }

    public Pokemon getPokemon() {
        return this.pokemon;
    }

    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public int getTicksLived() {
        return this.ticksLived;
    }

    public void setTicksLived(int ticksLived) {
        this.ticksLived = ticksLived;
    }

    public void setPokemonWalking(boolean walking) {
        this.walking = walking;
    }

    public void setPokemonFlying(boolean flying) {
        this.flying = flying;
    }

    public SchedulingTracker getSchedulingTracker() {
        return this.schedulingTracker;
    }

    public PokemonSideDelegate getDelegate() {
        return this.delegate;
    }
}
