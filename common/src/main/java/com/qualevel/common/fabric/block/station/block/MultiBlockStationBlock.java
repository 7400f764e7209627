/*
 * A station whose platform spans two blocks by two: its block sits at one corner of the platform,
 * and the way it faces (FACING) tells which, so the platform's centre is the corner of the block
 * that StationBlockEntityRenderer picks by it. It holds a Pokémon for each block of the platform.
 */
package com.qualevel.common.fabric.block.station.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_2383;
import net.minecraft.class_2753;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class MultiBlockStationBlock extends StationBlock {

    public static final MapCodec<MultiBlockStationBlock> CODEC = method_54094(MultiBlockStationBlock::new);

    /** The same property as every directional block of the mod's. */
    public static final class_2753 FACING = class_2383.field_11177;

    public MultiBlockStationBlock() {
        this(class_4970.class_2251.method_9637().method_9632(2.0F).method_22488());
    }

    public MultiBlockStationBlock(@NotNull class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public int getTetherLimit() {
        return 4;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
