/*
 * A station: a directional block, facing away from the player who places it, whose
 * StationBlockEntity keeps the Pokémon tethered to it, one for each block of its platform.
 */
package com.qualevel.common.fabric.block.station.block;

import com.qualevel.common.fabric.block.animated.AnimatedBlockWithDirection;
import com.qualevel.common.fabric.block.station.entity.StationBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class StationBlock extends AnimatedBlockWithDirection {

    public static final MapCodec<StationBlock> CODEC = method_54094(StationBlock::new);

    public StationBlock() {
        this(class_4970.class_2251.method_9637().method_9632(2.0F).method_22488());
    }

    public StationBlock(@NotNull class_4970.class_2251 settings) {
        super(settings);
    }

    /** How many Pokémon the station holds at most: one on its one-block platform. */
    public int getTetherLimit() {
        return 1;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public @NotNull class_2586 method_10123(@NotNull class_2338 pos, @NotNull class_2680 state) {
        return new StationBlockEntity(pos, state);
    }
}
