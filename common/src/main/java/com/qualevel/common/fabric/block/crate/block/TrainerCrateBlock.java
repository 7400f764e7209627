/*
 * Concrete crate block whose block entity is TrainerCrateBlockEntity, which CrateBlock
 * instantiates reflectively. The no-argument constructor forwards default settings. method_53969
 * returns the static CODEC that method_54094 builds from the settings constructor.
 */
package com.qualevel.common.fabric.block.crate.block;

import com.qualevel.common.fabric.block.crate.CrateBlock;
import com.qualevel.common.fabric.block.crate.entity.TrainerCrateBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class TrainerCrateBlock extends CrateBlock {
    /**
     * Any block decoded through this codec is built by the settings constructor and so always
     * pairs with TrainerCrateBlockEntity.
     */
    public static final MapCodec<TrainerCrateBlock> CODEC = method_54094(TrainerCrateBlock::new);

    public TrainerCrateBlock() {
        this(class_4970.class_2251.method_9637().method_9634());
    }

    public TrainerCrateBlock(@NotNull class_4970.class_2251 settings) {
        super(settings, TrainerCrateBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
